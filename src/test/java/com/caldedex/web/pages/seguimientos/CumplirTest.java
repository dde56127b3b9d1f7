/*
 * Drives the follow-up cycle through plain HTTP posts and, for the dialog's scripts, a browser:
 * capture posts a prospect with its first follow-up and returns its key, and fulfil answers that
 * follow-up through the Cumplir dialog. The tests then read the follow-ups straight from the
 * dealer database. A follow-up counts as pending while its Cumplida year is 1900 and as fulfilled
 * once that year is later. Each test builds its prospect with a Paterno made unique from
 * System.nanoTime, and so never depends on another test's rows. capture must run signed in, and
 * fulfil needs the key capture returns.
 */
package com.caldedex.web.pages.seguimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.time.LocalDateTime;
import java.util.stream.Stream;

import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/**
 * A seller's follow-up cycle: a prospect captured with its first follow-up, which the prospect's page offers to fulfil;
 * its Cumplir dialog (seguimientos/seguimientocumplir.html) saves to seguimientos/update.html, which closes it and
 * schedules the next one.
 */
class CumplirTest
{
  /**
   * Schema prefix of the dealer database that the prospect and follow-up queries read.
   */
  private static final String DB = "sicop_distribuidor_demo.";

  /** Captures a prospect as the capture form posts it, its first follow-up due at the time given; returns its key. */
  static String capture(Program program, String paterno, LocalDateTime programada) throws Exception
  {
    // The date goes both as ISO text and split into parts, as the capture form sends it; the parts
    // are not zero-padded, so 2030-05-07T09:05 posts Programada 2030-05-07, ProgramadaMonth 5 and
    // ProgramadaMinute 5. The seed status and activity ids are the ones
    // captureFormOffersTheSeedsStatusAndActivity finds offered.
    program.post("prospectos/insert.html", "CPValido", "1", "Nombre", "Cecilia", "SegundoNombre", "", "Paterno", paterno, "Materno", "Rey",
        "Programada", programada.toLocalDate().toString(), "ProgramadaYear", "" + programada.getYear(), "ProgramadaMonth", "" + programada.getMonthValue(),
        "ProgramadaDay", "" + programada.getDayOfMonth(), "ProgramadaHour", "" + programada.getHour(), "ProgramadaMinute", "" + programada.getMinute(),
        "MinutosAviso", "15", "IdStatus", "DEMST00001", "IdTipoActividad", "DEMTA00001", "IdTipoActividadDetalle", "DEMTAD0001", "ObservacionesSeguimiento", "Primera llamada");
    // The surname passed in is unique to the test, so looking it up finds exactly the prospect
    // just posted.
    return Program.sql("Select IdProspecto From " + DB + "Prospectos Where Paterno = ?", paterno);
  }

