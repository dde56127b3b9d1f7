/*
 * Two tests of the survey-operator pages on the shared database. The first seeds one old operator
 * for a fresh survey key, posts two IdOperador values, and expects exactly the two new operators
 * to remain. The second seeds a survey with no operators and checks that its summary still names
 * the survey.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas.operadores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The operators of a survey: the operators chosen replace the ones the survey had. */
class EncuestasOperadoresTest
{
  @Test
  void chosenOperatorsReplaceTheSurveysOperators() throws Exception
  {
    Program program = new Program();
    String encuesta = "T09O" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicopbdc.EncuestasOperadores (IdOperador, IdEncuesta) Values ('T09VIEJO', ?)", encuesta);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    // IdOperador is posted twice, so the page receives one repeated field holding both choices.
    String updated = program.post("call/center/catalogs/encuestas/operadores/update.html", "IdEncuesta", encuesta,
        "IdOperador", "T09OP1", "IdOperador", "T09OP2").body();
    assertTrue(updated.contains("Registro actualizado correctamente"), updated);
    // Group_Concat ordered by key gives T09OP1,T09OP2 only if T09VIEJO was removed and no
    // duplicate was added.
    assertEquals("T09OP1,T09OP2", Program.sql("Select Group_Concat(IdOperador Order By IdOperador) From sicopbdc.EncuestasOperadores Where IdEncuesta = ?", encuesta));
  }

  @Test
  void summaryOfASurveyWithoutOperatorsShowsTheSurvey() throws Exception
  {
    Program program = new Program();
    String encuesta = "T09S" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicopbdc.Encuestas (IdEncuesta, Titulo, Activo) Values (?, 'Encuesta sin operadores T09', 1)", encuesta);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String summary = program.post("call/center/catalogs/encuestas/operadores/summary.html", "IdEncuesta", encuesta).body();
    assertTrue(summary.contains("Encuesta: Encuesta sin operadores T09"), summary);
  }
}
