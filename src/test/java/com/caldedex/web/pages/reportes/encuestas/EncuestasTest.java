/*
 * Seeds a source, a survey with one question and two answers, and three prospects who each took
 * the survey today and gave one answer. It then GETs the survey's results and the prospects behind
 * the yes answer. Both requests carry the same range over FechaAplicada, built once from the
 * database's date.
 */
package com.caldedex.web.pages.reportes.encuestas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The survey results: per question of a survey, the prospects that gave each answer and their share, and the prospects behind an answer. */
class EncuestasTest
{
  @Test
  void answersAreCountedPerQuestion() throws Exception
  {
    Program program = new Program();
    String id = "T04E" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // One question with two answers: Ana and Beto, who came by the same source, said yes today, Carla said no.
    Program.sql("Insert Into sicop_marca_demo.Fuentes (IdFuente, Nombre, Activo) Values (?, ?, '1')", id, "Fuente " + id);
    Program.sql("Insert Into " + db + "Encuestas (IdEncuesta, Nombre, Activo) Values (?, ?, '1')", id, "Encuesta " + id);
    Program.sql("Insert Into " + db + "EncuestasPreguntas (IdEncuesta, IdPregunta, Pregunta) Values (?, ?, ?)", id, id + "P", "Pregunta " + id);
    Program.sql("Insert Into " + db + "EncuestasPreguntasRespuestas (IdEncuesta, IdPregunta, IdRespuesta, Respuesta) Values (?, ?, ?, ?), (?, ?, ?, ?)",
        id, id + "P", id + "S", "Si " + id, id, id + "P", id + "N", "No " + id);
    String[][] respuestas = { { "Ana", "S" }, { "Beto", "S" }, { "Carla", "N" } };
    for (String[] r : respuestas)
    {
      Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, Materno, IdFuente, PrimerContacto, Registro) Values (?, ?, ?, '', ?, Now(), Now())", id + r[0], r[0], id, id);
      // FechaAplicada is the date the range filters on (fechaTipo=FechaAplicada), so each prospect
      // needs this row to be counted.
      Program.sql("Insert Into " + db + "ProspectosEncuestasAplicada (IdProspecto, IdEncuesta, FechaAplicada) Values (?, ?, Now())", id + r[0], id);
      // The answer id is the survey id plus S or N, which matches the answers inserted above.
      Program.sql("Insert Into " + db + "ProspectosEncuestas (IdEncuesta, IdProspecto, IdPregunta, IdRespuesta, Fecha) Values (?, ?, ?, ?, Now())", id, id + r[0], id + "P", id + r[1]);
    }

    program.signIn(Program.USER, Program.PASSWORD);
    // The string starts with "&" because both requests append it after their other query
    // parameters.
    String range = "&fechaTipo=FechaAplicada&FechaIYear=" + today.getYear() + "&FechaIMonth=" + today.getMonthValue() + "&FechaIDay=" + today.getDayOfMonth()
        + "&FechaFYear=" + today.getYear() + "&FechaFMonth=" + today.getMonthValue() + "&FechaFDay=" + today.getDayOfMonth();
    HttpResponse<String> results = program.get("reportes/encuestas/results.html?IdEncuesta=" + id + range);

    assertEquals(200, results.statusCode());
    // The answers' table (their names stand in the chart too).
    String html = results.body().substring(results.body().indexOf("EncuestasResultadosView0Body"));
    assertTrue(results.body().contains("Pregunta " + id), results.body());
    // Respuesta, Total, %
    assertEquals(List.of("Si " + id, "2", "66.67%"), Program.row(html, "Si " + id));
    // There are three answers in all: 2 of 3 gives 66.67% and 1 of 3 gives 33.33%, rounded to two
    // decimals.
    assertEquals(List.of("No " + id, "1", "33.33%"), Program.row(html, "No " + id));

    // The prospects who said yes.
    HttpResponse<String> prospectos = program.get("reportes/encuestas/prospectos.html?IdEncuesta=" + id + "&IdPregunta=" + id + "P&IdRespuesta=" + id + "S" + range);
    assertEquals(200, prospectos.statusCode());
    // The row is found by name and Paterno. Its index 5 holds the name of the source Ana came by.
    assertEquals("Fuente " + id, Program.row(prospectos.body(), "Ana " + id).get(5));
    assertTrue(prospectos.body().contains("Beto " + id), prospectos.body());
    // Carla answered no, so she must not be listed.
    assertFalse(prospectos.body().contains("Carla " + id), prospectos.body());
  }
}
