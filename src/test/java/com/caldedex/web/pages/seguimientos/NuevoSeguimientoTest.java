/*
 * Exercises the new follow-up form in three ways: its Regresar button's return codes, the question
 * asked when the prospect already has a pending follow-up, and Guardar's client-side check in the
 * Cumplir dialog. Rows are inserted directly or through CumplirTest.capture, and the results are
 * read back with SQL. A browser is used where the page's scripts must run, and plain posts are
 * used elsewhere.
 */
package com.caldedex.web.pages.seguimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/** Regresar of a new follow-up (seguimientos/nuevoseguimiento.html) goes back where its return code says. */
class NuevoSeguimientoTest
{
  @Test
  void regresarReturnsToTheProspect() throws Exception
  {
    // The id serves as both the prospect's key and its Paterno.
    String id = "H49N" + System.nanoTime() % 1000000;
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Registro) Values (?, 'Nueva', '', ?, '', 'DEM001001', Now())", id, id);

    try (Browser browser = new Browser())
    {
      // Return code D should lead back to the prospect's page.
      HtmlPage form = browser.open("seguimientos/nuevoseguimiento.html?UrlReturn=D&UrlReturnS=M&IdProspecto=" + id);
      ((HtmlElement) form.getFirstByXPath("//button[@title = 'Regresa a la página anterior']")).click();

      HtmlPage prospecto = browser.page();
      // The prospect URL keeps UrlReturn=D but not UrlReturnS.
      assertEquals(Program.url("prospectos/manager/index.html?UrlReturn=D&IdProspecto=" + id), prospecto.getUrl().toString());
      assertEquals(200, prospecto.getWebResponse().getStatusCode());

      // the messages' list (C) is the other return
      form = browser.open("seguimientos/nuevoseguimiento.html?UrlReturn=C&IdProspecto=" + id);
      // With return code C, the page script names the messages' list as the place to go back to.
      assertTrue(form.asXml().contains("'/prospectos/mensajes/listado/index.html'"), form.asXml());
    }
  }

  /** Answered No to taking the pending follow-up (whose key the No button's URL names), the new one is stored under a new key and the pending one stays. */
  @Test
  void noStoresTheNewFollowUpBesideThePendingOne() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    String id = "H4NS" + System.nanoTime() % 1000000;
    LocalDate dia = LocalDate.now().plusDays(1);
    // A prospect already in the seed status, so the form's status choice matches it.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdStatus) Values (?, 'Nueva', ?, 'DEM001001', Now(), 'DEMST00001')", id, id);
    // The pending follow-up shares the prospect's key, is an hour overdue and has Cumplida 1900,
    // which makes it pending.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', Now() - Interval 1 Hour, '1900-01-01', 'Pendiente')", id, id);
    // The form is read from the page, and then the next day's follow-up at 10:00 is filled in over
    // it.
    String[] form = Program.form(program.get("seguimientos/nuevoseguimiento.html?UrlReturn=D&IdProspecto=" + id).body(), "IdStatus", "DEMST00001", "IdTipoActividad", "DEMTA00001",
        "IdTipoActividadDetalle", "DEMTAD0001", "Observaciones", "Nuevo", "Programada", dia.toString(), "ProgramadaYear", "" + dia.getYear(), "ProgramadaMonth", "" + dia.getMonthValue(),
        "ProgramadaDay", "" + dia.getDayOfMonth(), "ProgramadaHour", "10", "ProgramadaMinute", "00");

    // Because a follow-up is pending, the first post returns a question instead of saving.
    String pregunta = program.post("seguimientos/insertnuevoseguimiento.html", form).body();
    // The group captures the No button's path without its leading slash, and the path must carry
    // the pending follow-up's key.
    Matcher no = Pattern.compile("'No', '/([^']*IdSeguimiento=" + id + "[^']*)'").matcher(pregunta);
    assertTrue(no.find(), pregunta);
    // The same form, posted again to the No path, saves and closes the dialog.
    assertTrue(program.post(no.group(1), form).body().contains("hideModalDialog"));

    // The pending follow-up keeps its observations and its 1900 Cumplida, so it was neither
    // replaced nor closed.
    assertEquals("Pendiente|1900", Program.sql("Select Concat_Ws('|', Observaciones, Year(Cumplida)) From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", id));
    // Exactly one other row holds the new follow-up's observations.
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And IdSeguimiento <> ? And Observaciones = 'Nuevo'", id, id));
  }

  /** Cumplir's Guardar (caldedex.js) posts nothing while the next follow-up's activity, required, is unchosen, and says so. */
  @Test
  void guardarWaitsForTheRequiredActivity() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    // capture is package-visible in CumplirTest, which lives in the same package.
    String id = CumplirTest.capture(program, "H58C" + System.nanoTime() % 1000000, LocalDateTime.now().plusDays(1));
    // The count query is kept so it can be run before and after the valid save.
    String seguimientos = "Select Count(*) From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ?";

    try (Browser browser = new Browser())
    {
      HtmlPage dialog = browser.open("seguimientos/seguimientocumplir.html?IdSeguimiento=" + Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ?", id)
          + "&IdProspecto=" + id + "&UrlReturn=&UrlReturnS=M");
      HtmlElement guardar = dialog.getFirstByXPath("//button[normalize-space() = 'Guardar']");
      guardar.click();
      // The warning comes from the script alone, since the count below shows that nothing reached
      // the server.
      assertTrue(browser.page().asNormalizedText().contains("Tipo de actividad es un dato requerido."), browser.page().asNormalizedText());
      // Still only the captured follow-up.
      assertEquals("1", Program.sql(seguimientos, id));

      ((HtmlSelect) dialog.getElementById("IdTipoActividad")).setSelectedAttribute("DEMTA00001", true);
      ((HtmlSelect) dialog.getElementById("IdTipoActividadDetalle")).setSelectedAttribute("DEMTAD0001", true);
      // Both lists are set on the dialog page already open, and the same button is clicked again.
      guardar.click();
      browser.page();
      // Two rows: the one fulfilled and the next one it scheduled.
      assertEquals("2", Program.sql(seguimientos, id));
    }
  }
}
