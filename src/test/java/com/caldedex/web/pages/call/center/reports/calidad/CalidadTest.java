/*
 * Seeds a brand, dealer, survey, executive, car and version, plus two survey prospect rows: a
 * qualified call with a complaint and a recording, and a second call without either. It requests
 * the quality report for that brand over two days. It checks that only the qualified call is
 * listed, with its executive, version, length in seconds, complaint mark and recording time.
 */
package com.caldedex.web.pages.call.center.reports.calidad;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The quality report: a brand's qualified survey calls in the period, with their length, complaint and recordings. */
class CalidadTest
{
  @Test
  void reportListsTheQualifiedCallsOfThePeriod() throws Exception
  {
    Program program = new Program();
    // "T09C" plus five clock digits; suffixes D, E, X, A, P, 1 and 2 derive the other ids.
    String key = "T09C" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicopbdc.Marcas (IdMarca, Nombre, Activo) Values (?, 'Marca calidad', '1')", key);
    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdMarca) Values (?, 'Distribuidor calidad', 1, ?)", key + "D", key);
    Program.sql("Insert Into sicopbdc.Encuestas (IdEncuesta, Titulo, Activo) Values (?, 'Encuesta calidad', 1)", key + "E");
    Program.sql("Insert Into sicopbdc.EncuestasDistribuidores (IdEncuesta, IdDistribuidor, Activo) Values (?, ?, '1')", key + "E", key + "D");
    Program.sql("Insert Into sicopbdc.Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo) Values (?, 'Eva', 'Ejecutiva', 'Calidad', 1)", key + "X");
    Program.sql("Insert Into sicopbdc.Autos (IdAuto, Nombre, IdMarca, Activo) Values (?, 'Auto calidad', ?, 1)", key + "A", key);
    Program.sql("Insert Into sicopbdc.Productos (IdProducto, Nombre, IdAuto, Activo) Values (?, 'Version calidad', ?, '1')", key + "P", key + "A");
    // Template shared by both calls: Status is fixed to 'CL' and Urgente to 0, while times,
    // Calidad and Queja vary.
    String prospecto = "Insert Into sicopbdc.EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdMarca, IdDistribuidor, IdEjecutivo, IdAuto, IdProducto, "
        + "NombreCompleto, Inicio, Fin, Status, Calidad, Queja, Urgente) Values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'CL', ?, ?, 0)";
    // The first call lasts from 10:00 to 10:05, which is 300 seconds, with Calidad IC and Queja 1.
    Program.sql(prospecto, key + "1", key + "E", key, key + "D", key + "X", key + "A", key + "P", "Cliente calificado",
        "2026-03-02 10:00:00", "2026-03-02 10:05:00", "IC", 1);
    // The second call lasts one minute, with Calidad SP and Queja 0.
    Program.sql(prospecto, key + "2", key + "E", key, key + "D", key + "X", key + "A", key + "P", "Cliente sin posibilidad",
        "2026-03-02 11:00:00", "2026-03-02 11:01:00", "SP", 0);
    // A recording only for the first call, starting when the call starts.
    Program.sql("Insert Into sicopbdc.EncuestasGrabaciones (IdDetalleEncuesta, Inicio, Archivo) Values (?, '2026-03-02 10:00:00', 'http://localhost/g1.wav')", key + "1");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    // The period is the first two days of the month with IdStatus=1. Runs of spaces are collapsed
    // so that the joined name can be matched.
    String results = program.get("call/center/reports/calidad/results.html?IdMarca=" + key + "&IdStatus=1"
        + "&InicioYear=2026&InicioMonth=3&InicioDay=1&FinYear=2026&FinMonth=3&FinDay=2").body().replaceAll(" +", " ");
    assertTrue(results.contains("Cliente calificado") && results.contains("Eva Ejecutiva Calidad") && results.contains("Version calidad"), results);
    // ">300<" is the first call's length in seconds, and the start time is shown in day/month/year
    // form.
    assertTrue(results.contains(">300<") && results.contains("Queja:") && results.contains("02/03/2026 10:00"), results);
    // The second call must not appear in the report.
    assertFalse(results.contains("Cliente sin posibilidad"), results);
  }
}
