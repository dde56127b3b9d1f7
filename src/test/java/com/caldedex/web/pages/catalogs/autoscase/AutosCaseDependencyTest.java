package com.caldedex.web.pages.catalogs.autoscase;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The cars list's brand and car selects refresh the lists that depend on them: each select calls its dependency when it changes. */
class AutosCaseDependencyTest
{
  @Test
  void selectsCallTheirDependencies() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    String html = program.get("catalogs/autoscase/index.html").body();

    assertTrue(html.matches("(?s).*<select id=\"IdMarca\"[^>]* onchange=\"top\\.silentRequest\\(window, this, '[^']*dependencies/directorio/autos\\.html'.*"), html);
    assertTrue(html.matches("(?s).*<select id=\"IdAuto\"[^>]* onchange=\"top\\.silentRequest\\(window, this, '[^']*dependencies/directorio/modelosproductos\\.html'.*"), html);
  }
}
