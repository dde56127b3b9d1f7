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

  /** The form's inputs of length 0 take what is typed (no maxlength): the plates' tax typed is kept where the seed's setting is and shown. */
  @Test
  void platesTaxTypedIsSavedAndShown() throws Exception
  {
    Program program = new Program();
    String tax = "16." + System.currentTimeMillis() % 10000;
    String settings = "sicop_distribuidor_demo.Configuracion";

    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("catalogs/tipo/cambio/index.html").body();
    assertTrue(form.contains("name=\"ImpuestoPlacas\" inputmode=\"decimal\""), form);

    program.post("catalogs/tipo/cambio/insert.html?TypeInsert=1", Program.form(form, "ImpuestoPlacas", tax));
    assertEquals(tax, Program.sql("Select Valor From " + settings + " Where Proceso = 'Cotizacion' And Variable = 'ImpuestoPlacas'"));
    assertTrue(program.get("catalogs/tipo/cambio/index.html").body().contains("name=\"ImpuestoPlacas\" inputmode=\"decimal\" value=\"" + tax + "\""));
  }
}
