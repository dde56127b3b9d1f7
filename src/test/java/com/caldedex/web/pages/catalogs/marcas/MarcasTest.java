package com.caldedex.web.pages.catalogs.marcas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The brand catalog: a brand added through its form with the key the user gives and a country, listed, renamed, then deleted. */
class MarcasTest
{
  @Test
  void brandIsAddedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    String id = "T12M" + System.currentTimeMillis() % 100000;

    program.signIn(Program.USER, Program.PASSWORD);
    String add = program.get("catalogs/marcas/add.html").body();
    assertTrue(add.contains("catalogs/marcas/insert.html"), add);
    // the country is chosen in the form's list (its hidden IdPais stands alone only in the tree)
    String inserted = program.post("catalogs/marcas/insert.html", Program.form(add, "IdMarca", id, "Nombre", "Marca " + id, "Activo", "1", "IdPais", "MX")).body();
    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    assertEquals("Marca " + id, Program.sql("Select Nombre From sicopbdc.Marcas Where IdMarca = ?", id));
    assertEquals("MX", Program.sql("Select IdPais From sicopbdc.Marcas Where IdMarca = ?", id));
    assertTrue(program.get("catalogs/marcas/index.html").body().contains("Marca " + id));

    String edit = program.get("catalogs/marcas/edit.html?IdMarca=" + id + "&Nombre=Marca+" + id + "&Activo=Si").body();
    assertTrue(edit.contains("Marca " + id), edit);
    // the save stays on the form and shows that it is saved
    String updated = program.post("catalogs/marcas/update.html", Program.form(edit, "Nombre", "Otra " + id)).body();
    assertTrue(updated.contains("El registro fue guardado.") && updated.contains("messageShow"), updated);
    assertEquals("Otra " + id + " 1 MX", Program.sql("Select Concat(Nombre, ' ', Activo, ' ', IdPais) From sicopbdc.Marcas Where IdMarca = ?", id));
    assertTrue(program.get("catalogs/marcas/index.html").body().contains("Otra " + id));

    assertTrue(program.post("catalogs/marcas/delete.html", "IdMarca", id).body().contains("El registro fue eliminado."));
    assertNull(Program.sql("Select Nombre From sicopbdc.Marcas Where IdMarca = ?", id));
  }
}
