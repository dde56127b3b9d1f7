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
}
