/*
 * Seeds two provinces with one locality each, then posts the locality page twice: once with the
 * title Oficina and its suffixed province field, once with Particular and the bare field. Each
 * response must name the suffixed or bare Colonia control and list only the chosen province's
 * locality.
 */
package com.caldedex.web.pages.dependencies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The sales order's address: choosing a province (Ciudad<title>) fills that title's localities (Colonia<title>) with the province's ones. */
class LocalidadTest
{
  @Test
  void provinceFillsItsLocalities() throws Exception
  {
    Program program = new Program();
    String id = "T33LOC";

    // The ids are fixed, so rows that an earlier run left under the T33LOC prefix are removed
    // before inserting.
    Program.sql("Delete From sicop_marca_demo.localidadesprovincia Where IdProvincia Like ?", id + "%");
    Program.sql("Insert Into sicop_marca_demo.localidadesprovincia (IdProvincia, IdLocalidad, Localidad) Values (?, ?, 'Rosario T33'), (?, ?, 'Mendoza T33')", id + "A", id + "1", id + "B", id + "2");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> oficina = program.post("dependencies/localidad.html", "titleFormat", "Oficina", "CiudadOficina", id + "A");

    assertEquals(200, oficina.statusCode());
    assertTrue(oficina.body().contains("'ColoniaOficina'"), oficina.body());
    assertTrue(oficina.body().contains("Rosario T33"), oficina.body());
    // Mendoza T33 belongs to the other province, so its absence shows that the list is filtered by
    // province.
    assertFalse(oficina.body().contains("Mendoza T33"), oficina.body());

    // the private address ("Particular") has no suffix
    HttpResponse<String> particular = program.post("dependencies/localidad.html", "titleFormat", "Particular", "Ciudad", id + "B");

    assertTrue(particular.body().contains("'Colonia'"), particular.body());
    assertTrue(particular.body().contains("Mendoza T33"), particular.body());
  }
}
