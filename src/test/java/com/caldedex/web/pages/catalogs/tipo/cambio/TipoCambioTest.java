package com.caldedex.web.pages.catalogs.tipo.cambio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The quote's exchange rate: a new rate is set where the settings keep it and logged with its user; a rate that is no number is refused. */
class TipoCambioTest
{
  @Test
  void rateIsSetLoggedAndListed() throws Exception
  {
    Program program = new Program();
    String rate = "19." + System.currentTimeMillis() % 10000;
    String settings = "sicop_distribuidor_demo.Configuracion";

    program.signIn(Program.USER, Program.PASSWORD);
    assertTrue(program.post("catalogs/tipo/cambio/insert.html", "TypeInsert", "0", "TipoDeCambio", "abc").body().contains("Error al guardar el Tipo de Cambio"));

    program.post("catalogs/tipo/cambio/insert.html", "TypeInsert", "0", "TipoDeCambio", rate);
    assertEquals(rate, Program.sql("Select Valor From " + settings + " Where Proceso = 'Cotizacion' And Variable = 'TipoCambio'"));
    assertEquals("DEM001001", Program.sql("Select IdUsuario From sicopbdc.bitacoratiposdecambio Where TipoDeCambio = ? And Tipo = '0'", rate));
    assertTrue(program.get("catalogs/tipo/cambio/index.html").body().contains(rate));
  }

  @Test
  void platesTaxIsKeptAndReopened() throws Exception
  {
    Program program = new Program();
    String tax = "16." + System.currentTimeMillis() % 10000;

    program.signIn(Program.USER, Program.PASSWORD);
    program.post("catalogs/tipo/cambio/insert.html?TypeInsert=1", Program.form(program.get("catalogs/tipo/cambio/index.html").body(), "ImpuestoPlacas", tax));
    assertEquals(tax, Program.sql("Select Valor From sicop_distribuidor_demo.Configuracion Where Proceso = 'Cotizacion' And Variable = 'ImpuestoPlacas'"));
    assertEquals(tax, Program.control(program.get("catalogs/tipo/cambio/index.html").body(), "ImpuestoPlacas"));
  }
}
