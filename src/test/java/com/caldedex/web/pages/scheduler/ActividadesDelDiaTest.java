/*
 * Checks the agenda in four tests. The first posts the day page over HTTP and checks that a
 * follow-up shows on its programmed day and not on the next. The others drive the pages in
 * HtmlUnit through Browser and read the area that a click or typed search fills: the Búsqueda tab,
 * the calendar day and the follow-up summary. Each test seeds its own prospect, and follow-ups
 * where needed, under owner DEM001001, with a time-based key suffix.
 */
package com.caldedex.web.pages.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The agenda's activities of a day list the user's follow-ups programmed that day, and only those; its search finds prospects. */
class ActividadesDelDiaTest
{
  @Test
  void theDayShowsTheFollowUpsOfThatDay() throws Exception
  {
    Program program = new Program();
    String id = "T19A" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Agenda', ?, 'DEM001001', Now())", id, id);
    // With this Cumplida value, the day page lists the follow-up as Pendiente, as asserted below.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', '2026-05-20 10:30:00', '1900-01-01 00:00:00')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    // The date goes as separate year, month and day fields, matching the 2026-05-20 Programada
    // above.
    HttpResponse<String> dia = program.post("scheduler/actividades/del/dia.html", "SchedulerYear", "2026", "SchedulerMonth", "5", "SchedulerDay", "20");

    assertEquals(200, dia.statusCode());
    assertTrue(dia.body().contains("Agenda " + id), dia.body());
    assertTrue(dia.body().contains("10:30"), dia.body());
    assertTrue(dia.body().contains("Pendiente"), dia.body());

    // The next day, 21 May, must not list the same follow-up.
    HttpResponse<String> otroDia = program.post("scheduler/actividades/del/dia.html", "SchedulerYear", "2026", "SchedulerMonth", "5", "SchedulerDay", "21");

    assertFalse(otroDia.body().contains("Agenda " + id), otroDia.body());
  }

  /** In the browser, the agenda's Búsqueda tab fills its page (SchedulerTabs1Display) and lists a prospect found by name. */
  @Test
  void theSearchTabListsAProspectFound() throws Exception
  {
    String id = "H49S" + System.currentTimeMillis() % 1000000;
    // as the capture form stores a prospect without second names, company or RFC
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Agenda', ?, 'DEM001001', Now())",
        id, "Buscada" + id);

    try (Browser browser = new Browser())
    {
      HtmlPage agenda = browser.open("scheduler/index.html");
      ((HtmlElement) agenda.getFirstByXPath("//span[contains(@class, 'tab') and contains(., 'squeda')]")).click();
      browser.page();
      // The same agenda object is read after the tab click, so the tab's content is expected
      // within that page.
      HtmlInput nombre = agenda.getElementByName("ProspectoSearch");
      nombre.type("Buscada" + id);
      browser.page();

      assertTrue(agenda.getElementById("SchedulerTabs1Display").asNormalizedText().contains("Agenda Buscada" + id), agenda.asXml());
    }
  }

  /** In the browser, a day of the agenda's month calendar shows that day's follow-ups in the agenda (scheduler/updatescheduler.html). */
  @Test
  void aDayOfTheCalendarShowsItsFollowUps() throws Exception
  {
    String id = "H2D" + System.currentTimeMillis() % 1000000;
    // The day of month maps onto 1 to 28, which exists in every month. For example, the 28th gives
    // 1 and the 15th gives 16.
    LocalDate day = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() % 28 + 1);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Dia', ?, 'DEM001001', Now())", id, id);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', ?, '1900-01-01 00:00:00')",
        id, id, day + " 09:15:00");

    try (Browser browser = new Browser())
    {
      HtmlPage agenda = browser.open("scheduler/index.html");
      ((HtmlElement) agenda.getFirstByXPath("//*[@id='CalendarDiv']//td[contains(@class, 'day') and .='" + day.getDayOfMonth() + "']")).click();
      // The page is read again after the click, since SchedulerDiv is checked on the result.
      agenda = browser.page();

      assertTrue(agenda.getElementById("SchedulerDiv").asNormalizedText().contains("Dia " + id), agenda.asXml());
    }
  }

  /** In the browser, a click on a follow-up of the agenda shows in Información (SchedulerTabs0Display) the prospect's key and the follow-up (scheduler/summary.html). */
  @Test
  void aFollowUpClickedShowsItsSummary() throws Exception
  {
    String id = "H87A" + System.currentTimeMillis() % 1000000;
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Clic', ?, 'DEM001001', Now())", id, id);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', ?, '1900-01-01 00:00:00', ?)",
        id, id, LocalDate.now() + " 08:45:00", "Llamar " + id);

    try (Browser browser = new Browser())
    {
      HtmlPage agenda = browser.open("scheduler/index.html");
      ((HtmlElement) agenda.getFirstByXPath("//div[contains(@class, 'scheduleractivity') and contains(., 'Clic " + id + "')]")).click();
      // In the normalized text, each label and value are separated by a tab, as the checks below
      // expect.
      String informacion = browser.page().getElementById("SchedulerTabs0Display").asNormalizedText();

      // Programada is expected as the ISO date followed by the 08:45 time without seconds.
      assertTrue(informacion.contains("Clave\t" + id) && informacion.contains("Programada\t" + LocalDate.now() + " 08:45") && informacion.contains("Llamar " + id), informacion);
    }
  }
}
