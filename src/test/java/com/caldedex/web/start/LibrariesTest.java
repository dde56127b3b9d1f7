package com.caldedex.web.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The client libraries that pages load by name are served under those names from the webjars of the pom. */
class LibrariesTest
{
  @Test
  void pagesGetTheLibrariesTheyLoadByName() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    String request = program.get("solicitud/precalificacion/form.html").body();
    assertTrue(request.contains("/scripts/jquery.js") && request.contains("/scripts/materialize.min.js") && request.contains("/styles/materialize.min.css"), request);
    assertLibrary(program, "scripts/jquery.js", "jQuery v2.1.4");
    assertLibrary(program, "scripts/materialize.min.js", "Materialize v1.0.0");
    assertLibrary(program, "styles/materialize.min.css", "Materialize v1.0.0");
    assertLibrary(program, "styles/Iconsmaterialize.css", "MaterialIcons-Regular.ttf");

    // The daily analysis' dates: $(...).datepicker comes with the calendar scripts, and the theme's icons beside its styles
    String report = program.get("analisis/diariobdc/form.html").body();
    assertTrue(report.contains("/scripts/CalendarFunctions.js") && report.contains(".datepicker("), report);
    assertLibrary(program, "scripts/CalendarFunctions.js", "jQuery v2.1.4");
    assertLibrary(program, "scripts/CalendarCreation.js", "Datepicker");
    assertEquals(200, program.getBytes("styles/images/ui-icons_444444_256x240.png").statusCode());
    // and its trigger, a file with a space in its name, as the browser asks for it
    assertTrue(report.contains("buttonImage: '/images/actions/Calendar 30.png'"), report);
    assertEquals(200, program.getBytes("images/actions/Calendar%2030.png").statusCode());
  }

  private static void assertLibrary(Program program, String path, String text) throws Exception
  {
    HttpResponse<String> library = program.get(path);

    assertEquals(200, library.statusCode(), path);
    assertTrue(library.body().contains(text), path);
  }
}
