/*
 * Seeds one executive with five leads, their follow-ups, an appointment type and a rejection. It
 * then posts the report for March 2001 and reads that executive's row of counts, two detail lists
 * and a request without dates, and finally runs the same search in a Browser. The clock-based id
 * ties the executive, leads, follow-ups and rejection of one run together and keeps runs apart.
 * concat builds the posted field lists, and cells pulls the numbers out of the returned HTML.
 */
package com.caldedex.web.pages.leads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * The priority leads report: an executive's leads of the month counted as to try, not contacted, contacted (and how
 * soon), rejected, with or without an appointment and in process; a figure's detail lists its leads; no dates, no report.
 * The form's Buscar shows the report in the tabs' container (TABSDisplayContainer).
 */
class PrioridadLeadsTest
{
  @Test
  void leadsAreCountedByExecutiveAndDetailed() throws Exception
  {
    Program program = new Program();
    String id = "T20L" + System.currentTimeMillis() % 100000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor) Values (?, 'Lider', ?, 'Leads', 1, 'DEM001')", id, id);
    // Cita 1 makes T20CITA an appointment type; lead 3's follow-up of that type is what the report
    // counts as an appointment.
    Program.sql("Insert Ignore Into sicop_distribuidor_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, Cita) Values ('T20CITA', 'Cita T20', 1)");
    // The five leads are set by first-contact date. Lead 5, on April 2, falls outside the March
    // range, which is why the total is 4 and not 5.
    String[][] leads = { { "1", "2001-03-05 10:00" }, { "2", "2001-03-06 10:00" }, { "3", "2001-03-07 10:00" }, { "4", "2001-03-08 10:00" }, { "5", "2001-04-02 10:00" } };
    for (String[] lead : leads)
      Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Lead, PrimerContacto, Registro) Values (?, 'Lead', ?, ?, '1', ?, Now())",
          id + lead[0], id + lead[0], id, lead[1]);
    // Lead 1 gets no follow-up. Lead 2 gets only one with Cumplida 1900-01-01, while leads 3 and 4
    // get follow-ups whose Cumplida equals Programada; lead 4 is also rejected below.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, Programada, Cumplida) Values (?, ?, '2001-03-06 12:00', '1900-01-01')", id + "S2", id + "2");
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, Programada, Cumplida) Values (?, ?, '2001-03-07 10:30', '2001-03-07 10:30')", id + "S3", id + "3");
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdTipoActividadDetalle, Programada, Cumplida) Values (?, ?, 'T20CITA', '2001-03-09 10:00', '1900-01-01')", id + "C3", id + "3");
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, Programada, Cumplida) Values (?, ?, '2001-03-08 11:30', '2001-03-08 11:30')", id + "S4", id + "4");
    Program.sql("Insert Into sicop_distribuidor_demo.Rechazos (IdRechazo, IdProspecto) Values (?, ?)", id + "R4", id + "4");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("leads/leads/index.html").body().contains("leads/leads/results.html"));

    // The date parts as name/value pairs, reused by the report, the two detail posts and the
    // browser fields.
    String[] fechas = { "FechaInicioYear", "2001", "FechaInicioMonth", "03", "FechaInicioDay", "01", "FechaFinYear", "2001", "FechaFinMonth", "03", "FechaFinDay", "31" };
    String results = program.post("leads/leads/results.html", concat(fechas, "ResponseContainerId", "Resultados")).body();
    // The row is found by the executive's full name, Nombre, Paterno and Materno joined by spaces.
    assertTrue(results.contains("Lider " + id + " Leads"), results);
    // Totales, por intentar, contactados, tiempo, rechazados, no contactados, con cita, sin cita, citas, en proceso
    List<String> row = cells(results, "Lider " + id + " Leads");
    // Of the cells after the name, index 3 (tiempo) is left unchecked; the rest read 4 total, 1 to
    // try, 2 contacted, then 1, 1, 1, 1, 1 and 2 in process.
    assertEquals(List.of("4", "1", "2"), row.subList(0, 3), results);
    assertEquals(List.of("1", "1", "1", "1", "1", "2"), row.subList(4, 10), results);

    // Identificador is the executive's id. The total detail lists leads 1 and 4 of March but not
    // lead 5 of April.
    String totales = program.post("leads/leads/ResultsRegistrosTotales.html", concat(fechas, "Identificador", id)).body();
    assertTrue(totales.contains(id + "1") && totales.contains(id + "4") && !totales.contains(id + "5"), totales);
    String rechazados = program.post("leads/leads/ResultsContactosRechazados.html", concat(fechas, "Identificador", id)).body();
    assertTrue(rechazados.contains(id + "4") && !rechazados.contains(id + "3"), rechazados);

    // Only the start year is sent, and it is empty, which brings the date error instead of a
    // report.
    String sinFechas = program.post("leads/leads/results.html", "FechaInicioYear", "", "ResponseContainerId", "Resultados").body();
    assertTrue(sinFechas.contains("Es necesario ingresar una fecha valida"), sinFechas);

    try (Browser browser = new Browser())
    {
      HtmlPage page = browser.open("leads/leads/index.html");
      // Steps by two through the pairs; each input's id equals its field name, and its value
      // attribute is set directly.
      for (int i = 0; i < fechas.length; i += 2)
        page.getElementById(fechas[i]).setAttribute("value", fechas[i + 1]);
      ((HtmlElement) page.getElementById("Buscar")).click();
      // The click loads a new page, so the page is read again before looking inside the tabs'
      // container.
      page = browser.page();
      assertTrue(page.getElementById("TABSDisplayContainer").asNormalizedText().contains("Lider " + id + " Leads"), page.asXml());
    }
  }

  /**
   * Copies the fixed fields into a new list before appending, so the shared fechas array is left
   * unchanged for the next call.
   */
  private static String[] concat(String[] fields, String... more)
  {
    List<String> all = new ArrayList<>(List.of(fields));
    all.addAll(List.of(more));
    return all.toArray(new String[0]);
  }

  /** The texts of the cells after the named one in its row of the report's table. */
  private static List<String> cells(String page, String name)
  {
    // Starts at the first occurrence of the name. If the name is missing, indexOf gives -1 and
    // substring throws StringIndexOutOfBoundsException.
    String row = page.substring(page.indexOf(name));
    // Cutting at "/tr>" ends the text at the row's close, and it matches either "</tr>" or an
    // escaped form such as "<\/tr>".
    row = row.substring(0, row.indexOf("/tr>"));
    List<String> values = new ArrayList<>();
    // The literal text \x3C is turned into < first, so escaped rows parse like plain HTML. The
    // regex then takes a td start tag, skips any tags directly inside it, and captures text up to
    // the next <. For example, <td class=n><b>4</b></td> yields "4". Because the row begins inside
    // the name's own cell, the first match is the cell after it.
    Matcher cell = Pattern.compile("<td[^>]*>(?:<[^>]*>)*([^<]*)").matcher(row.replace("\\x3C", "<"));
    while (cell.find())
      values.add(cell.group(1).trim());
    return values;
  }
}
