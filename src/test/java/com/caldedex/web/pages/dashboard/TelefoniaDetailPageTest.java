/*
 * Writes one call-log row on a fixed day, then asks the telephony detail for that day and for the
 * following day.
 */
package com.caldedex.web.pages.dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The dashboard's telephony detail (telefoniadetail.html): the user's calls of the range and their count, from BitacoraDeTelefonia. */
class TelefoniaDetailPageTest
{
  @Test
  void callsOfTheRangeAreListedAndCounted() throws Exception
  {
    Program program = new Program();
    // The number is 55 followed by eight digits, because 10000000 plus a remainder below 90000000
    // always falls between 10000000 and 99999999.
    String telefono = "55" + (10000000 + System.currentTimeMillis() % 90000000);

    // Deleting the fixed id first lets the test run again without creating a duplicate row.
    Program.sql("Delete From sicop_distribuidor_demo.BitacoraDeTelefonia Where IdBitacora = 'T14T1'");
    Program.sql("Insert Into sicop_distribuidor_demo.BitacoraDeTelefonia (IdBitacora, IdEjecutivo, Inicio, Fin, Tipo, Origen, Telefono, Ext) Values "
        + "('T14T1', 'DEM001001', '2031-03-04 10:00:00', '2031-03-04 10:02:05', 1, 'Saliente', ?, '201')", telefono);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> detail = program.get("dashboard/telefoniadetail.html?InicioTelefonia=2031-03-04&FinTelefonia=2031-03-04");

    assertEquals(200, detail.statusCode());
    assertTrue(detail.body().contains(telefono), detail.body());
    // The call runs from 10:00:00 to 10:02:05, which is 2 minutes 5 seconds or 125 seconds, and
    // the page is expected to show that figure.
    assertTrue(detail.body().contains("125"), detail.body());
    // The following day lacks this call, yet the page must still render its Llamadas heading.
    assertTrue(program.get("dashboard/telefoniadetail.html?InicioTelefonia=2031-03-05&FinTelefonia=2031-03-05").body().contains("Llamadas"));
  }
}
