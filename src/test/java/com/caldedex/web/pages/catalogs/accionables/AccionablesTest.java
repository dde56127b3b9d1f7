/*
 * Covers the actionables catalog. One test adds an actionable through insert.html, then reads it
 * back through the summary and through the list filtered by its key. The other inserts a row
 * directly and expects the unfiltered list to show it. Time-based application keys make the lookup
 * by IdAplicacion find only this run's row.
 */
package com.caldedex.web.pages.catalogs.accionables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The actionables of an application: one added from the applications tree, then summarized and listed by its key. */
class AccionablesTest
{
  @Test
  void actionableIsAddedUnderItsApplicationAndSummarized() throws Exception
  {
    Program program = new Program();
    String app = "T12AC" + System.currentTimeMillis() % 100000;

    program.signIn(Program.USER, Program.PASSWORD);
    String inserted = program.post("catalogs/accionables/insert.html", "IdAplicacion", app, "Titulo", "Llamar " + app, "Descripcion", "Llamar al cliente").body();
    // IdAccionable is assigned by the server, so the new row is found through its unique
    // application key.
    String id = Program.sql("Select IdAccionable From sicopbdc.Accionables Where IdAplicacion = ?", app);
    // The insert response is the failure message, which shows why nothing was stored.
    assertNotNull(id, inserted);
    assertEquals("Llamar " + app, Program.sql("Select Titulo From sicopbdc.Accionables Where IdAccionable = ?", id));
    // The response must contain the application key followed by "ACNS".
    assertTrue(inserted.contains(app + "ACNS"), inserted);

    String summary = program.get("catalogs/accionables/summary.html?IdAccionable=" + id).body();
    assertTrue(summary.contains("Accionable: Llamar " + app) && summary.contains("Llamar al cliente"), summary);
    assertTrue(program.get("catalogs/accionables/index.html?IdAccionable=" + id).body().contains("Llamar " + app));
  }

  @Test
  void theListShowsEveryActionable() throws Exception
  {
    Program program = new Program();
    String id = "T12AL" + System.currentTimeMillis() % 100000;

    // The row is written straight to the table under the fixed application 'T12APP', bypassing the
    // insert page.
    Program.sql("Insert Into sicopbdc.Accionables (IdAccionable, Titulo, IdAplicacion, Descripcion) Values (?, ?, 'T12APP', 'Listar')", id, "Listar " + id);
    program.signIn(Program.USER, Program.PASSWORD);
    assertTrue(program.get("catalogs/accionables/index.html").body().contains("Listar " + id));
  }
}
