/*
 * Three tests of the BDC session views, each working on rows it creates. The first two also write
 * dealer settings with Replace Into and delete them in finally. The first copies a user as an
 * executive and takes a session through start, pause and the offer to continue, reading the list's
 * status cell after each step. Pause and continue both go through pausarcontinuar, which answers
 * with the URL to call next. The second drives the executive's dashboard in a browser, and the
 * third posts a one-day search to the generated appointments detail.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * The manager's list of BDC sessions (the workspace's Dashboard tab, with MonitorBDC/IniciarSesionPor = A): Iniciar
 * starts an executive's session of today; pausarcontinuar/sesion.html sends an open session to pause, a paused one to
 * continue.
 */
class PauseSesionPageTest
{
  @Test
  void sessionStartedFromTheListIsPausedAndThenOfferedToContinue() throws Exception
  {
    Program program = new Program();
    // nanoTime modulo 1,000,000 gives a fresh executive id on most runs.
    String idEjecutivo = "T37P" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    // Each triple is Proceso, Variable and Valor. Replace Into overwrites any existing row, and
    // the finally block deletes the same keys.
    String[][] parametros = { { "Habilitar", "Dashboard", "1" }, { "MonitorBDC", "MonitorBDC", "1" }, { "MonitorBDC", "IniciarSesionPor", "A" } };

    // An executive (profile 3) of the dealer, as the list shows them.
    Program.copyUser(idEjecutivo, idEjecutivo + "@caldedex.local");
    // The name is set so that the list row reads Lista <id> Sesiones, which is the name looked up
    // below.
    Program.sql("Update sicopdb.Usuarios Set IdPerfil = '3' Where IdUsuario = ?", idEjecutivo);
    Program.sql("Update " + db + "Ejecutivos Set Nombre = 'Lista', Paterno = ?, Materno = 'Sesiones' Where IdEjecutivo = ?", idEjecutivo, idEjecutivo);
    try
    {
      for (String[] parametro : parametros)
        Program.sql("Replace Into " + db + "Configuracion (Proceso, Variable, Valor) Values (?, ?, ?)", (Object[]) parametro);
      program.signIn(Program.USER, Program.PASSWORD);
      String nombre = "Lista " + idEjecutivo + " Sesiones";

      String workspace = program.get("workspace.html").body();
      // The search starts at the EjecutivosIniciarSesionPorGrid marker, so the row is taken from
      // that grid. The cell at index 2 holds the status.
      assertEquals("Por Iniciar", Program.row(workspace.substring(workspace.indexOf("EjecutivosIniciarSesionPorGrid")), nombre).get(2));
      HttpResponse<String> iniciar = program.post("dashboard/begin/sesion.html", "IdEjecutivoSesion", idEjecutivo);
      // The answer writes '<' as \x3C, so it is unescaped before the row is looked up.
      assertEquals("En Proceso", Program.row(iniciar.body().replace("\\x3C", "<"), nombre).get(2));

      // For an open session the answer only points to pause.html, and the test then posts to that
      // URL itself.
      HttpResponse<String> pause = program.post("sesionesbdc/pausarcontinuar/sesion.html", "IdEjecutivoSesion", idEjecutivo);
      assertTrue(pause.body().contains("dashboard/sesion/pause.html?IdEjecutivoSesion=" + idEjecutivo), pause.body());
      HttpResponse<String> paused = program.post("dashboard/sesion/pause.html?IdEjecutivoSesion=" + idEjecutivo);
      assertEquals("En Pausa", Program.row(paused.body().replace("\\x3C", "<"), nombre).get(2));
      // After the pause, both statusPausa and statusPausaAdmin must be 1; Concat_Ws joins them as
      // 1,1.
      assertEquals("1,1", Program.sql("Select Concat_Ws(',', statusPausa, statusPausaAdmin) From " + db + "SesionesBDCGM Where IdEjecutivo = ?", idEjecutivo));

      // With the session paused, the same endpoint now points to continuar.html.
      HttpResponse<String> resume = program.post("sesionesbdc/pausarcontinuar/sesion.html", "IdEjecutivoSesion", idEjecutivo);
      assertTrue(resume.body().contains("dashboard/sesion/continuar.html?IdEjecutivoSesion=" + idEjecutivo), resume.body());
      // No session exists for the id T37P0, so the page must demand an active session.
      assertTrue(program.post("sesionesbdc/pausarcontinuar/sesion.html", "IdEjecutivoSesion", "T37P0").body().contains("debe existir una sesión activa"));
    }
    finally
    {
      // The loop deletes every key here, whether or not the asserts passed.
      for (String[] parametro : parametros)
        Program.sql("Delete From " + db + "Configuracion Where Proceso = ? And Variable = ?", parametro[0], parametro[1]);
    }
  }

