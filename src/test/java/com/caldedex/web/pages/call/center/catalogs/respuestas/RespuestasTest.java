/*
 * Walks an answer through the insert, update and delete pages for a question seeded by SQL under a
 * clock-based key. After each step it checks the reply message and the EncuestasRespuestas row.
 */
package com.caldedex.web.pages.call.center.catalogs.respuestas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The answers of a question: one added with a key of its own and its points, edited, then blocked. */
class RespuestasTest
{
  @Test
  void answerIsAddedUpdatedAndBlocked() throws Exception
  {
    Program program = new Program();
    String pregunta = "T09P" + System.currentTimeMillis() % 1000000;

    // The question row names survey T09ENC; no survey row is inserted here.
    Program.sql("Insert Into sicop_marca_demo.EncuestasPreguntas (IdEncuesta, IdPregunta, Titulo, Activo) Values ('T09ENC', ?, 'Pregunta', 1)", pregunta);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String inserted = program.post("call/center/catalogs/respuestas/insert.html", "IdPregunta", pregunta, "Titulo", "Respuesta uno",
        "Puntos", "10", "Activo", "1").body();
    // The question is new, so it has a single answer and the single-value query finds it.
    String id = Program.sql("Select IdRespuesta From sicop_marca_demo.EncuestasRespuestas Where IdPregunta = ?", pregunta);
    assertNotNull(id, inserted);
    // The insert's reply lists the answer's title in capitals.
    assertTrue(inserted.contains("RESPUESTA UNO"), inserted);

    String updated = program.post("call/center/catalogs/respuestas/update.html", "IdRespuesta", id, "IdPregunta", pregunta, "Titulo", "Respuesta uno",
        "Puntos", "20", "Activo", "1").body();
    assertTrue(updated.contains("Registro actualizado correctamente"), updated);
    assertEquals("20", Program.sql("Select Puntos From sicop_marca_demo.EncuestasRespuestas Where IdRespuesta = ?", id));

    String blocked = program.post("call/center/catalogs/respuestas/delete.html", "IdRespuesta", id).body();
    assertTrue(blocked.contains("Registro bloqueado correctamente"), blocked);
    // Blocking keeps the answer's row and sets its Activo to 0.
    assertEquals("0", Program.sql("Select Activo From sicop_marca_demo.EncuestasRespuestas Where IdRespuesta = ?", id));
  }
}