  /** Opens the follow-up's Cumplir dialog and posts its own fields: done with Exitosa, the next follow-up at the time given. */
  static String fulfil(Program program, String idProspecto, String idSeguimiento, String exitosa, LocalDateTime next, String... more) throws Exception
  {
    // The dialog is read first so that its field names can be checked and its controls reused in
    // the post below.
    String dialog = program.get("seguimientos/seguimientocumplir.html?IdSeguimiento=" + idSeguimiento + "&IdProspecto=" + idProspecto + "&UrlReturn=&UrlReturnS=M").body();
    // Every field that the post below fills must exist in the dialog, or the server would get
    // values for controls no browser sends.
    for (String name : new String[] { "Exitosa", "ActNueva", "ObservacionesCumplimiento", "IdStatus", "IdTipoActividad", "IdTipoActividadDetalle", "ProgramadaYear", "Observaciones" })
      assertTrue(dialog.contains("name=\"" + name + "\""), name + dialog);
    // fulfil's own pairs include no IdStatus; the dialog's preselected status, checked here, is
    // the one the later status assertions expect.
    assertTrue(dialog.contains("<option value=\"DEMST00001\" selected>"), dialog);
    // The next follow-up's date is the dialog's only Programada (the fulfilled one's is ProgramadaSeguimiento): the browser posts every control.
    assertEquals(1, dialog.split(" name=\"Programada\"", -1).length - 1, dialog);
    // The caller's extra pairs go ahead of the fixed ones, which is how the rejection test adds a
    // status and rejection fields. Programada is posted both whole and in parts, like capture, and
    // the update page's answer body is returned.
    return program.post("seguimientos/update.html", Program.form(dialog, Stream.concat(Stream.of(more), Stream.of("Exitosa", exitosa,
        "ActNueva", "1", "ObservacionesCumplimiento", "Cumplida " + exitosa, "IdTipoActividad", "DEMTA00001", "IdTipoActividadDetalle", "DEMTAD0001", "Programada", next.toLocalDate().toString(),
        "ProgramadaYear", "" + next.getYear(), "ProgramadaMonth", "" + next.getMonthValue(), "ProgramadaDay", "" + next.getDayOfMonth(), "ProgramadaHour", "" + next.getHour(),
        "ProgramadaMinute", "" + next.getMinute(), "Observaciones", "Siguiente llamada")).toArray(String[]::new))).body();
  }

