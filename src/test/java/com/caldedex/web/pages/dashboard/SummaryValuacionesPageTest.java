/*
 * Checks the dashboard's valuations gadget in two ways: by posting the detail request over HTTP,
 * and in a Browser that clicks the grid and the search and then reads the containers the page
 * redraws. Rows are inserted with Program.sql under a clock-based key, so names and ids can be
 * found in the page text.
 */
package com.caldedex.web.pages.dashboard;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The dashboard's valuations grid: selecting a valuation (dashboard/summary/valuaciones.html) shows its detail in the preview
 * (ValuacionesGridPreview, under the grid), and the dashboard stays. */
class SummaryValuacionesPageTest
{
  @Test
  void selectedValuationIsDetailed() throws Exception
  {
    Program program = new Program();
    String k = "H8S" + System.currentTimeMillis() % 1000000;

    // The key also serves as the prospect's Paterno, so the full name reads Valeria, then the key,
    // then Valuada.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Materno, IdPropietario, PrimerContacto) Values (?, 'Valeria', ?, 'Valuada', 'DEM001001', Now())", k, k);
    Program.sql("Insert Into sicop_distribuidor_demo.Valuacion (IdValuacion, IdProspecto, IdStatus, Solicitud, Placas, ValorPropuesto, Observaciones) Values (?, ?, '3', Now(), 'ABC123', '150000', ?)",
        k + "V", k, "Golpe en facia " + k);
    program.signIn(Program.USER, Program.PASSWORD);

    String dashboard = program.get("dashboard/index.html").body();
    assertTrue(dashboard.contains("dashboard/summary/valuaciones.html?UrlReturn=Dash") && dashboard.contains(k + "V"), dashboard);

    // ResponseContainerId names the preview under the grid, which is the container the detail is
    // drawn into.
    String detalle = program.post("dashboard/summary/valuaciones.html?UrlReturn=Dash", "IdValuacion", k + "V", "IdProspecto", k, "ResponseContainerId", "ValuacionesGridPreview").body();
    assertTrue(detalle.contains("Valeria " + k + " Valuada"), detalle);
    assertTrue(detalle.contains("ABC123") && detalle.contains("150000") && detalle.contains("Golpe en facia " + k), detalle);

    try (Browser browser = new Browser())
    {
      HtmlPage page = browser.open("dashboard/index.html");
      ((HtmlElement) page.getElementById("xValuaciones")).click(); // the gadget, folded at first, unfolds from its arrow
      // The style check shows that the gadget is no longer hidden after the arrow is clicked.
      assertTrue(!page.getElementById("Valuaciones").getAttribute("style").contains("none"), page.getElementById("Valuaciones").getAttribute("style"));
      ((HtmlElement) page.getFirstByXPath("//table[@id='ValuacionesGrid']//td[contains(., '" + k + " Valuada')]")).click();
      // The current page is read again after the click, so the checks see what the click redrew.
      page = browser.page();
      assertTrue(page.getElementById("ValuacionesGridPreview").asNormalizedText().contains("Golpe en facia " + k), page.asXml());
      // The grid must still be present, which shows the dashboard was not replaced by the detail.
      assertTrue(page.getElementById("ValuacionesGrid") != null, page.asXml());
    }
  }

  /** The valuations' search (dashboard/search/valuacion.html) redraws the summary (ValuacionesSummarycontainer) with the valuations of the period. */
  @Test
  void searchRedrawsTheSummary() throws Exception
  {
    String k = "T74V" + System.currentTimeMillis() % 1000000;
    try (Browser browser = new Browser())
    {
      HtmlPage dashboard = browser.open("dashboard/index.html");
      // The summary's text is captured before the new rows exist, so the search's redraw can be
      // compared against it.
      String before = dashboard.getElementById("ValuacionesSummarycontainer").asNormalizedText();
      // The rows are inserted after the dashboard is already open, so only the search can bring
      // them into the summary.
      Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Valeria', ?, 'DEM001001', Now())", k, k);
      Program.sql("Insert Into sicop_distribuidor_demo.Valuacion (IdValuacion, IdProspecto, IdStatus, Solicitud) Values (?, ?, '3', Now())", k + "V", k);
      ((HtmlElement) dashboard.getElementById("ValuacionSearch")).click();
      String after = browser.page().getElementById("ValuacionesSummarycontainer").asNormalizedText();
      assertTrue(after.contains("Total de valuaciones solicitadas"), after);
      // A changed summary shows that the search redrew it with the new valuation.
      assertNotEquals(before, after);
    }
  }
}
