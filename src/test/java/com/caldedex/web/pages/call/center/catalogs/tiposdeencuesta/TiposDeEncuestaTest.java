/*
 * Covers the survey-type catalogue in sicopbdc. One test posts hand-built fields through insert,
 * update and delete. The other builds its posts from the add and edit forms, then checks that the
 * evaluation type chosen on edit is stored in the link table and shown again. Keys are read back
 * by a name that carries the clock. The second test deactivates its evaluation type at the end.
 */
package com.caldedex.web.pages.call.center.catalogs.tiposdeencuesta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The survey types: one added with a key of its own, its view and procedure, listed, edited, then deleted. */
class TiposDeEncuestaTest
{
  @Test
  void surveyTypeIsAddedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    String nombre = "Tipo encuesta T09 " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    // The view and procedure statements are sent as text. The checks below read only the stored
    // names.
    String inserted = program.post("call/center/catalogs/tiposdeencuesta/insert.html", "Nombre", nombre, "NombreVista", "VistaT09",
        "SentenciaVista", "Select 1", "NombreProcedimiento", "ProcT09", "SentenciaProcedimiento", "Select 2").body();
    assertTrue(inserted.contains("Registro insertado correctamente."), inserted);
    String id = Program.sql("Select IdTipoEncuesta From sicopbdc.TiposDeEncuesta Where Nombre = ?", nombre);
    assertNotNull(id);
    assertEquals("VistaT09", Program.sql("Select NombreVista From sicopbdc.TiposDeEncuesta Where IdTipoEncuesta = ?", id));
    String index = program.get("call/center/catalogs/tiposdeencuesta/index.html").body();
    // The list must show the procedure's name as well as the type's name.
    assertTrue(index.contains(nombre) && index.contains("ProcT09"), index);

    program.post("call/center/catalogs/tiposdeencuesta/update.html", "IdTipoEncuesta", id, "Nombre", nombre, "NombreVista", "VistaT09",
        "SentenciaVista", "Select 1", "NombreProcedimiento", "ProcT09B", "SentenciaProcedimiento", "Select 3");
    assertEquals("ProcT09B", Program.sql("Select NombreProcedimiento From sicopbdc.TiposDeEncuesta Where IdTipoEncuesta = ?", id));

    program.post("call/center/catalogs/tiposdeencuesta/delete.html", "IdTipoEncuesta", id);
    // This delete removes the row, so the single-value query gives null.
    assertNull(Program.sql("Select IdTipoEncuesta From sicopbdc.TiposDeEncuesta Where IdTipoEncuesta = ?", id));
  }

  @Test
  void editedSurveyTypeKeepsItsEvaluationType() throws Exception
  {
    Program program = new Program();
    // The evaluation key takes the clock modulo 100000 after its prefix.
    String nombre = "Tipo encuesta T3 " + System.currentTimeMillis() % 100000000, evaluacion = "T3EV" + System.currentTimeMillis() % 100000;

    // The evaluation type is seeded active, with type 'E', for the edit form to select.
    Program.sql("Insert Into sicopbdc.TiposDeEvaluacion (IdTipoDeEvaluacion, Titulo, Tipo, Activo) Values (?, 'Evaluacion T3', 'E', '1')", evaluacion);
    program.signIn(Program.USER, Program.PASSWORD);
    // The add form's own fields are posted back with only the name set, to an insert address that
    // carries PublicarGuardar=2.
    program.post("call/center/catalogs/tiposdeencuesta/insert.html?PublicarGuardar=2", Program.form(program.get("call/center/catalogs/tiposdeencuesta/add.html").body(), "Nombre", nombre));
    String id = Program.sql("Select IdTipoEncuesta From sicopbdc.TiposDeEncuesta Where Nombre = ?", nombre);
    String edit = program.get("call/center/catalogs/tiposdeencuesta/edit.html?IdTipoEncuesta=" + id).body();
    String saved = program.post("call/center/catalogs/tiposdeencuesta/update.html?PublicarGuardar=2", Program.form(edit, "Nombre", nombre + "b", "IdTipoDeEvaluacion", evaluacion)).body();
    // The check fails if the success text is missing or if any "No fue posible" text appears.
    assertTrue(saved.contains("El registro fue guardado.") && !saved.contains("No fue posible"), saved);
    assertEquals(nombre + "b", Program.sql("Select Nombre From sicopbdc.TiposDeEncuesta Where IdTipoEncuesta = ?", id));
    assertEquals(evaluacion, Program.sql("Select IdTipoDeEvaluacion From sicopbdc.TiposDeEncuestaTiposDeEvaluacion Where IdTipoEncuesta = ?", id));
    // Joining the reopened form's name/value list with & and finding IdTipoDeEvaluacion&<key>
    // shows that the edit form carries the stored evaluation as that field's value.
    assertTrue(String.join("&", Program.form(program.get("call/center/catalogs/tiposdeencuesta/edit.html?IdTipoEncuesta=" + id).body())).contains("IdTipoDeEvaluacion&" + evaluacion));
    // out of the next runs' forms
    Program.sql("Update sicopbdc.TiposDeEvaluacion Set Activo = '0' Where IdTipoDeEvaluacion = ?", evaluacion);
  }
}