  @Test
  void captureFormOffersTheSeedsStatusAndActivity() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("ventas/prospectos/add.html").body();
    // The capture form must offer the three seed ids that capture posts, with the status
    // preselected.
    assertTrue(form.contains("<option value=\"DEMST00001\" selected>Prospecto") && form.contains("<option value=\"DEMTA00001\">Llamada")
        && form.contains("<option value=\"DEMTAD0001\">Llamada de seguimiento"), form);
  }

  @Test
  void pendingFollowUpIsOfferedOnTheProspectsPage() throws Exception
  {
    Program program = new Program();
    // The time-based suffix keeps this prospect's surname apart from earlier runs.
    String id = "T53A" + System.nanoTime() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);
    // Due tomorrow, the first follow-up is still pending when the prospect page is read.
    String idProspecto = capture(program, id, LocalDateTime.now().plusDays(1));
    // A freshly captured prospect has only its first follow-up, so this returns that one's key.
    String idSeguimiento = Program.sql("Select IdSeguimiento From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto);

    // The next activity, pending (its Cumplida read as the text "1900-01-01 00:00:00.0"), with its Cumplir.
    String page = program.get("prospectos/manager/index.html?IdProspecto=" + idProspecto).body();
    // The ampersand appears escaped because the link sits in an HTML attribute.
    assertTrue(page.contains("seguimientocumplir.html?IdSeguimiento=" + idSeguimiento + "&amp;IdProspecto=" + idProspecto), page);
  }

  @Test
  void sellerFulfilsThroughTheDialogAndSchedulesTheNext() throws Exception
  {
    Program program = new Program();
    String id = "T53B" + System.nanoTime() % 1000000;
    // The seller's login and mail use their own shorter suffix, separate from the prospect's id.
    String seller = "T53V" + System.nanoTime() % 100000;

    // The seller is added through the executives' catalog: the seller's profile, granted Seguimiento/Cumplir in its Restricciones tab.
    program.signIn(Program.USER, Program.PASSWORD);
    // The add form and its Restricciones tab are joined so that Program.form sees the controls of
    // both pages.
    String catalogo = program.get("call/center/catalogs/usuariosejecutivos/add.html").body() + program.get("call/center/catalogs/usuariosejecutivos/restricciones.html").body();
    // The catalog must offer profile 3 and the restriction checkbox before the insert below relies
    // on them.
    assertTrue(catalogo.contains("<option value=\"3\">Vendedor") && catalogo.contains("name=\"RSDEMRS00001\""), catalogo);
    // RSDEMRS00001 set to 1 grants the seller the restriction that allows fulfilling follow-ups.
    program.post("call/center/catalogs/usuariosejecutivos/insert.html?PublicarGuardar=2", Program.form(catalogo, "Nombre", "Vera", "Paterno", seller, "IdPerfil", "3",
        "IdPuesto", "PR002", "Login", seller, "eMail", seller + "@caldedex.local", "Password", Program.PASSWORD, "Confirmation", Program.PASSWORD, "RSDEMRS00001", "1"));
    // The seller's key is found by the unique mail together with profile 3.
    String idVendedor = Program.sql("Select IdUsuario From sicopbdc.Usuarios Where eMail = ? And IdPerfil = '3'", seller + "@caldedex.local");
    // The catalog sets no expiry, and the sign-in refuses a user without one: the dealer gives it.
    Program.sql("Update sicopbdc.Usuarios Set Vencimiento = Date_Add(Now(), Interval 90 Day) Where IdUsuario = ?", idVendedor);
    // A new Program is used for the seller's sign-in, instead of the one signed in as
    // administrator.
    program = new Program();
    assertTrue(program.signIn(seller + "@caldedex.local", Program.PASSWORD).body().contains("Acceso concedido"), idVendedor);
    // Captured while signed in as the seller, so the prospect and its follow-ups belong to the
    // seller.
    String idProspecto = capture(program, id, LocalDateTime.now().plusDays(1));
    String primero = Program.sql("Select IdSeguimiento From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto);
    // Seconds and nanoseconds are cleared, so the stored Programada reads exactly as the date
    // followed by 12:00:00.
    LocalDateTime next = LocalDateTime.now().plusDays(3).withHour(12).withMinute(0).withSecond(0).withNano(0);

    // Choosing Exitosa in the dialog brings back the next follow-up's fields (fragments/nuevaactividadpresentacion.html).
    String choice = program.post("fragments/nuevaactividadpresentacion.html", "Exitosa", "1", "IdSeguimiento", primero, "IdProspecto", idProspecto).body();
    // The fragment must name both dialog regions it redraws and the activity detail field.
    assertTrue(choice.contains("'ContinerActNueva'") && choice.contains("'DivSeguimientos'") && choice.contains("IdTipoActividadDetalle"), choice);
    // Exitosa 0 marks the call as unsuccessful, yet the dialog still schedules the next follow-up.
    String answer = fulfil(program, idProspecto, primero, "0", next);
    // Only a fulfilled row (year after 1900) can match, so the value 0|Cumplida 0 proves the first
    // follow-up was closed with the posted values.
    assertEquals("0|Cumplida 0", Program.sql("Select Concat_Ws('|', Exitosa, ObservacionesCumplimiento) From " + DB + "Seguimientos Where IdSeguimiento = ? And Year(Cumplida) > 1900", primero), answer);
    // The one pending row left is the new one, owned by the seller who fulfilled the first, at the
    // chosen noon.
    assertEquals(idVendedor + "|" + next.toLocalDate() + " 12:00:00|Siguiente llamada", Program.sql("Select Concat_Ws('|', IdPropietario, Programada, Observaciones) From " + DB
        + "Seguimientos Where IdProspecto = ? And Year(Cumplida) = 1900", idProspecto));
    // Not rejected: the status chosen is the prospect's, and no rejection is recorded.
    assertEquals("DEMST00001|0", Program.sql("Select Concat_Ws('|', IdStatus, (Select Count(*) From " + DB + "Rechazos r Where r.IdProspecto = p.IdProspecto)) From " + DB
        + "Prospectos p Where IdProspecto = ?", idProspecto));
  }

  @Test
  void nextFollowUpTakesANewKeyAndNoPastDate() throws Exception
  {
    Program program = new Program();
    String id = "T53C" + System.nanoTime() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);
    String idProspecto = capture(program, id, LocalDateTime.now().plusDays(1));
    String primero = Program.sql("Select IdSeguimiento From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto);

    // A date one day back must be refused with the message below.
    String refused = fulfil(program, idProspecto, primero, "1", LocalDateTime.now().minusDays(1));
    assertTrue(refused.contains("No se puede generar actividades con d\u00edas anteriores."), refused);
    // After the refusal the only pending follow-up is still the first one: neither is it closed
    // nor is a new one added.
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "Seguimientos Where IdProspecto = ? And Year(Cumplida) = 1900", idProspecto));

    // Two days ahead at 11:15, truncated like the previous test, so the stored time reads
    // 11:15:00.
    LocalDateTime next = LocalDateTime.now().plusDays(2).withHour(11).withMinute(15).withSecond(0).withNano(0);
    fulfil(program, idProspecto, primero, "1", next);
    // The first follow-up is now fulfilled, with Exitosa 1 as posted.
    assertEquals("1", Program.sql("Select Exitosa From " + DB + "Seguimientos Where IdSeguimiento = ? And Year(Cumplida) > 1900", primero));
    // The pending row must have a key other than the first, owned by DEM001001 and due at the
    // chosen time.
    assertEquals("DEM001001|" + next.toLocalDate() + " 11:15:00", Program.sql("Select Concat_Ws('|', IdPropietario, Programada) From " + DB
        + "Seguimientos Where IdProspecto = ? And Year(Cumplida) = 1900 And IdSeguimiento <> ?", idProspecto, primero));
  }

  /** A definite rejection chosen in the dialog keeps its rejection follow-up, fulfilled. */
  @Test
  void definiteRejectionKeepsItsFollowUp() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    String idProspecto = capture(program, "T113R" + System.nanoTime() % 1000000, LocalDateTime.now().plusDays(1));
    String primero = Program.sql("Select IdSeguimiento From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto);
    // The extra pairs change the status and fill the rejection fields, which fulfil alone never
    // posts.
    fulfil(program, idProspecto, primero, "1", LocalDateTime.now().plusDays(2), "IdStatus", "DEMST00002", "Validacion", "0", "TipoRechazo", "0",
        "IdTipoDeRechazo", "DEMMR00002", "IdMotivoDeRechazo", "DEMTR00001");
    // The rejection's follow-up, of Tipo R, holds the chosen status, with Cumplir set to 1.
    assertEquals("DEMST00002|1", Program.sql("Select Concat_Ws('|', IdStatus, Cumplir) From " + DB + "Seguimientos Where IdProspecto = ? And Tipo = 'R'", idProspecto));
  }

  /** Choosing a status in the dialog redraws its activity lists (TipoSubstatusHTMLDiv) with that status' activities. */
  @Test
  void statusChosenInTheDialogListsItsActivities() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    String idProspecto = capture(program, "T74S" + System.nanoTime() % 1000000, LocalDateTime.now().plusDays(1));
    String idSeguimiento = Program.sql("Select IdSeguimiento From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto);
    // The browser runs the dialog's scripts, which the plain HTTP posts above cannot do, and
    // closing it ends the session.
    try (Browser browser = new Browser())
    {
      HtmlPage dialog = browser.open("seguimientos/seguimientocumplir.html?IdSeguimiento=" + idSeguimiento + "&IdProspecto=" + idProspecto + "&UrlReturn=&UrlReturnS=M");
      // no status chosen: no activity
      ((HtmlSelect) dialog.getElementById("IdStatus")).setSelectedAttribute("", true);
      // The page is read again after each choice, because the change redraws part of the dialog.
      dialog = browser.page();
      // With no status chosen the activity list holds a single option, leaving no activity to
      // pick.
      assertEquals(1, ((HtmlSelect) dialog.getElementById("IdTipoActividad")).getOptionSize(), dialog.asXml());
      ((HtmlSelect) dialog.getElementById("IdStatus")).setSelectedAttribute("DEMST00001", true);
      dialog = browser.page();
      // Picking the seed status brings its activity detail into the redrawn lists.
      assertTrue(dialog.getElementById("TipoSubstatusHTMLDiv").asXml().contains("DEMTAD0001"), dialog.asXml());
    }
  }
}
