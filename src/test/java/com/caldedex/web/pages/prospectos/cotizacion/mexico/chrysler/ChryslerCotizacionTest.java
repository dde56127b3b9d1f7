/*
 * Seeds two FCA brands, each tied to a different distributor, and a prospect with one quote and
 * its detail row. It then signs in and checks two pages in turn. The quotation form must list only
 * the brand tied to DEM001 and point at insert.html. Posting the prospect and quote to insert.html
 * must answer with a link to the report for that prospect, along with the prospect's full name.
 */
package com.caldedex.web.pages.prospectos.cotizacion.mexico.chrysler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The FCA quotation: its form (index.html, the brands of the session's distributor, not another's) and "Guardar y Ver" (insert.html), which opens the report of the chosen quote. */
class ChryslerCotizacionTest
{
  @Test
  void formListsTheDistributorsBrandsAndInsertOpensTheQuotesReport() throws Exception
  {
    Program program = new Program();
    // currentTimeMillis modulo 1000000 keeps the last six digits, e.g. 1234567890123 gives 890123.
    // Each run's keys therefore differ from the rows that earlier runs left in the tables, since
    // nothing here deletes them.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T05F" + suffix;
    String idCotizacion = "T05FC" + suffix;

    Program.sql("Insert Into chryslerfca.marcas (IdMarca, Nombre) Values (?, 'Dodge T05'), (?, 'Fiat T05')", "T05FA" + suffix, "T05FB" + suffix);
    Program.sql("Insert Into chryslerfca.marcasdistribuidores (IdMarca, IdDistribuidor) Values (?, 'DEM001'), (?, '129002')", "T05FA" + suffix, "T05FB" + suffix);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Raul', 'Prueba', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Cotizaciones (IdCotizacion, IdProspecto, Observaciones) Values (?, ?, 'Plan FCA')", idCotizacion, idProspecto);
    // The detail row's amounts are not asserted below; they only give the quote a detail line.
    Program.sql("Insert Into sicop_distribuidor_demo.CotizacionesDetalle (IdCotizacion, ValorAuto, ValorDescuento, PrecioEspecial, Matricula, ValorUsado, Gastos)"
        + " Values (?, 450000, 20000, 430000, 8000, 0, 3500)", idCotizacion);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/cotizacion/mexico/chrysler/index.html");

    assertEquals(200, form.statusCode());
    // Dodge T05 belongs to DEM001 and must be listed, together with the form's target insert.html.
    assertTrue(form.body().contains("Dodge T05") && form.body().contains("chrysler/insert.html"), form.body());
    // Fiat T05 is tied only to distributor 129002, so it must not appear.
    assertFalse(form.body().contains("Fiat T05"), form.body());

    HttpResponse<String> saved = program.post("prospectos/cotizacion/mexico/chrysler/insert.html", "IdProspecto", idProspecto, "IdCotizacion", idCotizacion);

    assertTrue(saved.body().contains("argentina/viewreport.html?IdProspecto=" + idProspecto) && saved.body().contains("Raul Prueba"), saved.body());
  }
}
