package com.caldedex.web.pages.reportes.bitacoraerroresdescargaleads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The log of lead downloads: the downloads of the range, narrowed to the failed ones, with the lead's XML shown as text. */
class BitacoraErroresDescargaLeadsTest
{
  @Test
  void failedDownloadsAreListed() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // One download that went well and one that failed, both today.
    Program.sql("Insert Into sicop_distribuidor_demo.LOGLEADS (IDREQUEST, IDLEAD, XML, registro, STATUS, MENSAJE) Values "
        + "(?, ?, '<lead>ok</lead>', Now(), '0', 'Descargado'), (?, ?, '<lead>sin correo</lead>', Now(), '2', 'Falta el correo')",
        id + "R1", id + "L1", id + "R2", id + "L2");

    program.signIn(Program.USER, Program.PASSWORD);
    // A range of one year is always allowed, whatever the dealer's limit of days.
    LocalDate from = today.minusDays(364);
    HttpResponse<String> results = program.post("reportes/bitacoraerroresdescargaleads/results.html",
        "IdFechaInicioYear", "" + from.getYear(), "IdFechaInicioMonth", "" + from.getMonthValue(), "IdFechaInicioDay", "" + from.getDayOfMonth(),
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
        "Estatus", "1", "boton", "filter", "back", "", "ResponseContainerId", "MainFrameRecordDisplay");

    assertEquals(200, results.statusCode());
    String html = results.body().replace("\\x3C", "<");
    List<String> row = Program.row(html, id + "R2");
    // Id request, Id lead, XML, Registro, Status, Mensaje
    assertEquals(id + "L2", row.get(1), row.toString());
    assertEquals("&ltlead&gtsin correo&lt/lead&gt", row.get(2), row.toString());
    assertEquals("2", row.get(4), row.toString());
    assertEquals("Falta el correo", row.get(5), row.toString());
    assertFalse(html.contains(id + "R1"), html);
  }

  /** The dates the log reports refuse: an end after today, and a range longer than the dealer's limit of days (but a year). */
  @Test
  void datesOutOfBoundsAreRefused() throws Exception
  {
    Program program = new Program();
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    int limite = Integer.parseInt(Program.sql("Select Coalesce(DiasConsultaReporte, 0) From sicopdb.Distribuidores Where IdDistribuidor = 'DEM001'"));
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> futuro = results(program, today, today.plusDays(1));
    assertTrue(futuro.body().contains("La fecha del reporte no puede ser mayor al d"), futuro.body());
    assertFalse(futuro.body().contains("setContainerContent"), futuro.body());

    HttpResponse<String> largo = results(program, today.minusDays(limite + 1), today);
    assertTrue(largo.body().contains("Rango de fechas invalido"), largo.body());
    assertFalse(largo.body().contains("setContainerContent"), largo.body());
  }

  private static HttpResponse<String> results(Program program, LocalDate from, LocalDate to) throws Exception
  {
    return program.post("reportes/bitacoraerroresdescargaleads/results.html",
        "IdFechaInicioYear", "" + from.getYear(), "IdFechaInicioMonth", "" + from.getMonthValue(), "IdFechaInicioDay", "" + from.getDayOfMonth(),
        "IdFechaFinYear", "" + to.getYear(), "IdFechaFinMonth", "" + to.getMonthValue(), "IdFechaFinDay", "" + to.getDayOfMonth(),
        "Estatus", "1", "boton", "filter", "back", "", "ResponseContainerId", "MainFrameRecordDisplay");
  }
}
