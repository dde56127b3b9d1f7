/*
 * Posts the case documentation form and reads the parameter table directly. A blank text must be
 * refused before anything is written. Two valid saves of the same product must then leave a fixed
 * row count, which shows that each save rewrites the product's parameters. A second test fills the
 * real edit form and checks that a typed Procedencia shows up again when the form is reopened.
 */
package com.caldedex.web.pages.catalogs.autoscase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The case documentation of a product: its texts saved as the product's parameters, anew on each save; blank texts are refused. */
class AutosCaseTest
{
  @Test
  void productTextsAreSavedAsItsParameters() throws Exception
  {
    Program program = new Program();
    String producto = "T12CA" + System.currentTimeMillis() % 100000;
    String table = "sicop_marca_demo.DocumentacionCaseParametros";
    // The array alternates name and value, which is the layout post takes; index 19 is the value
    // of NombreFirms.
    String[] fields = { "IdProducto", producto, "IdMarca", "DEM", "IdAuto", "A1", "Modelo", "2026", "CondicionesComerciales", "Contado",
        "Consideraciones", "Ninguna", "Datos", "Datos", "Documento", "Doc", "Motor", "V8", "NombreFirms", "Gerente", "Performance", "Alta",
        "Procedencia", "Nacional" };

    program.signIn(Program.USER, Program.PASSWORD);
    // The real value is kept here so it can be restored before the valid saves.
    String blank = fields[19];
    // A single space must count as empty, so this checks that the server trims before validating.
    fields[19] = " ";
    assertTrue(program.post("catalogs/autoscase/update.html", fields).body().contains("Los campos no deben de estar vacios."));
    // Zero rows proves the refusal happened before any write.
    assertEquals("0", Program.sql("Select Count(*) From " + table + " Where IdProducto = ?", producto));

    fields[19] = blank;
    assertTrue(program.post("catalogs/autoscase/update.html", fields).body().contains("Se ha actualizado el auto correctamente."));
    assertTrue(program.post("catalogs/autoscase/update.html", fields).body().contains("Se ha actualizado el auto correctamente."));
    // Two identical saves must leave exactly twelve rows, so the second save replaced the first
    // instead of adding to it.
    assertEquals("12", Program.sql("Select Count(*) From " + table + " Where IdProducto = ?", producto));
    assertEquals("V8", Program.sql("Select Valor From " + table + " Where IdProducto = ? And Parametro = 'Motor'", producto));
    // The image path is stored, built from the product id, even though no picture was sent.
    assertEquals("WebFiles/Pictures/DocumentacionCase/" + producto + ".jpg", Program.sql("Select Valor From " + table + " Where IdProducto = ? And Parametro = 'ImagenAuto'", producto));
  }

  @Test
  void procedenciaReopensAsTyped() throws Exception
  {
    Program program = new Program();
    // A fresh product id means the edit form opens with no saved texts for it.
    String edit = "catalogs/autoscase/edit.html?IdMarca=DEM&IdAuto=A1&Modelo=2026&IdProducto=T68P" + System.currentTimeMillis() % 100000;

    program.signIn(Program.USER, Program.PASSWORD);
    // The fields come from the page's own form, with the listed values put in.
    String[] fields = Program.form(program.get(edit).body(), "CondicionesComerciales", "c", "Consideraciones", "c", "Datos", "d", "Documento", "d", "Motor", "m",
        "NombreFirms", "n", "Performance", "Alta", "Procedencia", "Japon");
    assertTrue(program.post("catalogs/autoscase/update.html", fields).body().contains("Se ha actualizado el auto correctamente."));
    // Matching inside the textarea shows the value comes back as typed, not mapped to some other
    // option.
    assertTrue(program.get(edit).body().matches("(?s).*name=\"Procedencia\"[^>]*>Japon</textarea>.*"));
  }
}
