package com.caldedex.web.pages.catalogs.modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The modules of a system: a module added from the systems tree is listed under its system only, offered active to the help request, then renamed. */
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
    // posted as the tree's form sends it: without Activo (none of its options is checked), the module starts active
    String form = program.get("catalogs/modulos/add.html?IsTree=true&IdSistema=" + sistema).body();
    String inserted = program.post("catalogs/modulos/insert.html?PublicarGuardar=2", Program.form(form, "Nombre", nombre)).body();
    String id = Program.sql("Select IdModulo From sicopbdc.Modulos Where Nombre = ?", nombre);
    assertNotNull(id, inserted);
    assertEquals(sistema, Program.sql("Select IdSistema From sicopbdc.Modulos Where IdModulo = ?", id));
    assertTrue(inserted.contains(sistema + "MDLS"), inserted);
    assertTrue(program.get("catalogs/modulos/index.html?IdSistema=" + sistema).body().contains(nombre));
    assertFalse(program.get("catalogs/modulos/index.html?IdSistema=" + sistema + "X").body().contains(nombre));
    // the help request's dependency offers it under its system
    assertTrue(program.get("dependencies/soporte/modulos.html?IdSistema=" + sistema).body().contains("'" + id + "', '" + nombre + "'"));

    program.post("catalogs/modulos/update.html", "IdModulo", id, "IdSistema", sistema, "Nombre", "Otro " + nombre, "Activo", "0");
    assertEquals("Otro " + nombre, Program.sql("Select Nombre From sicopbdc.Modulos Where IdModulo = ?", id));
  }
}
