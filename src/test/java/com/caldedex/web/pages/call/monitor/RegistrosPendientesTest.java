/*
 * Verifies that the pending count on a call-centre user's monitor leaves out records older than 15
 * days. It reads the count after one current pending record exists, adds a record dated 40 days
 * back, and expects the same count. A new user built from a millisecond suffix keeps the count
 * apart from other runs.
 */
package com.caldedex.web.pages.call.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call monitor (call/monitor/index.html) of a call-centre user counts the pending, unrated records of the last 15 days. */
class RegistrosPendientesTest
{
  @Test
  void recordsOlderThan15DaysAreNotCounted() throws Exception
  {
    Program program = new Program();
    // The remainder modulo 100000 keeps the suffix to at most five digits, for example
    // "T105M42817".
    String user = "T105M" + System.currentTimeMillis() % 100000;

    Program.copyUser(user, user + "@caldedex.local");
    Program.sql("Update sicopbdc.Ejecutivos Set IdPuesto = 'PR002' Where IdEjecutivo = ?", user);
    Program.sql("Insert Into sicopbdc.EncuestasDistribuidores (IdEncuesta, IdDistribuidor, Activo) Values (?, ?, '1')", user, user);
    Program.sql("Insert Into sicopbdc.EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdDistribuidor, Consulta, Status, Calidad) Values (?, ?, ?, Now(), 'PD', 'SC')", user + "N", user, user);
    program.signIn(user + "@caldedex.local", Program.PASSWORD);
    String total = pending(program);

    // Forty days back lies outside the 15-day window, so the total must not change.
    Program.sql("Insert Into sicopbdc.EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdDistribuidor, Consulta, Status, Calidad) Values (?, ?, ?, Now() - Interval 40 Day, 'PD', 'SC')", user + "V", user, user);
    assertEquals(total, pending(program));
  }

  /**
   * Loads the monitor page and returns the fourth cell (index 3) of the row labelled Pendiente as
   * text, so the two counts are compared as strings.
   */
  private static String pending(Program program) throws Exception
  {
    return Program.row(program.get("call/monitor/index.html").body(), ">Pendiente<").get(3);
  }
}
