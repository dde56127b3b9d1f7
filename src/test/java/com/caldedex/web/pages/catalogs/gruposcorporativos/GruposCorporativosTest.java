/*
 * Runs one corporate group through the catalog pages: insert, lookup by name in the filtered list,
 * rename, and two calls to delete.html, reading the sicopbdc.GruposCorporativos row after each
 * step.
 */
package com.caldedex.web.pages.catalogs.gruposcorporativos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The corporate groups: a group added active, found by its name, renamed, then blocked and unblocked. */
class GruposCorporativosTest
{
  @Test
  void groupIsAddedFoundRenamedAndBlocked() throws Exception
  {
    Program program = new Program();
    // Five clock digits make the name distinct per run, e.g. "Grupo T12G34567"; no cleanup runs,
    // so the name alone finds this run's row.
    String nombre = "Grupo T12G" + System.currentTimeMillis() % 100000;

    program.signIn(Program.USER, Program.PASSWORD);
    // The form field Titulo lands in the Nombre column, which is what the lookups query.
    assertTrue(program.post("gruposcorporativos/insert.html", "Titulo", nombre).body().contains("Se ha insertado correctamente."));
    String id = Program.sql("Select IdGrupoCorporativo From sicopbdc.GruposCorporativos Where Nombre = ?", nombre);
    assertNotNull(id);
    assertEquals("1", Program.sql("Select Activo From sicopbdc.GruposCorporativos Where IdGrupoCorporativo = ?", id));
    // Spaces become + so the name can travel in the query string as form encoding expects.
    assertTrue(program.get("gruposcorporativos/index.html?TituloFilter=" + nombre.replace(' ', '+')).body().contains(nombre));

    program.post("gruposcorporativos/update.html", "IdGrupoCorporativo", id, "Titulo", "Otro " + nombre);
    assertEquals("Otro " + nombre, Program.sql("Select Nombre From sicopbdc.GruposCorporativos Where IdGrupoCorporativo = ?", id));

    // delete.html toggles Activo instead of removing the row: the first call sets 0 and the second
    // puts back 1.
    assertTrue(program.post("gruposcorporativos/delete.html", "IdGrupoCorporativo", id).body().contains("Se ha bloqueado/desbloqueado correctamente."));
    assertEquals("0", Program.sql("Select Activo From sicopbdc.GruposCorporativos Where IdGrupoCorporativo = ?", id));
    program.post("gruposcorporativos/delete.html", "IdGrupoCorporativo", id);
    assertEquals("1", Program.sql("Select Activo From sicopbdc.GruposCorporativos Where IdGrupoCorporativo = ?", id));
  }
}
