package com.caldedex.web.pages.seguridad.puestos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The job positions of the BDC: a position added, listed, renamed, then deleted. */
class PuestosTest
{
  @Test
  void positionIsAddedListedRenamedAndDeleted() throws Exception
  {
    Program program = new Program();
    String nombre = "Puesto T20 " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("seguridad/puestos/add.html").body().contains("/seguridad/puestos/insert.html"));

    String inserted = program.post("seguridad/puestos/insert.html", "Nombre", nombre, "Descripcion", "Vende autos", "Activo", "1").body();
    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    String id = Program.sql("Select IdPuesto From sicopbdc.Puestos Where Nombre = ?", nombre);
    assertNotNull(id);
    assertEquals("Vende autos", Program.sql("Select Descripcion From sicopbdc.Puestos Where IdPuesto = ?", id));
    assertTrue(program.get("seguridad/puestos/index.html").body().contains(nombre));

    assertTrue(program.get("seguridad/puestos/edit.html?IdPuesto=" + id).body().contains(nombre));
    String updated = program.post("seguridad/puestos/update.html", "IdPuesto", id, "Nombre", nombre + " B", "Descripcion", "Atiende piso", "Activo", "0").body();
    assertTrue(updated.contains("El registro fue guardado."), updated);
    assertEquals(nombre + " B", Program.sql("Select Nombre From sicopbdc.Puestos Where IdPuesto = ?", id));
    assertEquals("0", Program.sql("Select Activo From sicopbdc.Puestos Where IdPuesto = ?", id));

    assertTrue(program.get("seguridad/puestos/erase.html?IdPuesto=" + id).body().contains("/seguridad/puestos/delete.html"));
    String deleted = program.post("seguridad/puestos/delete.html", "IdPuesto", id).body();
    assertTrue(deleted.contains("El registro fue eliminado."), deleted);
    assertNull(Program.sql("Select IdPuesto From sicopbdc.Puestos Where IdPuesto = ?", id));
  }
}
