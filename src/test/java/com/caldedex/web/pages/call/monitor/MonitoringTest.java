/*
 * Checks that posting an extension to the listen-in page makes the exchange record a call from
 * extension 2010 to the monitored extension, and that the page logs each monitored extension for
 * the signed-in user. The exchange setup and teardown are borrowed from LlamadaTest, so they run
 * once around all tests in the class.
 */
package com.caldedex.web.pages.call.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;
import com.caldedex.web.pages.call.manager.LlamadaTest;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The call monitor's listen-in (call/monitor/monitoring.html): the supervisor's exchange calls the supervisor's extension into the monitored one. */
class MonitoringTest
{
  @BeforeAll
  static void exchange() throws Exception
  {
    // Reuses the call manager tests' exchange configuration; restore() undoes it after all tests.
    LlamadaTest.exchange();
  }

  @AfterAll
  static void restore() throws Exception
  {
    LlamadaTest.restore();
  }

  @Test
  void listenInReachesTheExchangeAndEachExtensionIsLogged() throws Exception
  {
    Program program = new Program();
    // CDR and log rows from earlier runs are removed first, so the single-value queries below see
    // only this run's rows.
    Program.sql("Delete From asteriskcdrdb.cdr Where clid In ('Extesion_Monitoreada:2099', 'Extesion_Monitoreada:2098')");
    Program.sql("Delete From sicopbdc.BitacoraMonitorTelefonia Where IdUsuario = 'DEM001001'");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> monitor = program.post("call/monitor/monitoring.html", "extensionMonitorear", "2099");
    // A second extension is posted so that the log assertion proves both extensions are recorded,
    // not just the last one.
    program.post("call/monitor/monitoring.html", "extensionMonitorear", "2098");

    assertEquals(200, monitor.statusCode());
    // Both calls must have 2010 as their source; the destination is matched by suffix only.
    assertEquals("2010", Program.sql("Select src From asteriskcdrdb.cdr Where clid = 'Extesion_Monitoreada:2099' And dst Like '%2099'"));
    assertEquals("2010", Program.sql("Select src From asteriskcdrdb.cdr Where clid = 'Extesion_Monitoreada:2098' And dst Like '%2098'"));
    // Group_Concat ordered by Extension turns the two log rows into one deterministic string.
    assertEquals("2098,2099", Program.sql("Select Group_Concat(Extension Order By Extension) From sicopbdc.BitacoraMonitorTelefonia Where IdUsuario = 'DEM001001'"));
  }
}
