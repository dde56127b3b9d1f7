/*
 * Sets up caller id for the demo executive: a line number, a CDR database reached on this machine,
 * and one unanswered call from an unknown number today. It then posts a search over the whole of
 * today and checks that the call is listed and logged as not ignored. Next it posts the ignore
 * form with the same range plus the call's ids. The log row must then flip to ignored, and the
 * call must drop off the returned list.
 */
package com.caldedex.web.pages.call.identificador.llamadas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The caller id: an unanswered call of the user's line is listed (and logged in BitacoraCDR), then ignored. */
class IdentificadorTest
{
  @Test
  void unansweredCallIsListedAndThenIgnored() throws Exception
  {
    Program program = new Program();
    String did = "5550001111";
    String uniqueid = "t" + System.nanoTime();
    // The number is 56 followed by the last eight digits of nanoTime, zero-padded, so a remainder
    // of 12345 gives 5600012345.
    String caller = String.format("56%08d", System.nanoTime() % 100000000); // a number of no prospect, so the call is not a known caller's
    LocalDate today = LocalDate.now();

    // The user's line (DID), the telephone server's CDR database (this machine's), and one unanswered call on it.
    Program.sql("Update sicopbdc.Ejecutivos Set Telefono = ? Where IdEjecutivo = 'DEM001001'", did);
    // Deleting first leaves exactly one CDR connection row for the executive, however many times
    // the test runs.
    Program.sql("Delete From sicopbdc.EjecutivosTelefoniacdr Where IdEjecutivo = 'DEM001001'");
    Program.sql("Insert Into sicopbdc.EjecutivosTelefoniacdr (IdEjecutivo, User, Password, IP, Port) Values ('DEM001001', 'root', '', '127.0.0.1', '3306')");
    // Earlier runs' calls on this line and their log rows are removed, so the page sees only this
    // run's call.
    Program.sql("Delete From asteriskcdrdb.cdr Where did = ?", did);
    Program.sql("Delete From sicop_distribuidor_demo.BitacoraCDR Where did = ?", did);
    Program.sql("Insert Into asteriskcdrdb.cdr (calldate, clid, src, dst, disposition, lastapp, did, uniqueid) Values (?, ?, ?, ?, 'NO ANSWER', 'Dial', ?, ?)",
        today + " 10:00:00", caller, caller, did, did, uniqueid);

    program.signIn(Program.USER, Program.PASSWORD);
    // The fields alternate name and value, the shape program.post takes, and the range spans today
    // from 00:00 to 23:59.
    String[] range = { "InicioYear", "" + today.getYear(), "InicioMonth", "" + today.getMonthValue(), "InicioDay", "" + today.getDayOfMonth(),
        "InicioHour", "0", "InicioMinute", "0", "FinYear", "" + today.getYear(), "FinMonth", "" + today.getMonthValue(),
        "FinDay", "" + today.getDayOfMonth(), "FinHour", "23", "FinMinute", "59" };

    HttpResponse<String> search = program.post("call/identificador/llamadas/search.html", range);

    assertEquals(200, search.statusCode());
    assertTrue(search.body().contains("Ignorar-" + uniqueid), search.body());
    assertTrue(search.body().contains(caller), search.body());
    // The search itself writes the log: right after it, the BitacoraCDR row for the uniqueid
    // exists with ignorado 0.
    assertEquals("0", Program.sql("Select ignorado From sicop_distribuidor_demo.BitacoraCDR Where uniqueid = ?", uniqueid));

    // The array holds four entries more than the range: its ten pairs plus uniqueid and
    // telefonoIdentificador, 24 entries in all.
    String[] ignore = new String[range.length + 4];
    System.arraycopy(range, 0, ignore, 0, range.length);
    ignore[range.length] = "uniqueid";
    ignore[range.length + 1] = uniqueid;
    ignore[range.length + 2] = "telefonoIdentificador";
    ignore[range.length + 3] = caller;
    HttpResponse<String> ignored = program.post("call/identificador/llamadas/ignonar.html", ignore);

    assertEquals(200, ignored.statusCode());
    assertEquals("1", Program.sql("Select ignorado From sicop_distribuidor_demo.BitacoraCDR Where uniqueid = ?", uniqueid));
    assertFalse(ignored.body().contains("Ignorar-" + uniqueid), ignored.body());
  }
}
