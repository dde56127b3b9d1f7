/*
 * Holds two independent scenarios on the contact priority pages under
 * catalogo/prioridades/contactos. The first seeds its own priority row straight into the dealer
 * table and updates it with a plain post. The second creates a survey through the call-center
 * survey catalog, then assigns it to the seed priority DEMPP00001 through that priority's edit
 * form. The survey insert must therefore succeed before the priority update.
 */
package com.caldedex.web.pages.catalogs.prioridades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The contact priorities: a priority listed with its survey (or none defined), then retitled, reordered and deactivated. */
class PrioridadesTest
{
  @Test
  void priorityIsListedAndUpdated() throws Exception
  {
    Program program = new Program();
    String id = "T12PR" + System.currentTimeMillis() % 100000;
    String table = "sicop_distribuidor_demo.ProspectosPrioridad";

    // IdEncuesta is set to the key plus "X", a value the list is expected to find no survey for,
    // so it shows "No definida".
    Program.sql("Insert Into " + table + " (IdPrioridad, Titulo, Prioridad, Activo, IdEncuesta) Values (?, ?, '5', '1', ?)", id, "Urgente " + id, id + "X");
    program.signIn(Program.USER, Program.PASSWORD);
    String index = program.get("catalogo/prioridades/contactos/index.html").body();
    assertTrue(index.contains("Urgente " + id) && index.contains("No definida"), index);

    assertTrue(program.post("catalogo/prioridades/contactos/update.html", "IdPrioridad", id, "Titulo", "Normal " + id, "Prioridad", "9", "Activo", "0",
        "IdEncuesta", "", "IdPerfil", "1").body().contains("Se ha actualizado correctamente."));
    // Concat_WS joins the three columns with '|': a priority saved as "Normal T12PR12345", 9 and 0
    // reads "Normal T12PR12345|9|0".
    assertEquals("Normal " + id + "|9|0", Program.sql("Select Concat_WS('|', Titulo, Prioridad, Activo) From " + table + " Where IdPrioridad = ?", id));
  }

  /** The seed's priority is listed, and its edit saves a survey that the surveys' catalog added to the brand. */
  @Test
  void seedPriorityTakesABrandSurvey() throws Exception
  {
    Program program = new Program();
    String titulo = "Satisfaccion " + System.currentTimeMillis() % 100000;

    program.signIn(Program.USER, Program.PASSWORD);
    // The add page is fetched first so Program.form can copy its fields, with only Titulo,
    // IdTipoEncuesta and Intentos overridden. The insert's response is not checked, but the lookup
    // below depends on it.
    program.post("call/center/catalogs/encuestas/insert.html", Program.form(program.get("call/center/catalogs/encuestas/add.html").body(),
        "Titulo", titulo, "IdTipoEncuesta", "DEMTE00001", "Intentos", "3"));
    String encuesta = Program.sql("Select IdEncuesta From sicop_marca_demo.Encuestas Where Titulo = ?", titulo);
    assertTrue(program.get("catalogo/prioridades/contactos/index.html").body().contains("DEMPP00001"));

    String form = program.get("catalogo/prioridades/contactos/edit.html?IdPrioridad=DEMPP00001").body();
    // The seed priority's other fields go back as its edit page shows them, so only the survey
    // changes.
    assertTrue(program.post("catalogo/prioridades/contactos/update.html", Program.form(form, "IdEncuesta", encuesta)).body().contains("Se ha actualizado correctamente."));
    assertEquals(encuesta, Program.sql("Select IdEncuesta From sicop_distribuidor_demo.ProspectosPrioridad Where IdPrioridad = 'DEMPP00001'"));
    assertTrue(program.get("catalogo/prioridades/contactos/index.html").body().contains(titulo));
  }
}
