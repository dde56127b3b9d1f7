package com.caldedex.web.pages.catalogs.configuracion.servicio;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
    String table = "sicopdb.DistribuidorServicio";

    program.signIn(Program.USER, Program.PASSWORD);
    program.post("catalogs/configuracion/servicio/update.html", "IdDistribuidorDigital", dealer, "PeriodoRecepcion", "30");
    assertEquals("30|08:00:00|18:00:00", Program.sql("Select Concat_WS('|', Periodo, HoraInicio, HoraFin) From " + table + " Where IdDistribuidor = ?", dealer));

    program.post("catalogs/configuracion/servicio/update.html", "IdDistribuidorDigital", dealer, "HoraFinHour", "19", "HoraFinMinute", "30");
    assertEquals("30|08:00:00|19:30:00", Program.sql("Select Concat_WS('|', Periodo, HoraInicio, HoraFin) From " + table + " Where IdDistribuidor = ?", dealer));
    assertEquals("1", Program.sql("Select Count(*) From " + table + " Where IdDistribuidor = ?", dealer));
  }
}
