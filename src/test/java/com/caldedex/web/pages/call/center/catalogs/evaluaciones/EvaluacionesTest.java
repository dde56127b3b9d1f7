/*
 * Two tests of the evaluation catalogue in the shared database. The first adds, summarises, edits
 * and deletes an evaluation in one session; it reads the key back by title and confirms each step
 * through the page's message and a query. The second adds an evaluation while signed in, then
 * posts an edit from a fresh Program that never signed in, and checks that the description is
 * still Uno.
 */
package com.caldedex.web.pages.call.center.catalogs.evaluaciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call centre's evaluations: one added with a key of its own, listed, edited, then deleted. */
class EvaluacionesTest
{
  @Test
  void evaluationIsAddedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    String titulo = "Evaluacion T09 " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String inserted = program.post("call/center/catalogs/evaluaciones/insert.html", "Titulo", titulo, "Observaciones", "Prueba",
        "Descripcion", "Uno", "Activo", "1").body();
    assertTrue(inserted.contains("Registro insertado correctamente."), inserted);
    String id = Program.sql("Select IdEvaluacion From sicopbdc.Evaluaciones Where Titulo = ?", titulo);
    assertNotNull(id);
    assertTrue(program.get("call/center/catalogs/evaluaciones/summary.html?IdEvaluacion=" + id).body().contains(titulo));

    // The edit also sends Activo 0, but only the description is checked, and the delete that
    // follows still finds the row by its key.
    String updated = program.post("call/center/catalogs/evaluaciones/update.html", "IdEvaluacion", id, "Titulo", titulo,
        "Observaciones", "Prueba", "Descripcion", "Dos", "Activo", "0").body();
    assertTrue(updated.contains("El registro fue guardado."), updated);
    assertEquals("Dos", Program.sql("Select Descripcion From sicopbdc.Evaluaciones Where IdEvaluacion = ?", id));

    String deleted = program.post("call/center/catalogs/evaluaciones/delete.html", "IdEvaluacion", id).body();
    assertTrue(deleted.contains("El registro fue eliminado."), deleted);
    // This delete removes the row outright, so the lookup by key returns null.
    assertNull(Program.sql("Select IdEvaluacion From sicopbdc.Evaluaciones Where IdEvaluacion = ?", id));
  }

  /** An edit sent after the session has ended changes nothing: the page answers with the sign-in. */
  @Test
  void anUpdateWithoutSessionKeepsTheEvaluation() throws Exception
  {
    Program program = new Program();
    String titulo = "Evaluacion T09S " + System.currentTimeMillis() % 100000000;

    program.signIn(Program.USER, Program.PASSWORD);
    program.post("call/center/catalogs/evaluaciones/insert.html", "Titulo", titulo, "Observaciones", "Prueba", "Descripcion", "Uno", "Activo", "1");
    String id = Program.sql("Select IdEvaluacion From sicopbdc.Evaluaciones Where Titulo = ?", titulo);
    assertNotNull(id);

    // A new Program is built for this post, so it carries none of the first one's sign-in. Because
    // the title holds the clock, the lookup above finds only this run's row.
    String updated = new Program().post("call/center/catalogs/evaluaciones/update.html", "IdEvaluacion", id, "Titulo", titulo,
        "Observaciones", "Prueba", "Descripcion", "Dos", "Activo", "1").body();
    assertTrue(updated.contains("login.html"), updated);
    assertEquals("Uno", Program.sql("Select Descripcion From sicopbdc.Evaluaciones Where IdEvaluacion = ?", id));
  }
}
