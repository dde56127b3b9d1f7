package com.caldedex.web.pages.audios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Car audios: the list (audio/autos/index.html) shows the active cars with their brand (here of brand DEM, a key with letters), and selecting one (results.html) shows its data. */
class AudiosTest
{
  @Test
  void listShowsActiveCarsAndResultsShowTheSelectedCar() throws Exception
  {
    Program program = new Program();
    String id = "T10AUD";

    Program.sql("Delete From sicopdb.autos Where IdAuto In (?, ?)", id + "1", id + "2");
    Program.sql("Insert Ignore Into sicopdb.Marcas (IdMarca, Nombre) Values ('DEM', 'Demo')");
    Program.sql("Insert Into sicopdb.autos (IdAuto, Nombre, Activo, IdMarca) Values (?, 'Sedan T10 Activo', 1, 'DEM'), (?, 'Coupe T10 Baja', 0, 'DEM')", id + "1", id + "2");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> list = program.get("audio/autos/index.html");

    assertEquals(200, list.statusCode());
    assertTrue(list.body().contains("Sedan T10 Activo"), list.body());
    assertFalse(list.body().contains("Coupe T10 Baja"), list.body());

    HttpResponse<String> results = program.post("audio/autos/results.html", "IdAuto", id + "1");

    assertEquals(200, results.statusCode());
    assertTrue(results.body().contains("Sedan T10 Activo"), results.body());
  }
}
