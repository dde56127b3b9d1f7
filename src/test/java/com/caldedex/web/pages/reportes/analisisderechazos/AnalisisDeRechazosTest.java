/*
 * Uses a fixed executive id, removes that id's rows from earlier runs, and seeds one prospect with
 * three rejections. It then posts the rejection analysis three times: indicator 5 for the period,
 * the same query with a rejection type filter after one rejection gets that type, and the
 * executives' drill-down of indicator 2 with a temperature range after the prospect is marked as
 * valued. Each check finds the executive's row by full name.
 */
package com.caldedex.web.pages.reportes.analisisderechazos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The rejection analysis by executive: the rejections dated in the period are counted per executive. */
class AnalisisDeRechazosTest
{
  @Test
  void rejectionsInThePeriodAreCountedPerExecutive() throws Exception
  {
    Program program = new Program();
    String id = "T03RECHAZO";
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // Because the id is fixed, rows left by a previous run would change the counts. The rows that
    // refer to the prospect and executive are removed before the prospect and executive
    // themselves.
    Program.sql("Delete From " + db + "Rechazos Where IdEjecutivo = ?", id);
    Program.sql("Delete From " + db + "ProspectosTipoNegocio Where IdProspecto = ?", id + "P");
    Program.sql("Delete From " + db + "ProspectosTemperatura Where IdProspecto = ?", id + "P");
    Program.sql("Delete From " + db + "Prospectos Where IdProspecto = ?", id + "P");
    Program.sql("Delete From " + db + "Ejecutivos Where IdEjecutivo = ?", id);
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Rechazos', ?, 'Prueba', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Cliente', 'Rechazado', ?, Now())", id + "P", id);
    Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdTipoNegocio, Registro, Activo) Values (?, '', Now(), 1)", id + "P");
    // two rejections today and one a year ago, outside the period
    for (String[] r : new String[][] { { "A", "0" }, { "B", "0" }, { "C", "365" } })
      Program.sql("Insert Into " + db + "Rechazos (IdRechazo, IdProspecto, IdEjecutivo, Fecha) Values (?, ?, ?, Now() - Interval ? Day)", id + r[0], id + "P", id, r[1]);

    program.signIn(Program.USER, Program.PASSWORD);
    // From yesterday to tomorrow, rejections A and B dated now fall inside and C, a year back,
    // falls outside, giving 2.
    LocalDate from = today.minusDays(1), to = today.plusDays(1);
    HttpResponse<String> results = program.post("analisisderechazos/results.html", "Indicador", "5", "IdExecutive", id, "tipoFecha", "Fecha",
        "FechaIYear", "" + from.getYear(), "FechaIMonth", "" + from.getMonthValue(), "FechaIDay", "" + from.getDayOfMonth(),
        "FechaFYear", "" + to.getYear(), "FechaFMonth", "" + to.getMonthValue(), "FechaFDay", "" + to.getDayOfMonth(),
        "ResponseContainerId", "AnalisisDeRechazoResultsContainer");

    assertEquals(200, results.statusCode());
    // Each literal \x3C in the response is turned into '<' before the tags are replaced.
    String body = results.body().replace("\\x3C", "<");
    int at = body.indexOf("Rechazos " + id + " Prueba");
    assertTrue(at >= 0, body);
    String row = body.substring(at, body.indexOf("</tr>", at)).replaceAll("<[^>]*>", "|");
    // Tags become bars, so a cell holding exactly 2 reads |2|.
    assertTrue(row.matches("(?s).*\\|2\\|.*"), row);

    // The form's rejection type (IdTipoRechazo) counts only the rejections of that type.
    Program.sql("Update " + db + "Rechazos Set IdTipoDeRechazo = ? Where IdRechazo = ?", "T1", id + "A");
    // With only A set to T1, the same row's count drops from 2 to 1.
    body = program.post("analisisderechazos/results.html", "Indicador", "5", "IdExecutive", id, "IdTipoRechazo", "T1", "tipoFecha", "Fecha",
        "FechaIYear", "" + from.getYear(), "FechaIMonth", "" + from.getMonthValue(), "FechaIDay", "" + from.getDayOfMonth(),
        "FechaFYear", "" + to.getYear(), "FechaFMonth", "" + to.getMonthValue(), "FechaFDay", "" + to.getDayOfMonth(),
        "ResponseContainerId", "AnalisisDeRechazoResultsContainer").body().replace("\\x3C", "<");
    at = body.indexOf("Rechazos " + id + " Prueba");
    row = body.substring(at, body.indexOf("</tr>", at)).replaceAll("<[^>]*>", "|");
    assertTrue(row.matches("(?s).*\\|1\\|.*"), row);

    // Indicator 2 (valued trade-ins) with the temperature filter: the executives' drill-down of the concept lists the executive.
    Program.sql("Update " + db + "Prospectos Set Valuacion = '1' Where IdProspecto = ?", id + "P");
    // Valuacion '1' and a temperature of 50, inside the posted 10 to 90, let the prospect pass
    // both filters of the drill-down.
    Program.sql("Insert Into " + db + "ProspectosTemperatura (IdProspecto, Temperatura) Values (?, 50)", id + "P");
    body = program.post("analisisderechazos/resultsejecutivos.html", "Indicador", "2", "Concepto", "SE VALUO AUTO USADO", "IdExecutive", id,
        "TempMin", "10", "TempMax", "90", "tipoFecha", "Fecha",
        "FechaIYear", "" + from.getYear(), "FechaIMonth", "" + from.getMonthValue(), "FechaIDay", "" + from.getDayOfMonth(),
        "FechaFYear", "" + to.getYear(), "FechaFMonth", "" + to.getMonthValue(), "FechaFDay", "" + to.getDayOfMonth(),
        "ResponseContainerId", "AnalisisDeRechazoResultsContainer").body().replace("\\x3C", "<");
    // The drill-down is only checked for listing the executive's name, not for a count.
    assertTrue(body.contains("Rechazos " + id + " Prueba"), body);
  }
}
