package com.caldedex.web.pages;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The desk (workspace.html): a manager's Coaching tab shows the executive chosen in the page's information frame (MainFrameInformationDisplay) beside the desk. */
class WorkspacePageTest
{
  @Test
  void coachingRowShowsItsSummaryBesideTheDesk() throws Exception
  {
    try (Browser browser = new Browser())
    {
      HtmlPage desk = browser.open("workspace.html");
      ((HtmlElement) desk.getFirstByXPath("//span[contains(@class, 'tab') and contains(., 'Coaching')]")).click();
      ((HtmlElement) desk.getFirstByXPath("//table[@id='CoachingGrid']//td[text() = 'DEM001001']")).click();
      desk = browser.page();
      assertTrue(desk.getElementById("MainFrameInformationDisplay").asNormalizedText().contains("Coaching"), desk.asXml());
      assertTrue(desk.getElementById("CoachingGrid") != null, desk.asXml());
    }
  }

  /** The reception gadget's visits history (HistorialVisitasDia.html, a dialog): its Buscar shows the visits under the filters. */
  @Test
  void visitsHistorySearches() throws Exception
  {
    try (Browser browser = new Browser())
    {
      ((HtmlElement) browser.open("HistorialVisitasDia.html").getElementById("Buscar")).click();
      HtmlPage page = browser.page();
      assertTrue(page.getElementById("MainFrameRecordDisplay").asNormalizedText().contains("TOTAL"), page.asXml());
      assertTrue(page.getElementById("IdFechaInicio") != null, page.asXml());
    }
  }
}
