/*
 * Seeds one survey with two questions and four answers, then asks the survey page for its first
 * question and for the next one by id. The questions are inserted second-first, so the page's
 * choice of the first question cannot come from insertion order. Rows are cleared by survey id and
 * answer prefix both before and after the checks.
 */
package com.caldedex.web.pages.catalogs.encuestas.caldedex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** A survey's question: the first question of the survey shown with its active answers, each leading to the next page. */
class EncuestasCaldedexTest
{
  @Test
  void firstQuestionIsShownWithItsActiveAnswers() throws Exception
  {
    Program program = new Program();
    // A fixed id works across runs because the deletes just below clear it first.
    String encuesta = "T16EN01";

    Program.sql("Delete From sicopbdc.EncuestasPreguntas Where IdEncuesta = ?", encuesta);
    Program.sql("Delete From sicopbdc.EncuestasRespuestas Where IdPregunta Like 'T16EP%'");
    Program.sql("Insert Into sicopbdc.EncuestasPreguntas (IdEncuesta, IdPregunta, Titulo, Pregunta, Activo) Values "
        + "(?, 'T16EP02', 'Segunda T16', 'Recomendaria la agencia?', 1), (?, 'T16EP01', 'Primera T16', 'Como fue su visita?', 1)", encuesta, encuesta);
    // T16EP01 gets three answers: Excelente leads to T16EP02, Mala to the survey id plus 00000,
    // and Retirada is inactive; T16EP02 gets a single answer, Si.
    Program.sql("Insert Into sicopbdc.EncuestasRespuestas (IdRespuesta, Titulo, Activo, IdPregunta, Puntos, IdPreguntaSiguiente) Values "
        + "('T16ER1', 'Excelente T16', 1, 'T16EP01', '10', 'T16EP02'), ('T16ER2', 'Mala T16', 1, 'T16EP01', '0', ?), "
        + "('T16ER3', 'Retirada T16', 0, 'T16EP01', '5', 'T16EP02'), ('T16ER4', 'Si T16', 1, 'T16EP02', '10', ?)", encuesta + "00000", encuesta + "00000");

    program.signIn(Program.USER, Program.PASSWORD);
    String first = program.post("catalogs/encuestas/caldedex/encuestas.html", "ResponseContainerId", "EncuestaT16", "IdEncuesta", encuesta).body();
    assertTrue(first.contains("Primera T16") && first.contains("Como fue su visita?"), first);
    assertTrue(first.contains("Excelente T16") && first.contains("Mala T16"), first);
    // The inactive answer and the second question must both be missing from the first page.
    assertFalse(first.contains("Retirada T16") || first.contains("Segunda T16"), first);
    assertTrue(first.contains("catalogs/encuestas/caldedex/encuesta.html") && first.contains("catalogs/encuestas/caldedex/despedida.html"), first);

    // Passing IdPreguntaSiguiente asks for T16EP02 instead, and its page must show only that
    // question's answer.
    String next = program.post("catalogs/encuestas/caldedex/encuestas.html", "ResponseContainerId", "EncuestaT16", "IdEncuesta", encuesta,
        "IdPreguntaSiguiente", "T16EP02").body();
    assertTrue(next.contains("Recomendaria la agencia?") && next.contains("Si T16"), next);
    assertFalse(next.contains("Excelente T16"), next);

    Program.sql("Delete From sicopbdc.EncuestasPreguntas Where IdEncuesta = ?", encuesta);
    Program.sql("Delete From sicopbdc.EncuestasRespuestas Where IdPregunta Like 'T16EP%'");
  }
}
