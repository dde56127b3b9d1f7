/*
 * Tests the prospects-in-closing report. It seeds an executive, a closing status (type 'C'), a
 * prospect status (type 'P'), a car, and two prospects owned by the executive, each with a closing
 * date three days back. It then posts a 30-day range ending today and reads the grid cells from
 * the setGridValue calls in the answer. Beto shares every value with Ana except the status, so
 * getting only Ana's row shows that the status type selects the rows.
 */
package com.caldedex.web.reportes.prospectosm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The prospects-in-closing report (its form's search, reportes/prospectosreporte/Reporte.html): a salesman's prospects that reached closing in the range, with their car and days in closing. */
class ProspectosMTest
{
  @Test
  void prospectsInClosingAreListed() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // Ana reached closing 3 days ago; Beto's status is still a prospect's.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Cierre', ?, 'X', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into sicop_marca_demo.Status (IdStatus, Nombre, Tipo) Values (?, ?, 'C'), (?, ?, 'P')", id + "C", "Cierre " + id, id + "P", "Prospecto " + id);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo) Values (?, ?, 1)", id, "Auto " + id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, Materno, IdPropietario, IdStatus, IdTipoDeCierre, IdAuto) Values "
        + "(?, 'Ana', ?, 'L', ?, ?, '', ?), (?, 'Beto', ?, 'M', ?, ?, '', ?)", id + "A", id, id, id + "C", id, id + "B", id, id, id + "P", id);
    // Both rows have Cierre 1 and the same date. Only the status differs: Ana's row uses the 'C'
    // status and Beto's uses the 'P' one.
    Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdStatus, Cierre, FechaEnCierre) Values (?, ?, 1, Now() - Interval 3 Day), (?, ?, 1, Now() - Interval 3 Day)",
        id + "A", id + "C", id + "B", id + "P");

    program.signIn(Program.USER, Program.PASSWORD);
    // Today is taken from the database's CurDate, so the range and the expected date use the same
    // clock as the Now() in the inserts.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()")), from = today.minusDays(30);
    String form = program.get("reportes/prospectosm/prospectoscierre.html").body();
    assertTrue(form.contains("/reportes/prospectosreporte/Reporte.html"), form);
    HttpResponse<String> results = program.post("reportes/prospectosreporte/Reporte.html", "IdVendedor", id,
        "ValFechaYear", "" + from.getYear(), "ValFechaMonth", "" + from.getMonthValue(), "ValFechaDay", "" + from.getDayOfMonth(),
        "ValFechaFYear", "" + today.getYear(), "ValFechaFMonth", "" + today.getMonthValue(), "ValFechaFDay", "" + today.getDayOfMonth());

    assertEquals(200, results.statusCode());
    List<String> values = new ArrayList<>();
    // The group captures the third argument of each setGridValue(w, cn, '...') call, which is text
    // without apostrophes. Cells are collected in the order they appear in the page.
    Matcher value = Pattern.compile("setGridValue\\(w, cn, '([^']*)'\\)").matcher(results.body());
    while (value.find())
      values.add(value.group(1));
    // No, IdProspecto, Nombre, Auto, Fecha en cierre, Ejecutivo, Dias en cierre
    String closing = today.minusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    // The list must hold exactly seven cells, one row: number 1, Ana's id, her full name, the car,
    // the date three days back in dd-MM-yyyy, the executive's full name and 3 days. If Beto's row
    // were listed too, the list would hold fourteen cells and the test would fail.
    assertEquals(List.of("1", id + "A", "Ana " + id + " L", "Auto " + id, closing, "Cierre " + id + " X", "3"), values);
  }
}
