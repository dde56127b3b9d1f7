package com.caldedex.web.pages.catalogs.marcas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The brand catalog: a brand added with the key the user gives, listed, renamed, then deleted. */
class MarcasTest
{
  @Test
  void brandIsAddedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    String id = "T12M" + System.currentTimeMillis() % 100000;

    program.signIn(Program.USER, Program.PASSWORD);
    assertTrue(program.get("catalogs/marcas/add.html").body().contains("catalogs/marcas/insert.html"));
    String inserted = program.post("catalogs/marcas/insert.html", "IdMarca", id, "Nombre", "Marca " + id, "Activo", "1", "IdPais", "MX").body();
    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    assertEquals("Marca " + id, Program.sql("Select Nombre From sicopbdc.Marcas Where IdMarca = ?", id));
    assertEquals("MX", Program.sql("Select IdPais From sicopbdc.Marcas Where IdMarca = ?", id));
    assertTrue(program.get("catalogs/marcas/index.html").body().contains("Marca " + id));

    assertTrue(program.get("catalogs/marcas/edit.html?IdMarca=" + id).body().contains("Marca " + id));
    program.post("catalogs/marcas/update.html", "IdMarca", id, "Nombre", "Otra " + id, "Activo", "0", "IdPais", "MX");
    assertEquals("Otra " + id, Program.sql("Select Nombre From sicopbdc.Marcas Where IdMarca = ?", id));
    assertEquals("0", Program.sql("Select Activo From sicopbdc.Marcas Where IdMarca = ?", id));

    assertTrue(program.post("catalogs/marcas/delete.html", "IdMarca", id).body().contains("El registro fue eliminado."));
    assertNull(Program.sql("Select Nombre From sicopbdc.Marcas Where IdMarca = ?", id));
  }
}
