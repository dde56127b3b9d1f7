package com.caldedex.web.pages.catalogs.modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The modules of a system: a module added from the systems tree is listed under its system only, then renamed. */
class ModulosTest
{
  @Test
  void moduleIsAddedUnderItsSystemAndUpdated() throws Exception
  {
    Program program = new Program();
    String sistema = "T12MS" + System.currentTimeMillis() % 100000;
    String nombre = "Modulo " + sistema;

    Program.sql("Insert Into sicopbdc.Sistemas (IdSistema, Nombre, Activo) Values (?, ?, 1)", sistema, sistema);
    program.signIn(Program.USER, Program.PASSWORD);
    String inserted = program.post("catalogs/modulos/insert.html", "IdSistema", sistema, "Nombre", nombre, "Activo", "1", "IsTree", "true").body();
    String id = Program.sql("Select IdModulo From sicopbdc.Modulos Where Nombre = ?", nombre);
    assertNotNull(id, inserted);
    assertEquals(sistema, Program.sql("Select IdSistema From sicopbdc.Modulos Where IdModulo = ?", id));
    assertTrue(inserted.contains(sistema + "MDLS"), inserted);
    assertTrue(program.get("catalogs/modulos/index.html?IdSistema=" + sistema).body().contains(nombre));
    assertFalse(program.get("catalogs/modulos/index.html?IdSistema=" + sistema + "X").body().contains(nombre));

    program.post("catalogs/modulos/update.html", "IdModulo", id, "IdSistema", sistema, "Nombre", "Otro " + nombre, "Activo", "0");
    assertEquals("Otro " + nombre, Program.sql("Select Nombre From sicopbdc.Modulos Where IdModulo = ?", id));
  }
}
