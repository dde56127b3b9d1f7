/*
 * Two tests of the survey-dealer link in the shared database. The first posts the update page by
 * hand, with date parts and an Activo field named after the dealer. It then posts again without
 * the Activo field and expects the same single row, now with Activo 0. The second opens the survey
 * tree and the edit page as a brand user, takes the update address from the edit page, and posts
 * the page's own form with the seed's dealer DEM001 switched on.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas.distribuidores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The dealers of a survey: a brand's dealer is given the survey from a date, then the same link is switched off. */
class EncuestasDistribuidoresTest
{
  @Test
  void dealerIsLinkedToTheSurveyThenSwitchedOff() throws Exception
  {
    Program program = new Program();
    // The brand key carries five clock digits and the dealer key appends D, so each run links a
    // dealer of its own fresh brand.
    String marca = "T09M" + System.currentTimeMillis() % 100000;
    String distribuidor = marca + "D";

    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdMarca) Values (?, 'Distribuidor encuesta', 1, ?)", distribuidor, marca);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    // Each posted name is this prefix followed by the dealer key, with Year, Month and Day
    // appended for the parts of the date.
    String fecha = "APartirDe" + distribuidor;
    String updated = program.post("call/center/catalogs/encuestas/distribuidores/update.html", "IdMarca", marca, "IdEncuesta", "T09ENC",
        fecha + "Year", "2026", fecha + "Month", "2", fecha + "Day", "3", "Activo" + distribuidor, "1").body();
    assertTrue(updated.contains("Registro actualizado correctamente"), updated);
    assertEquals("1", Program.sql("Select Activo From sicopbdc.EncuestasDistribuidores Where IdEncuesta = 'T09ENC' And IdDistribuidor = ?", distribuidor));
    assertEquals("DEM001001", Program.sql("Select IdRegistro From sicopbdc.EncuestasDistribuidores Where IdEncuesta = 'T09ENC' And IdDistribuidor = ?", distribuidor));

    program.post("call/center/catalogs/encuestas/distribuidores/update.html", "IdMarca", marca, "IdEncuesta", "T09ENC",
        fecha + "Year", "2026", fecha + "Month", "2", fecha + "Day", "3");
    // A count of 1 with Max(Activo) 0 shows the second post changed the existing row instead of
    // adding one: with no Activo field posted, the flag became 0.
    assertEquals("1#0", Program.sql("Select Concat(Count(*), '#', Max(Activo)) From sicopbdc.EncuestasDistribuidores Where IdDistribuidor = ?", distribuidor));
  }

  /** A brand user's survey tree lists the brand (the brand database's Marcas) under the survey's dealers; its Asociar's form,
   *  posted with its own controls, links the seed's call-centre dealer to the survey. */
  @Test
  void brandOfTheTreeLinksItsDealer() throws Exception
  {
    Program program = new Program();
    String encuesta = "T58E" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo) Values (?, 'Encuesta de distribuidores', '1')", encuesta);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String tree = program.get("call/center/catalogs/encuestas/tree.html?IdEncuesta=" + encuesta).body();
    assertTrue(tree.contains("id=\"MRDEM\"") && tree.contains("distribuidores/edit.html"), tree);

    String edit = program.get("call/center/catalogs/encuestas/distribuidores/edit.html?IdEncuesta=" + encuesta + "&IdMarca=DEM").body();
    // The save address is taken from a quoted update.html path in the edit page, so the query
    // string the page builds is reused. The group leaves out the leading slash, and the &amp;
    // entities are turned back into & before posting.
    Matcher save = Pattern.compile("'/(call/center/catalogs/encuestas/distribuidores/update\\.html[^']*)'").matcher(edit);
    assertTrue(save.find(), edit);
    String updated = program.post(save.group(1).replace("&amp;", "&"), Program.form(edit, "ActivoDEM001", "1", "APartirDeDEM001", "2026-03-15",
        "APartirDeDEM001Year", "2026", "APartirDeDEM001Month", "3", "APartirDeDEM001Day", "15")).body();
    assertTrue(updated.contains("Registro actualizado correctamente"), updated);
    assertEquals("1 2026-03-15", Program.sql("Select Concat(Activo, ' ', APartirDe) From sicopbdc.EncuestasDistribuidores Where IdEncuesta = ? And IdDistribuidor = 'DEM001'", encuesta));
  }
}
