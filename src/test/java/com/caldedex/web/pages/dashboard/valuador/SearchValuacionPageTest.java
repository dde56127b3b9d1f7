/*
 * Exercises the valuer's valuation search, which takes a plate filter and a date range split into
 * separate year, month and day fields. One test seeds a prospect and a status-3 valuation
 * requested on a fixed date. It then checks three searches in turn: a range covering that day, a
 * range starting one day later, and a range whose end comes before its start.
 */
package com.caldedex.web.pages.dashboard.valuador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The valuer's dashboard: search/valuacion.html lists the valuations in process of the range, filtered by plates. */
class SearchValuacionPageTest
{
  @Test
  void valuationInProcessOfTheRangeIsListed() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T14VP1";
    String idValuacion = "T14VV1";

    // The ids are fixed, so leftovers from an earlier run are removed first, the valuation before
    // the prospect it references.
    Program.sql("Delete From sicop_distribuidor_demo.Valuacion Where IdValuacion = ?", idValuacion);
    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, PrimerContacto) Values (?, 'Vera', '', 'Valuada', '', 'DEM001001', Now())", idProspecto);
    // IdStatus '3' and Clasificacion '1' are the values the page should show under "Valuaciones en
    // Proceso" and as Comercial.
    Program.sql("Insert Into sicop_distribuidor_demo.Valuacion (IdValuacion, IdProspecto, IdStatus, Solicitud, Placas, Clasificacion) Values (?, ?, '3', '2031-11-17 11:30:00', 'T14PLA', '1')", idValuacion, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // Both ends are 17 Nov 2031, the day of the 11:30 Solicitud. The row is listed only if a
    // one-day range covers the whole day.
    HttpResponse<String> search = program.post("dashboard/valuador/search/valuacion.html", "PlacasFilters", "T14PLA",
        "InicioValuacionServicioYear", "2031", "InicioValuacionServicioMonth", "11", "InicioValuacionServicioDay", "17",
        "FinValuacionServicioYear", "2031", "FinValuacionServicioMonth", "11", "FinValuacionServicioDay", "17");

    assertEquals(200, search.statusCode());
    assertTrue(search.body().contains(idValuacion), search.body());
    assertTrue(search.body().contains("Valuaciones en Proceso"), search.body());
    assertTrue(search.body().contains("Comercial"), search.body());

    // Same plates, with 18 Nov 2031 as both ends. That is one day after Solicitud, so the row must
    // be absent.
    HttpResponse<String> later = program.post("dashboard/valuador/search/valuacion.html", "PlacasFilters", "T14PLA",
        "InicioValuacionServicioYear", "2031", "InicioValuacionServicioMonth", "11", "InicioValuacionServicioDay", "18",
        "FinValuacionServicioYear", "2031", "FinValuacionServicioMonth", "11", "FinValuacionServicioDay", "18");

    assertFalse(later.body().contains(idValuacion), later.body());

    // No plate filter, a start of 18 Nov and an end of 16 Nov. The page answers with a date-order
    // message instead of results.
    HttpResponse<String> inverted = program.post("dashboard/valuador/search/valuacion.html",
        "InicioValuacionServicioYear", "2031", "InicioValuacionServicioMonth", "11", "InicioValuacionServicioDay", "18",
        "FinValuacionServicioYear", "2031", "FinValuacionServicioMonth", "11", "FinValuacionServicioDay", "16");

    assertTrue(inverted.body().contains("Fecha Fin no es posterior"), inverted.body());
  }
}
