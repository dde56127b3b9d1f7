/*
 * Drives the survey editor in a signed-in session. The add page is opened first, and questions are
 * then posted to it one at a time. insert.html saves the survey with them, so this order of calls
 * must hold. The second test continues into the answer editor for a saved question: it adds an
 * answer and saves with update/respuesta.html. Names carry the clock's last six digits, so lookups
 * by Nombre find only this run's survey.
 */
package com.caldedex.web.pages.encuestas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A survey saved from its form is stored with the questions added to it, each with its own key. */
class EncuestasTest
{
  @Test
  void aSurveyIsStoredWithItsQuestions() throws Exception
  {
    Program program = new Program();
    String nombre = "Encuesta T19 " + System.currentTimeMillis() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);
    // Opening the add page first starts the session's survey, to which the following posts add
    // questions.
    assertEquals(200, program.get("encuestas/add.html").statusCode());
    // AgregarPregunta with BotonAdd=true adds Pregunta to the questions saved by insert.html.
    program.post("encuestas/add/edit/delete.html", "AgregarPregunta", "1", "BotonAdd", "true", "Pregunta", "Le atendieron a tiempo?");
    program.post("encuestas/add/edit/delete.html", "AgregarPregunta", "1", "BotonAdd", "true", "Pregunta", "Volveria a la agencia?");

    // Empty IdFiltro and IdAuto save the survey with no filter and no car.
    HttpResponse<String> insert = program.post("encuestas/insert.html", "Nombre", nombre, "IdFiltro", "", "IdAuto", "");

    assertTrue(insert.body().contains("La encuesta se guardo correctamente."), insert.body());
    String idEncuesta = Program.sql("Select IdEncuesta From sicop_distribuidor_demo.Encuestas Where Nombre = ?", nombre);
    assertNotNull(idEncuesta);
    // The success page links to the edit page of the newly stored IdEncuesta.
    assertTrue(insert.body().contains("encuestas/edit.html?IdEncuesta=" + idEncuesta), insert.body());
    assertEquals("2", Program.sql("Select Count(*) From sicop_distribuidor_demo.EncuestasPreguntas Where IdEncuesta = ?", idEncuesta));
    String primera = Program.sql("Select IdPregunta From sicop_distribuidor_demo.EncuestasPreguntas Where IdEncuesta = ? And Pregunta = 'Le atendieron a tiempo?'", idEncuesta);
    assertNotNull(primera);
    // Each question gets its own key: the two ids differ.
    assertNotEquals(primera, Program.sql("Select IdPregunta From sicop_distribuidor_demo.EncuestasPreguntas Where IdEncuesta = ? And Pregunta = 'Volveria a la agencia?'", idEncuesta));
  }

  @Test
  void anAnswerIsStoredWithItsKey() throws Exception
  {
    Program program = new Program();
    String nombre = "Encuesta T3R " + System.currentTimeMillis() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);
    program.get("encuestas/add.html");
    program.post("encuestas/add/edit/delete.html", "AgregarPregunta", "1", "BotonAdd", "true", "Pregunta", "Recomendaria la agencia?");
    program.post("encuestas/insert.html", "Nombre", nombre, "IdFiltro", "", "IdAuto", "");
    String encuesta = Program.sql("Select IdEncuesta From sicop_distribuidor_demo.Encuestas Where Nombre = ?", nombre);
    String pregunta = Program.sql("Select IdPregunta From sicop_distribuidor_demo.EncuestasPreguntas Where IdEncuesta = ?", encuesta);
    // The path is kept so the answer page can be reloaded after saving.
    String path = "encuestas/add/respuesta.html?IdEncuesta=" + encuesta + "&IdPregunta=" + pregunta;
    String form = program.get(path).body();
    // Adds "Siempre" using the controls of the answer page as loaded before the addition.
    program.post("encuestas/add/edit/delete/respuestas.html?BotonAdd=true", Program.form(form, "Respuesta", "Siempre"));
    // The save posts the form unchanged; the query below shows that the answer added by the
    // previous post is what gets stored.
    String saved = program.post("encuestas/update/respuesta.html", Program.form(form)).body();
    assertTrue(saved.contains("Las respuestas se actualizaron correctamente."), saved);
    String respuesta = Program.sql("Select IdRespuesta From sicop_distribuidor_demo.EncuestasPreguntasRespuestas Where IdEncuesta = ? And Respuesta = 'Siempre'", encuesta);
    assertNotNull(respuesta);
    // Program.row finds the row whose cell holds the answer id; its column 1 shows the answer
    // text.
    assertEquals("Siempre", Program.row(program.get(path).body(), ">" + respuesta + "<").get(1));
  }
}
