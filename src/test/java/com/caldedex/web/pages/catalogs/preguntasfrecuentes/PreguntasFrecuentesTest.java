/*
 * Creates its own application row directly in sicopbdc, then posts to the frequent-question pages
 * and checks both the list and the stored rows. The application must exist before the insert,
 * because the question is posted with its IdAplicacion. The list is expected to show the
 * application's name beside the question.
 */
package com.caldedex.web.pages.catalogs.preguntasfrecuentes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The frequent questions of an application: a question added, listed with its application, answered anew, then deleted. */
class PreguntasFrecuentesTest
{
  @Test
  void questionIsAddedListedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    // One clock stamp, taken modulo 100000, makes the application key and, through it, the
    // question text, so neither is likely to clash with an earlier run.
    String app = "T12PF" + System.currentTimeMillis() % 100000;
    String pregunta = "Pregunta " + app;

    Program.sql("Insert Into sicopbdc.Aplicaciones (IdAplicacion, Nombre, Activo) Values (?, ?, 1)", app, "App " + app);
    program.signIn(Program.USER, Program.PASSWORD);
    String inserted = program.post("catalogs/preguntasfrecuentes/insert.html", "Pregunta", pregunta, "Respuesta", "Uno", "IdAplicacion", app).body();
    // The response body is the failure message, so a failed assertion shows the whole page.
    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    String id = Program.sql("Select IdPreguntaFrecuente From sicopbdc.PreguntasFrecuentes Where Pregunta = ?", pregunta);
    assertNotNull(id);
    String index = program.get("catalogs/preguntasfrecuentes/index.html").body();
    assertTrue(index.contains(pregunta) && index.contains("App " + app), index);

    program.post("catalogs/preguntasfrecuentes/update.html", "IdPreguntaFrecuente", id, "Pregunta", pregunta, "Respuesta", "Dos", "IdAplicacion", app);
    assertEquals("Dos", Program.sql("Select Respuesta From sicopbdc.PreguntasFrecuentes Where IdPreguntaFrecuente = ?", id));

    program.post("catalogs/preguntasfrecuentes/delete.html", "IdPreguntaFrecuente", id);
    // The expected null means the row is gone after the delete, not merely marked inactive.
    assertNull(Program.sql("Select Pregunta From sicopbdc.PreguntasFrecuentes Where IdPreguntaFrecuente = ?", id));
  }
}
