/*
 * Posts a customer's survey answers to the insert page without signing in, then checks the stored
 * rows. It reuses the survey set in Configuracion as Encuesta/Satisfaccion, creating one only when
 * it is missing. It then adds two questions, rated 3 and 5, under keys taken from the clock. With
 * a rating of 3, only the first question should get an answer. A second post for the same prospect
 * is checked to be turned away, with the answer count unchanged.
 */
package com.caldedex.web.pages.encuestadecalidad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * A customer's quality survey stores an answer for each question of the rating given, marks the survey as applied for
 * the follow-up, and a second submission is turned away.
 */
class EncuestaDeCalidadTest
{
  @Test
  void theAnswersOfTheRatingAreStoredOnce() throws Exception
  {
    Program program = new Program();
    // The clock's last six digits give per-run keys: the first question's id is this number, and
    // the second's is the same number with "1" appended.
    long numero = System.currentTimeMillis() % 1000000;
    String id = "T19Q" + numero;
    String pregunta = String.valueOf(numero);

    // Insert...Select with Not Exists adds the configuration row only when no run has added it
    // before.
    Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Valor, Variable, Proceso) Select 'T19ENC', 'Satisfaccion', 'Encuesta' From Dual"
        + " Where Not Exists (Select 1 From sicop_distribuidor_demo.Configuracion Where Proceso = 'Encuesta' And Variable = 'Satisfaccion')");
    String encuesta = Program.sql("Select Valor From sicop_distribuidor_demo.Configuracion Where Proceso = 'Encuesta' And Variable = 'Satisfaccion'");
    // Removes questions from earlier runs, found by their 'T19 ' prefix, before adding this run's.
    Program.sql("Delete From sicop_distribuidor_demo.EncuestasPreguntas Where IdEncuesta = ? And Pregunta Like 'T19 %'", encuesta);
    Program.sql("Insert Into sicop_distribuidor_demo.EncuestasPreguntas (IdEncuesta, IdPregunta, Pregunta, Calificacion) Values (?, ?, 'T19 Le atendieron bien?', '3'), (?, ?, 'T19 Que fue excelente?', '5')",
        encuesta, pregunta, encuesta, pregunta + "1");
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Calidad', ?, 'DEM001001', Now())", id, id);

    // The answer field is named "P" plus the question id; its value "R4" is stored as IdRespuesta
    // 4.
    HttpResponse<String> encuestaAplicada = program.post("page/encuestasdecalidad/insert.html", "IdDistribuidorGet", "DEM001", "IdProspectoGet", id, "IdSeguimientoGet", id,
        "starrating", "3", "P" + pregunta, "R4", "Observaciones", "Buen servicio");

    assertEquals(200, encuestaAplicada.statusCode());
    assertEquals("4", Program.sql("Select IdRespuesta From sicop_distribuidor_demo.ProspectosEncuestas Where IdProspecto = ? And IdEncuesta = ? And IdPregunta = ?", id, encuesta, pregunta));
    assertEquals("Buen servicio", Program.sql("Select Observaciones From sicop_distribuidor_demo.ProspectosEncuestas Where IdProspecto = ? And IdPregunta = ?", id, pregunta));
    // The question rated 5 gets no row, because the starrating sent is 3.
    assertNull(Program.sql("Select IdRespuesta From sicop_distribuidor_demo.ProspectosEncuestas Where IdProspecto = ? And IdPregunta = ?", id, pregunta + "1"));
    // The IdSeguimientoGet value is what is recorded as the applied survey.
    assertEquals(id, Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.ProspectosEncuestasAplicada Where IdProspecto = ? And IdEncuesta = ?", id, encuesta));

    HttpResponse<String> otraVez = program.post("page/encuestasdecalidad/insert.html", "IdDistribuidorGet", "DEM001", "IdProspectoGet", id, "IdSeguimientoGet", id,
        "starrating", "3", "P" + pregunta, "R1", "Observaciones", "Otra vez");

    assertTrue(otraVez.body().contains("encuesta previamente realizada!"), otraVez.body());
    // Still one row: the repeated answer "R1" was not added.
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.ProspectosEncuestas Where IdProspecto = ? And IdPregunta = ?", id, pregunta));
  }
}
