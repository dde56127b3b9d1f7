/*
 * Posts the service settings of a dealer id that has no row yet. The first post sends only the
 * period and must create the row with default hours. A later post sends only the end hour and
 * minute, and must change just that column while still leaving one row. A second test fills the
 * edit dialog's form and checks that the list shows the new start time.
 */
package com.caldedex.web.pages.catalogs.configuracion.servicio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The service settings of a digital dealer: the first change creates them with the default hours, later ones change one value. */
class ConfiguracionServicioTest
{
  @Test
  void firstChangeCreatesTheSettingsAndLaterOnesUpdateThem() throws Exception
  {
    Program program = new Program();
    String dealer = "T12CS" + System.currentTimeMillis() % 100000;
    String table = "sicopdb.DistribuidoresServicio";

    program.signIn(Program.USER, Program.PASSWORD);
    program.post("catalogs/configuracion/servicio/update.html", "IdDistribuidorDigital", dealer, "PeriodoRecepcion", "30");
    // Concat_WS joins the three columns with a pipe, so a single query checks period, start and
    // end.
    assertEquals("30|08:00:00|18:00:00", Program.sql("Select Concat_WS('|', Periodo, HoraInicio, HoraFin) From " + table + " Where IdDistribuidor = ?", dealer));

    // Hour 19 and minute 30 combine into 19:30:00, while the period and start keep their earlier
    // values.
    program.post("catalogs/configuracion/servicio/update.html", "IdDistribuidorDigital", dealer, "HoraFinHour", "19", "HoraFinMinute", "30");
    assertEquals("30|08:00:00|19:30:00", Program.sql("Select Concat_WS('|', Periodo, HoraInicio, HoraFin) From " + table + " Where IdDistribuidor = ?", dealer));
    assertEquals("1", Program.sql("Select Count(*) From " + table + " Where IdDistribuidor = ?", dealer));
  }

  @Test
  void theListShowsTheSettingsSavedInTheDialog() throws Exception
  {
    Program program = new Program();
    String dealer = "T68CS" + System.currentTimeMillis() % 100000;
    // The %20 is an encoded space in the field's display name.
    String edit = "catalogs/configuracion/servicio/edit.html?Campo=Hora%20Inicial&IdDistribuidorDigital=" + dealer;

    program.signIn(Program.USER, Program.PASSWORD);
    program.post("catalogs/configuracion/servicio/update.html", Program.form(program.get(edit).body(), "HoraInicioHour", "07", "HoraInicioMinute", "15"));
    assertEquals("07:15:00", Program.sql("Select HoraInicio From sicopdb.DistribuidoresServicio Where IdDistribuidor = ?", dealer));
    assertTrue(program.get("catalogs/configuracion/servicio/index.html?IdDistribuidorDigital=" + dealer).body().contains("07:15 horas"));
  }
}
