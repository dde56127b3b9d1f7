package com.caldedex.web.pages.reportes.productividad.semanal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The weekly productivity report (signed in as the seed user): an executive's visits, quotes, test drives and sales of a month against the objectives, and per week. */
class ProductividadSemanalTest
{
  @Test
  void monthAndWeeksAreCountedAgainstObjectives() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // March 2025: visits on the 2nd, 5th (week 1), 10th (week 2) and 30th (week 4); quotes in weeks 1 and 2, a test drive in week 2, a sale in week 3.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Semanal', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "ReporteProductividadEjecutivos (IdEjecutivo, Periodo, Mes, ObjetivoVisitas, ObjetivoCotizaciones, ObjetivoDemostraciones, ObjetivoVentas) Values (?, '2025', '3', '8', '4', '4', '2'), ('DEM001001', '2025', '3', '8', '4', '4', '2')", id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ana', ?, ?, '2025-03-02 10:00'), (?, 'Beto', ?, ?, '2025-03-10 10:00')",
        id + "A", id, id, id + "B", id, id);
    Program.sql("Insert Into " + db + "ProspectosVisitas (IdProspecto, IdEjecutivoAtendio, InicioAtencion) Values (?, ?, '2025-03-02 10:00'), (?, ?, '2025-03-05 10:00'), (?, ?, '2025-03-10 10:00'), (?, ?, '2025-03-30 10:00')",
        id + "A", id, id + "A", id, id + "B", id, id + "B", id);
    Program.sql("Insert Into " + db + "Cotizaciones (IdCotizacion, IdProspecto, Fecha) Values (?, ?, '2025-03-03 10:00'), (?, ?, '2025-03-11 10:00')", id + "1", id + "A", id + "2", id + "B");
    Program.sql("Insert Into " + db + "Demostraciones (IdProspecto, IdEjecutivo, Fecha) Values (?, ?, '2025-03-12 10:00')", id + "B", id);
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo, Entrega) Values (?, ?, ?, '2025-03-20 10:00')", id + "V", id + "B", id);

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> results = program.post("reportes/productividad/semanal/results.html", "ResponseContainerId", "MainFrameRecordDisplay", "IdAnio", "2025", "IdMes", "3");

    assertEquals(200, results.statusCode());
    String body = results.body().replace("\\x3C", "<");
    // Month: per measure the objective (a quarter of the monthly one: four weeks), the actual and the effectiveness
    assertEquals(List.of("Semanal " + id, "2.00", "4.0", "200.00 %", "1.00", "2.0", "200.00 %", "1.00", "1.0", "100.00 %", "0.50", "1.0", "200.00 %"),
        row(body, "Semanal " + id + " <", 0));
    // The seed user (the signed-in executive) is listed by name
    assertEquals("Usuario Demo", row(body, ">Usuario Demo <", 0).get(0));
    // Visits: objective, actual, effectiveness, weeks 1 to 4
    assertEquals(List.of("Semanal " + id, "2.00", "4.0", "200.00 %", "2", "1", "0", "1"), row(body, "Semanal " + id + " <", 1));
    // Sales
    assertEquals(List.of("0", "0", "1", "0"), row(body, "Semanal " + id + " <", 4).subList(4, 8));
  }

  /** The texts of the cells of the table row that holds the text the n-th time (from 0). */
  private static List<String> row(String html, String text, int n)
  {
    int at = -1;
    for (int i = 0; i <= n; i++)
      at = html.indexOf(text, at + 1);
    assertTrue(at >= 0, html);
    String tr = html.substring(html.lastIndexOf("<tr", at), html.indexOf("</tr>", at));
    List<String> cells = new ArrayList<>();
    Matcher cell = Pattern.compile("<td[^>]*>(.*?)</td>", Pattern.DOTALL).matcher(tr);
    while (cell.find())
      cells.add(cell.group(1).replaceAll("<[^>]*>", "").trim());
    return cells;
  }
}
