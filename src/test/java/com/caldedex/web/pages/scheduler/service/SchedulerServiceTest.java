package com.caldedex.web.pages.scheduler.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/** A service appointment dropped on a slot of the service scheduler is moved there, unless the ramp is taken at that time; the agenda's buttons, month and year move it from the date it shows. */
class SchedulerServiceTest
{
  @Test
  void anAppointmentMovesToAFreeSlotOnly() throws Exception
  {
    Program program = new Program();
    String id = "T19C" + System.currentTimeMillis() % 1000000;
    String rampa = id + "R";

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Cita', ?, 'DEM001001', Now())", id, id);
    Program.sql("Insert Into sicop_distribuidor_demo.CitasDeServicio (IdCita, IdRampa, Programada, IdProspecto, Status) Values (?, ?, '2027-03-10 09:00', ?, 1)", id + "A", rampa, id);
    Program.sql("Insert Into sicop_distribuidor_demo.CitasDeServicio (IdCita, IdRampa, Programada, IdProspecto, Status) Values (?, ?, '2027-03-12 11:00', ?, 1)", id + "B", rampa, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> libre = program.post("scheduler/service/sheduler/redirect.html", "RedirectPage", "1", "ReprogramarCita", "1", "IdCita", id + "A",
        "IdRampa", rampa, "Programada", "2027-3-11 9:30", "ProgramadaAnterior", "2027-3-10 9:00");

    assertTrue(libre.body().contains("Se reprogramo la cita para el dia: 2027-3-11 9:30"), libre.body());
    assertEquals("2027-03-11 09:30:00", Program.sql("Select Programada From sicop_distribuidor_demo.CitasDeServicio Where IdCita = ?", id + "A"));

    HttpResponse<String> ocupado = program.post("scheduler/service/sheduler/redirect.html", "RedirectPage", "1", "ReprogramarCita", "1", "IdCita", id + "A",
        "IdRampa", rampa, "Programada", "2027-3-12 11:00", "ProgramadaAnterior", "2027-3-11 9:30");

    assertTrue(ocupado.body().contains("No se puede generar citas."), ocupado.body());
    assertEquals("2027-03-11 09:30:00", Program.sql("Select Programada From sicop_distribuidor_demo.CitasDeServicio Where IdCita = ?", id + "A"));
  }

  /** Agenda de servicio: día siguiente twice, then Noviembre and next year chosen, then semana siguiente: each moves the agenda from the date shown (its hidden day and its selects, sent with the navigation). */
  @Test
  void theAgendaMovesFromTheDateShown() throws Exception
  {
    try (Browser browser = new Browser())
    {
      browser.open("scheduler/service/index.html");
      Calendar date = Calendar.getInstance();
      for (int i = 0; i < 2; i++)
        ((HtmlElement) browser.page().getFirstByXPath("//button[@title = 'Se desplaza al día siguiente.']")).click();
      date.add(Calendar.DAY_OF_MONTH, 2);
      assertEquals(shown(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR)), shown(browser.page()));

      int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
      ((HtmlSelect) browser.page().getElementById("SchedulerServiceMonth")).setSelectedAttribute("11", true);
      ((HtmlSelect) browser.page().getElementById("SchedulerServiceYear")).setSelectedAttribute(String.valueOf(year), true);
      date = new GregorianCalendar(year, 10, date.get(Calendar.DAY_OF_MONTH));
      assertEquals(shown(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR)), shown(browser.page()));

      date.add(Calendar.DAY_OF_MONTH, 7);
      ((HtmlElement) browser.page().getFirstByXPath("//button[@title = 'Se desplaza a la semana siguiente.']")).click();
      assertEquals(shown(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR)), shown(browser.page()));
    }
  }

  /** Día 31 of January, then Febrero chosen: the agenda moves on to the day that its heading names (3 March), not to 31 February. */
  @Test
  void aMonthShorterThanTheDayMovesOnToTheNextMonth() throws Exception
  {
    try (Browser browser = new Browser())
    {
      int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
      browser.open("scheduler/service/index.html?SchedulerServiceDay=31&SchedulerServiceMonth=1&SchedulerServiceYear=" + year);
      ((HtmlSelect) browser.page().getElementById("SchedulerServiceMonth")).setSelectedAttribute("2", true);
      Calendar date = new GregorianCalendar(year, 1, 31);
      assertEquals(shown(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR)), shown(browser.page()));
    }
  }

  private static String shown(int day, int month, int year)
  {
    return day + "/" + month + "/" + year;
  }

  /** The date that the agenda shows: its hidden day and its month and year selects. */
  private static String shown(HtmlPage page)
  {
    return ((HtmlInput) page.getElementById("SchedulerServiceDay")).getValue() + "/" + ((HtmlSelect) page.getElementById("SchedulerServiceMonth")).getSelectedOptions().get(0).getValueAttribute()
        + "/" + ((HtmlSelect) page.getElementById("SchedulerServiceYear")).getSelectedOptions().get(0).getValueAttribute();
  }
}
