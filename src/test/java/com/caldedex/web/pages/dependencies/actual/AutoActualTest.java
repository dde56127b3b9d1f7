package com.caldedex.web.pages.dependencies.actual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The prospect's current car: choosing its brand and model year fills the active cars of that brand sold that year. */
class AutoActualTest
{
  @Test
  void brandAndYearListTheActiveCarsOfThatYear() throws Exception
  {
    Program program = new Program();
    String id = "T22ACT";

    Program.sql("Delete From sicopdb.Autos Where IdAuto Like ?", id + "%");
    Program.sql("Delete From sicopdb.modelosproductos Where IdAuto Like ?", id + "%");
    // A: active, of 2019; I: inactive, of 2019; O: active, of another year
    for (String[] a : new String[][] { { "A", "1", "2019" }, { "I", "0", "2019" }, { "O", "1", "2018" } })
    {
      Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, ?, ?)", id + a[0], "Auto" + id + a[0], a[1], id);
      Program.sql("Insert Into sicopdb.modelosproductos (IdAuto, IdProducto, Modelo) Values (?, ?, ?)", id + a[0], id + a[0], a[2]);
    }
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> autos = program.get("dependencies/actual/autoactual.html?IdMarcaActual=" + id + "&ModeloActual=2019");

    assertEquals(200, autos.statusCode());
    assertTrue(autos.body().contains("Auto" + id + "A"), autos.body());
    assertFalse(autos.body().contains("Auto" + id + "I"), autos.body());
    assertFalse(autos.body().contains("Auto" + id + "O"), autos.body());
  }
}
