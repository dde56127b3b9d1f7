/*
 * Posts the penalty form twice as a signed-in user and reads the answer's script text. The first
 * post sends two legal penalties, and the test checks their sum and the reduced base price. The
 * second sends more proposals than the maximum, and the answer must refuse them.
 */
package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The legal check list: setpenalizacioncheck.html adds up the legal penalties and takes them off the market price. */
class SetPenalizacionCheckBoxPageTest
{
  @Test
  void legalPenaltiesAreAddedAndTakenOffTheMarketPrice() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);

    // totalDatos 2 makes the page read Penalizacion1 and Penalizacion2. Their sum is 1,000 + 500 =
    // 1,500, and 100,000 − 1,500 gives the 98,500.00 base proposal checked below. Amounts are sent
    // with thousands separators, as the form types them.
    HttpResponse<String> sum = program.post("admin/dashboard/checklistlegal/setpenalizacioncheck.html", "accion", "2", "ID", "Penalizacion1",
        "totalDatos", "2", "Penalizacion1", "1,000", "Penalizacion2", "500", "PrecioMercado", "100,000", "PrecioVenta", "120,000",
        "PenalizacionLegal", "0", "PenalizacionMecanica", "0", "PorcentajeNegociacion", "0", "PorcentajePenalizacionEstablecido", "10",
        "NumeroPropuestas", "1", "NumeroPropuestasMaxima", "3", "PorcentajeNegociacionMax", "10", "PorcentajeNegociacionMin", "0");

    assertEquals(200, sum.statusCode());
    assertTrue(sum.body().contains("'SumaPenalizacionLegal', 'value', '1,500'"), sum.body());
    assertTrue(sum.body().contains("'PrecioBasePropuesta', 'value', '98,500.00'"), sum.body());

    // NumeroPropuestas 5 is above NumeroPropuestasMaxima 3, so the answer must warn about the
    // excess.
    HttpResponse<String> tooMany = program.post("admin/dashboard/checklistlegal/setpenalizacioncheck.html", "accion", "2", "ID", "Penalizacion1",
        "totalDatos", "1", "Penalizacion1", "1,000", "PrecioMercado", "100,000", "PrecioVenta", "120,000",
        "PenalizacionLegal", "0", "PenalizacionMecanica", "0", "PorcentajeNegociacion", "0", "PorcentajePenalizacionEstablecido", "10",
        "NumeroPropuestas", "5", "NumeroPropuestasMaxima", "3", "PorcentajeNegociacionMax", "10", "PorcentajeNegociacionMin", "0");

    assertTrue(tooMany.body().contains("Propuestas Excede"), tooMany.body());
  }
}