  /**
   * The executive's dashboard with the BDC monitor (and MonitorBDC/MonitorCitasBDC): its Refrescar redraws the session's summary
   * (SummarySBDCContainer) and the visits' refresh (generarvisita.html) the executive's BDC visits (MonitorVisitasBDCContainer).
   */
  @Test
  void executivesDashboardRedrawsTheSessionSummaryAndTheBDCVisits() throws Exception
  {
    String idEjecutivo = "T74M" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    // These monitor settings are written for the executive's dashboard, and the finally block
    // deletes them.
    String[][] parametros = { { "MonitorBDC", "MonitorBDC", "1" }, { "MonitorBDC", "MonitorCitasBDC", "1" }, { "MonitorBDC", "VisitasDelDia", "1" } };

    Program.copyUser(idEjecutivo, idEjecutivo + "@caldedex.local");
    Program.sql("Update sicopdb.Usuarios Set IdPerfil = '3' Where IdUsuario = ?", idEjecutivo);
    // Profile 3 is set in both the sicopdb and the sicopbdc user tables.
    Program.sql("Update sicopbdc.Usuarios Set IdPerfil = '3' Where IdUsuario = ?", idEjecutivo);
    try
    {
      for (String[] parametro : parametros)
        Program.sql("Replace Into " + db + "Configuracion (Proceso, Variable, Valor) Values (?, ?, ?)", (Object[]) parametro);
      // The browser works as the copied executive, identified by e-mail, and try-with-resources
      // closes it.
      try (Browser browser = new Browser(idEjecutivo + "@caldedex.local"))
      {
        HtmlPage dashboard = browser.open("dashboard/index.html");
        // Before any session row exists, the summary must read Sin sesión.
        assertTrue(dashboard.getElementById("SummarySBDCContainer").asNormalizedText().contains("Sin sesión"), dashboard.asXml());
        // The session, prospect and BDC-origin visit are inserted after the page has loaded, so
        // only the refresh controls can bring them onto it. MetaCitas 74 is the figure expected in
        // the summary.
        Program.sql("Insert Into " + db + "SesionesBDCGM (IdSesion, IdEjecutivo, Inicio, Status, statusPausa, MetaCitas, Citas) Values (?, ?, Now(), 0, 0, 74, 3)", idEjecutivo, idEjecutivo);
        Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Vicente', ?, ?, Now())", idEjecutivo, idEjecutivo, idEjecutivo);
        Program.sql("Insert Into " + db + "ProspectosVisitasDelDia (IdSeguimiento, IdProspecto, IdEjecutivo, Programada, Origen, Status) Values (?, ?, ?, Now(), 'BDC', '0')", idEjecutivo, idEjecutivo, idEjecutivo);

        ((HtmlElement) dashboard.getElementById("RefreshMonitor")).click();
        // browser.page() gives the page as it stands after the click.
        dashboard = browser.page();
        // The label and its value are expected to be separated by a tab in the normalized text.
        assertTrue(dashboard.getElementById("SummarySBDCContainer").asNormalizedText().contains("Meta de citas\t74"), dashboard.getElementById("SummarySBDCContainer").asXml());
        ((HtmlElement) dashboard.getFirstByXPath("//img[contains(@onclick, 'generarvisita.html')]")).click();
        dashboard = browser.page();
        // The visit's prospect shows as Nombre plus Paterno, that is, Vicente followed by the
        // executive id.
        assertTrue(dashboard.getElementById("MonitorVisitasBDCContainer").asNormalizedText().contains("Vicente " + idEjecutivo), dashboard.asXml());
      }
    }
    finally
    {
      for (String[] parametro : parametros)
        Program.sql("Delete From " + db + "Configuracion Where Proceso = ? And Variable = ?", parametro[0], parametro[1]);
    }
  }

  /** The detail of the appointments that a session generated (citas/generadas/detalle.html) lists the session's appointment of the day. */
  @Test
  void generatedAppointmentsDetailListsTheSessionsAppointment() throws Exception
  {
    Program program = new Program();
    // One id serves as the prospect, follow-up and session key.
    String id = "T88C" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Registro) Values (?, 'Cita', ?, 'DEM001001', Now(), Now())", id, id);
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', '2031-03-04 10:00:00', '1900-01-01 00:00:00')", id, id);
    Program.sql("Insert Into " + db + "SesionesBDCGM (IdSesion, IdEjecutivo) Values (?, 'DEM001001')", id);
    // The detail row ties the session to the follow-up scheduled at 2031-03-04 10:00, with Tipo C.
    Program.sql("Insert Into " + db + "SesionesBDCGMDetalle (IdSesion, IdSeguimiento, IdPropietario, Confirmada, Correcta, Tipo) Values (?, ?, 'DEM001001', 0, '1', 'C')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    // The one-day range of 4 March 2031 for DEM001001 must list the appointment. Its date is shown
    // as day/month/year, 04/03/2031 10:00:00.
    String detalle = program.post("sesionesbdc/citas/generadas/detalle.html", "LinkSearch", "1", "mostrarCitas", "1", "StatusCita", "1", "IdEjecutivo", "DEM001001",
        "InicioCitaYear", "2031", "InicioCitaMonth", "3", "InicioCitaDay", "4", "FinCitaYear", "2031", "FinCitaMonth", "3", "FinCitaDay", "4").body();
    assertTrue(detalle.contains(id) && detalle.contains("04/03/2031 10:00:00"), detalle);
  }
}
