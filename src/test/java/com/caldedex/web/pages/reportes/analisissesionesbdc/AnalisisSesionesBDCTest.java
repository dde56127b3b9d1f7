/*
 * Builds one executive with a 45-minute session today and links two follow-ups of one prospect to
 * that session. It then posts the session analysis for yesterday through tomorrow and reads that
 * executive's row. Ids carry a time-based suffix and are never deleted, so each run adds fresh
 * rows beside the earlier ones.
 */
package com.caldedex.web.pages.reportes.analisissesionesbdc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The BDC session analysis: per executive, the sessions held and their minutes, the contacts and appointments made in them. */
class AnalisisSesionesBDCTest
{
  @Test
  void sessionsAreMeasuredPerExecutive() throws Exception
  {
    Program program = new Program();
    // The nanoTime suffix keeps ids from colliding with rows left by earlier runs.
    String id = "T04S" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    // Today's date comes from the database clock, so the form's date range agrees with the Now()
    // values used in the inserts.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    // The daily goal of minutes the report measures the time against.
    if (Program.sql("Select Valor From " + db + "Configuracion Where Proceso = 'MonitorBDC' And Variable = 'MetaTiempo'") == null)
      Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('MonitorBDC', 'MetaTiempo', '60')");

    // One session of 45 minutes today, in which the executive made an appointment and a call.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Sesiones', ?, '', 1, 'DEM001', '')", id, id);
    // The session starts 45 minutes before Now() and ends at Now(), which gives the asserted "45
    // min.".
    Program.sql("Insert Into " + db + "SesionesBDCGM (IdSesion, IdEjecutivo, Inicio, Fin, Status) Values (?, ?, Now() - Interval 45 Minute, Now(), 1)", id + "S", id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Ana', ?, ?, Now())", id + "P", id, id);
    // G1 is programmed for tomorrow and has Cumplida set to 1900-01-01. G2 is programmed and
    // fulfilled now.
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida) Values "
        + "(?, ?, ?, Now(), Now() + Interval 1 Day, '1900-01-01'), (?, ?, ?, Now(), Now(), Now())", id + "G1", id + "P", id, id + "G2", id + "P", id);
    // The detail rows tie both follow-ups to the session, one as type C and one as type L.
    Program.sql("Insert Into " + db + "SesionesBDCGMDetalle (IdSesion, IdSeguimiento, Tipo, Confirmada) Values (?, ?, 'C', 0), (?, ?, 'L', 0)", id + "S", id + "G1", id + "S", id + "G2");

    program.signIn(Program.USER, Program.PASSWORD);
    // A range from yesterday through tomorrow contains today even near midnight.
    LocalDate from = today.minusDays(1), to = today.plusDays(1);
    HttpResponse<String> results = program.post("reportes/analisissesionesbdc/results.html",
        "IdFechaInicioYear", "" + from.getYear(), "IdFechaInicioMonth", "" + from.getMonthValue(), "IdFechaInicioDay", "" + from.getDayOfMonth(),
        "IdFechaFinYear", "" + to.getYear(), "IdFechaFinMonth", "" + to.getMonthValue(), "IdFechaFinDay", "" + to.getDayOfMonth(),
        "mostrarCitas", "0", "IdGrupo", "", "boton", "filter", "back", "", "ResponseContainerId", "MainFrameRecordDisplay");

    assertEquals(200, results.statusCode());
    // The HTML arrives inside a script with "<" escaped as \x3C, so it is unescaped before the row
    // is located by the executive's name.
    List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Sesiones " + id);
    // Ejecutivo, Sesiones esperadas, realizadas, %, Tiempo esperado, invertido, %, Contactos esperados, logrados, %, Citas esperadas, logradas, %
    assertEquals("1", row.get(2), row.toString());
    // Index 5 is the time invested, which matches the 45-minute session.
    assertEquals("45 min.", row.get(5), row.toString());
    // Both linked follow-ups count as contacts, hence 2.
    assertEquals("2", row.get(8), row.toString());
    // Only one of the two is counted as an appointment, hence 1.
    assertEquals("1", row.get(11), row.toString());
  }
}
