/*
 * Seeds one survey with one question and two answers, and four prospects that each gave one
 * answer, then signs in and reads the results page for one month. Three prospects fall inside the
 * requested month and one falls two months later, so the page counts three answers: two of one
 * answer and one of the other. Each id is the run's key plus a one-letter suffix, so every run
 * adds its own rows and counts only those.
 */
package com.caldedex.web.pages.call.center.reports.encuestas.resultados;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The survey results: the answers given to each question of a survey in the period, counted. */
class ResultadosTest
{
  @Test
  void resultsCountTheAnswersOfThePeriod() throws Exception
  {
    Program program = new Program();
    // Milliseconds modulo 100000 give up to five digits: a clock ending in 12345 yields T09R12345,
    // and the survey then has the key T09R12345E.
    String key = "T09R" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicopbdc.Encuestas (IdEncuesta, Titulo, Activo) Values (?, 'Encuesta resultados', 1)", key + "E");
    Program.sql("Insert Into sicopbdc.EncuestasPreguntas (IdEncuesta, IdPregunta, Titulo, Activo) Values (?, ?, 'Le atendieron bien?', 1)", key + "E", key + "P");
    Program.sql("Insert Into sicopbdc.EncuestasRespuestas (IdRespuesta, Titulo, Activo, IdPregunta) Values (?, 'Respuesta Si', 1, ?), (?, 'Respuesta No', 1, ?)",
        key + "S", key + "P", key + "N", key + "P");
    String prospecto = "Insert Into sicopbdc.EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdDistribuidor, PrimerContacto) Values (?, ?, 'DEM001', ?)";
    Program.sql(prospecto, key + "1", key + "E", "2026-02-10 10:00:00");
    Program.sql(prospecto, key + "2", key + "E", "2026-02-11 10:00:00");
    Program.sql(prospecto, key + "3", key + "E", "2026-02-12 10:00:00");
    // The fourth prospect lies outside the requested range, so its answer must not be counted.
    Program.sql(prospecto, key + "4", key + "E", "2026-04-01 10:00:00");
    String resultado = "Insert Into sicopbdc.EncuestasResultados (IdDetalleEncuesta, IdRespuesta) Values (?, ?)";
    Program.sql(resultado, key + "1", key + "S");
    Program.sql(resultado, key + "2", key + "S");
    Program.sql(resultado, key + "3", key + "N");
    Program.sql(resultado, key + "4", key + "N");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String results = program.get("call/center/reports/encuestas/resultados/search.html?IdEncuesta=" + key + "E"
        + "&InicioYear=2026&InicioMonth=02&InicioDay=01&FinYear=2026&FinMonth=02&FinDay=28").body();
    assertTrue(results.contains("Encuesta resultados") && results.contains("Le atendieron bien?"), results);
    // The answers are expected in this order with counts 1 and 2; the [^<]* lets a count cell
    // carry trailing text after the number.
    assertTrue(results.matches("(?s).*>Respuesta No</td><td[^>]*>1[^<]*</td>.*>Respuesta Si</td><td[^>]*>2[^<]*</td>.*"), results);
    // The percentages are over the three answers in range: 1 of 3 gives 33.33% and 2 of 3 gives
    // 66.67%, both with two decimals.
    assertTrue(results.contains(">33.33%<") && results.contains(">66.67%<"), results);
  }
}
