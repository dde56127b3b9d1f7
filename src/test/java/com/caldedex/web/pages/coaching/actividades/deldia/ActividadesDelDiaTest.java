/*
 * Seeds four prospects of one executive with the Coaching helpers: two calls and a visit
 * programmed today, one call fulfilled, and a visit in 2030. Posting the analysis for today must
 * give three grid rows and a summary of three follow-ups split per activity type, so the fulfilled
 * call still counts and the future visit does not. The second test opens the wizard in a browser
 * and clicks forward three times to the step whose summary panel it reads.
 */
package com.caldedex.web.pages.coaching.actividades.deldia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;
import com.caldedex.web.pages.coaching.Coaching;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The coaching analysis of today's activities (coaching/actividades/deldia/index.html): the executive's prospects with follow-ups programmed today, counted per activity type. */
class ActividadesDelDiaTest
{
  @Test
  void todaysFollowUpsAreListedAndCountedPerActivity() throws Exception
  {
    Program program = new Program();
    String k = "T21D" + (System.nanoTime() % 1000000);
    // CurDate() gives today as yyyy-mm-dd, the form used both in the seeds and in the expected
    // date below.
    String today = Program.sql("Select CurDate()");

    Coaching.catalogos(k);
    Coaching.prospecto(k + "1", k, k, k + "L", today + " 10:00:00", null);
    Coaching.prospecto(k + "2", k, k, k + "L", today + " 11:00:00", today + " 11:30:00");
    Coaching.prospecto(k + "3", k, k, k + "V", today + " 12:00:00", null);
    // The 2030 visit lies outside today and must be left out.
    Coaching.prospecto(k + "4", k, k, k + "V", "2030-01-01 12:00:00", null);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.post("coaching/actividades/deldia/index.html", "IdEjecutivo", k, "UltimaRevision", today, "Fecha", today, "ResponseContainerId", "CoachingDisplay");

    assertEquals(200, page.statusCode());
    String[] rows = Coaching.gridRows(page.body()).split("\n");
    // The three rows are prospects 1, 2 and 3, in that order.
    assertEquals(3, rows.length);
    assertTrue(rows[0].startsWith(k + "1|0|Nombre " + k + "1 Paterno |"), rows[0]);
    // The substrings turn yyyy-mm-dd into dd/mm/yyyy, the form the grid shows before the 10:00.
    assertTrue(rows[0].endsWith("|Caliente " + k + "||Auto " + k + "||No|No|No|Fuente " + k + "||" + today.substring(8) + "/" + today.substring(5, 7) + "/" + today.substring(0, 4) + " 10:00|Llamada " + k + "|"), rows[0]);
    assertTrue(rows[2].startsWith(k + "3|") && rows[2].endsWith("|Visita " + k + "|"), rows[2]);
    String summary = Coaching.text(page.body());
    // Two calls of three follow-ups give 66.67% and one visit 33.33%.
    assertTrue(summary.contains("|SEGUIMIENTOS|3|100%|Llamada " + k + "|2|66.67%|Visita " + k + "|1|33.33%|"), summary);
  }

  /** In the browser, the coaching wizard's step of today's activities fills its summary panel (ActividadesDelDiaLeftSummary of the step's layout). */
  @Test
  void theWizardStepShowsItsSummary() throws Exception
  {
    String k = "H2C" + (System.nanoTime() % 1000000);
    Coaching.catalogos(k);
    Coaching.prospecto(k + "1", k, k, k + "L", Program.sql("Select CurDate()") + " 10:00:00", null);

    try (Browser browser = new Browser())
    {
      HtmlPage wizard = browser.open("coaching/index.html?UltimaRevision=Nunca&IdEjecutivo=" + k + "&Ejecutivo=Coaching");
      // Each click on MainStepFormButton1 moves one step, and the page it leads to is read back
      // through browser.page().
      for (int i = 0; i < 3; i++)
      {
        ((HtmlElement) wizard.getElementById("MainStepFormButton1")).click();
        wizard = browser.page();
      }

      String summary = wizard.getElementById("ActividadesDelDiaLeftSummary").asNormalizedText();
      assertTrue(summary.contains("SEGUIMIENTOS") && summary.contains("Llamada " + k), wizard.asXml());
    }
  }
}
