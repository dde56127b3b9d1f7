/*
 * Seeds executive T07EXPORT with one prospect and three sales invoiced now, then posts the export
 * page filtered by invoiced date from yesterday to tomorrow. It downloads AnalisisdeVentas.xls in
 * a second request and reads its first sheet with the jxl library. The executive's row, with its
 * non-empty cells joined by '|', must read its name, 3 sales and 100.0 percent, because the filter
 * asks for this executive alone.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.jupiter.api.Test;

/** The sales analysis export (exportart.html, then AnalisisdeVentas.xls): the workbook holds the analysis' rows, each executive with its sales. */
class ExportartPageTest
{
  @Test
  void workbookHoldsTheRowsOfTheAnalysis() throws Exception
  {
    Program program = new Program();
    String id = "T07EXPORT";
    String db = "sicop_distribuidor_demo.";
    // Today is read from the database, so the period surrounds the Now() stamp that the database
    // puts on the three sales.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    Program.sql("Delete From " + db + "Ventas Where IdEjecutivo = ?", id);
    Program.sql("Delete From " + db + "Prospectos Where IdProspecto = ?", id + "P");
    Program.sql("Delete From " + db + "Ejecutivos Where IdEjecutivo = ?", id);
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Exporta', ?, 'Prueba', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Cliente', 'Exportado', ?, Now())", id + "P", id);
    for (String v : new String[] { "A", "B", "C" })
      Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo, Facturada) Values (?, ?, ?, Now())", id + v, id + "P", id);

    program.signIn(Program.USER, Program.PASSWORD);
    LocalDate from = today.minusDays(1), to = today.plusDays(1);
    String export = program.post("reportes/analisisdeventas/exportart.html", "Indicador", "4", "IdExecutive", id, "tipoFecha", "Facturada",
        "FechaIYear", "" + from.getYear(), "FechaIMonth", "" + from.getMonthValue(), "FechaIDay", "" + from.getDayOfMonth(),
        "FechaFYear", "" + to.getYear(), "FechaFMonth", "" + to.getMonthValue(), "FechaFDay", "" + to.getDayOfMonth()).body();

    // The export page's answer names the workbook, and the file itself is fetched afterwards, so
    // this post has to come before the download.
    assertTrue(export.contains("AnalisisdeVentas.xls"), export);
    Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(program.getBytes("reportes/analisisdeventas/AnalisisdeVentas.xls").body())).getSheet(0);
    // findCell returns null when no cell holds the text, and the check below reports that case
    // instead of failing with a NullPointerException.
    Cell concepto = sheet.findCell("Exporta " + id + " Prueba");

    assertTrue(concepto != null, "no row of the executive");
    StringBuilder row = new StringBuilder();
    // Empty cells are skipped, so the joined row holds only filled columns, however the sheet
    // spaces them; the trailing '|' follows the last cell.
    for (Cell cell : sheet.getRow(concepto.getRow()))
      if (!cell.getContents().isEmpty())
        row.append(cell.getContents()).append('|');
    // Concepto, Indicador, Porcentaje
    assertEquals("Exporta " + id + " Prueba|3|100.0|", row.toString());
  }
}
