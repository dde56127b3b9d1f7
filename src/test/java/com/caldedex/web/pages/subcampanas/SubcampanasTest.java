/*
 * Drives the subcampaign pages over HTTP. After signing in, the test posts the insert form and
 * reads the stored row back with SQL to check its dealer and creator columns. It then loads the
 * edit page, resubmits that form with only Mensaje changed, and checks the row again. Every lookup
 * keys on the generated name, so the insert has to succeed before the edit step can find its id.
 */
package com.caldedex.web.pages.subcampanas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A subcampaign added through its form is stored in the dealer database with the session's dealer, then edited through its form. */
class SubcampanasTest
{
  @Test
  void insertStoresTheSubcampaign() throws Exception
  {
    Program program = new Program();
    // The suffix is the current milliseconds modulo 1000000, e.g. 1700000123456 gives 123456, so a
    // rerun against the same database usually writes a new name and the Where Nombre lookups match
    // one row.
    String nombre = "Sub T19 " + System.currentTimeMillis() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);
    assertEquals(200, program.get("subcampanas/index.html").statusCode());

    HttpResponse<String> insert = program.post("subcampanas/insert.html", "Nombre", nombre, "Descripcion", "Prueba de agenda", "Mensaje", "Hola", "Activo", "1");

    assertTrue(insert.body().contains("correctamente"), insert.body());
    // Neither IdDistribuidor nor IdCreado is posted, so both expected values have to come from the
    // signed-in session.
    assertEquals("DEM001", Program.sql("Select IdDistribuidor From sicop_distribuidor_demo.Subcampanas Where Nombre = ?", nombre));
    assertEquals("DEM001001", Program.sql("Select IdCreado From sicop_distribuidor_demo.Subcampanas Where Nombre = ?", nombre));

    String id = Program.sql("Select IdSubcampana From sicop_distribuidor_demo.Subcampanas Where Nombre = ?", nombre);
    String edit = program.get("subcampanas/edit.html?IdSubcampana=" + id).body();
    // Program.form posts the edit page's own fields with only Mensaje replaced, which is why the
    // check below expects Descripcion and Activo unchanged.
    assertTrue(program.post("subcampanas/update.html", Program.form(edit, "Mensaje", "Adios")).body().contains("Se ha actualizado correctamente."));
    assertEquals("Adios Prueba de agenda 1", Program.sql("Select Concat(Mensaje, ' ', Descripcion, ' ', Activo) From sicop_distribuidor_demo.Subcampanas Where IdSubcampana = ?", id));
  }
}
