/*
 * Seeds the help application MD00500001 if it is absent, adds one action and one frequent question
 * to it under a time-stamped id, and then reads help/summary.html for all three texts.
 */
package com.caldedex.web.pages.help;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The help summary shows the help application's description, its actions and its frequent questions. */
class HelpTest
{
  @Test
  void theSummaryShowsTheActionsAndQuestions() throws Exception
  {
    Program program = new Program();
    // The millisecond suffix modulo 1000000 keeps each run's titles distinct from earlier rows.
    String id = "T19H" + System.currentTimeMillis() % 1000000;

    // Insert Ignore keeps an existing application row, so the expected description is read back
    // from the table instead of assuming this literal.
    Program.sql("Insert Ignore Into sicopbdc.Aplicaciones (IdAplicacion, Titulo, Nombre, Activo, Descripcion) Values ('MD00500001', 'Ayuda', 'Ayuda', '1', 'Ayuda del sistema')");
    Program.sql("Insert Into sicopbdc.Accionables (IdAccionable, Titulo, IdAplicacion, Descripcion, Imagen) Values (?, ?, 'MD00500001', 'Abre la agenda', 'actions/add.png')", id, "Abrir " + id);
    Program.sql("Insert Into sicopbdc.PreguntasFrecuentes (IdPreguntaFrecuente, Pregunta, IdAplicacion, Respuesta) Values (?, ?, 'MD00500001', ?)", id, "Como agendo " + id + "?", "Desde la agenda " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> summary = program.get("help/summary.html");

    assertTrue(summary.body().contains(Program.sql("Select Descripcion From sicopbdc.Aplicaciones Where IdAplicacion = 'MD00500001'")), summary.body());
    assertTrue(summary.body().contains("Abrir " + id), summary.body());
    assertTrue(summary.body().contains("Como agendo " + id + "?"), summary.body());
    assertTrue(summary.body().contains("Desde la agenda " + id), summary.body());
  }
}
