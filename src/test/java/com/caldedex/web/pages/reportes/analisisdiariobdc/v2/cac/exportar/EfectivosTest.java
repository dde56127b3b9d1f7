/*
 * Seeds April and May 2001 rows for one demo executive, downloads the CAC Efectivos export for
 * April, and parses it with jxl. It checks that the response is an Excel attachment and that the
 * dealer row carries the period total.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac.exportar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.jupiter.api.Test;

/** The CAC "Efectivos" export (cac/exportar/efectivos.xls): a workbook whose dealer sheet totals the period's daily rows. */
class EfectivosTest
{
  @Test
  void workbookHoldsTheEffectiveContactsByDealer() throws Exception
  {
    Program program = new Program();
    String table = "sicop_distribuidor_demo.AnalisisDiarioBDC";

    // Only this executive's April–May rows are removed, so reruns start from the same three rows.
    Program.sql("Delete From " + table + " Where IdEjecutivo = 'DEM001001' And Fecha Between '2001-04-01' And '2001-05-31 23:59:59'");
    // April 3 (2) and April 30 (5) fall inside the requested range, and May 1 (9) falls outside
    // it. The expected total is therefore 7.
    Program.sql("Insert Into " + table + " (IdEjecutivo, IdDistribuidor, Fecha, Prospectos, Efectivos) Values "
        + "('DEM001001', 'DEM001', '2001-04-03', 5, 2), ('DEM001001', 'DEM001', '2001-04-30', 6, 5), ('DEM001001', 'DEM001', '2001-05-01', 9, 9)");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<byte[]> file = program.getBytes("reportes/analisisdiariobdc/v20/cac/exportar/efectivos.xls?IdDistribuidorOrigen=DEM001&TipoDePeriodo=10&FechaDel=2001-04-01&FechaAl=2001-04-30");

    // On failure, the body is decoded as ISO-8859-1 so the server's error text shows up in the
    // assertion message.
    assertEquals(200, file.statusCode(), new String(file.body(), StandardCharsets.ISO_8859_1));
    assertEquals("application/vnd.ms-excel", file.headers().firstValue("Content-Type").orElse(""));
    assertTrue(file.headers().firstValue("Content-Disposition").orElse("").contains(".xls"));
    Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(file.body())).getSheet(0);
    assertNotNull(sheet.findCell("Flujo Por Distribuidor"));
    Cell dealer = sheet.findCell("Distribuidor Demo");
    assertNotNull(dealer);
    // The total is read from the cell directly to the right of the dealer's name, on the same row.
    assertEquals("7", sheet.getCell(dealer.getColumn() + 1, dealer.getRow()).getContents());
  }
}
