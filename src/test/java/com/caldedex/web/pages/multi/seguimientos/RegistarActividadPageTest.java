/*
 * Two ways of marking a follow-up's objective done. The first posts to registaractividad.html
 * directly and reads SeguimientosTareas.Cumplida after a check and an uncheck. The second builds,
 * in the brand schema, a service-stage activity with one objective and opens the follow-up in a
 * Browser. It checks the objective from the Reprogramar dialog's iframe and expects the opener's
 * checkbox to redraw checked, then unchecks it on the page itself. The second test also sets the
 * Seguimientos/TareasActividades configuration and removes it in its finally block.
 */
package com.caldedex.web.pages.multi.seguimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** Checking an objective of a follow-up (multi/seguimiento/registaractividad.html): the objective is recorded as fulfilled, unchecking undoes it. */
class RegistarActividadPageTest
{
  @Test
  void objectiveIsCheckedAndUnchecked() throws Exception
  {
    Program program = new Program();
    // The clock modulo 1000000 gives up to six digits, shared by the prospect, follow-up and task
    // keys of this run.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T13P" + suffix;
    String idSeguimiento = "T13S" + suffix;
    String idTarea = "T13T" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Objetivo', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')",
        idSeguimiento, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // The checkbox travels as a field named by the task key with the value on, and
    // RequestControlId names that same control.
    HttpResponse<String> check = program.post("multi/seguimiento/registaractividad.html", "IdSeguimiento", idSeguimiento, "IdProspecto", idProspecto,
        "IdTarea", idTarea, "RequestControlId", idTarea, idTarea, "on");

    assertEquals(200, check.statusCode());
    assertTrue(check.body().contains("TareasContainer"), check.body());
    // No task row was inserted beforehand, so the check itself must leave a SeguimientosTareas row
    // with Cumplida 1.
    assertEquals("1", Program.sql("Select Cumplida From sicop_distribuidor_demo.SeguimientosTareas Where IdSeguimiento = ? And IdTarea = ?", idSeguimiento, idTarea));

    // Same fields without the idTarea=on pair: an unchecked box sends nothing, so the row must
    // flip back to 0.
    program.post("multi/seguimiento/registaractividad.html", "IdSeguimiento", idSeguimiento, "IdProspecto", idProspecto, "IdTarea", idTarea, "RequestControlId", idTarea);

    assertEquals("0", Program.sql("Select Cumplida From sicop_distribuidor_demo.SeguimientosTareas Where IdSeguimiento = ? And IdTarea = ?", idSeguimiento, idTarea));
  }

  /**
   * A service follow-up (its activity's stage of type 2) registers its objectives' container (caldedex.addGlobalElement) as it loads:
   * an objective checked from a dialog that it opened (Reprogramar) redraws the follow-up's objectives checked.
   */
  @Test
  void anObjectiveCheckedInADialogRedrawsTheFollowUpThatOpenedIt() throws Exception
  {
    // nanoTime modulo 100000 gives up to five digits. Each key is this prefix plus a letter: E
    // stage, T activity detail, O objective, P prospect, S follow-up.
    String id = "H7R" + System.nanoTime() % 100000;
    String marca = "sicop_marca_demo.", db = "sicop_distribuidor_demo.";

    // Tipo '2' on the stage is what makes the follow-up below a service one.
    Program.sql("Insert Into " + marca + "Etapas (IdEtapa, Nombre, Tipo) Values (?, 'Servicio', '2')", id + "E");
    Program.sql("Insert Into " + marca + "TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdEtapa, IdMarca, Activo, Tipo, IdTipoNegocio) Values (?, 'Revision', 'DEMTA00001', ?, 'DEM', 1, 'N', '')", id + "T", id + "E");
    Program.sql("Insert Into " + marca + "ActividadesTareas (IdTarea, Requerida, Orden, IdComponente, Nombre, IdTipoActividadDetalle) Values (?, '0', '1', 'C000', 'Revisar niveles', ?)", id + "O", id + "T");
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ana', 'Servicio', 'DEM001001', Now())", id + "P");
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdTipoActividadDetalle, Tipo, Programada, Cumplida) Values (?, ?, 'DEM001001', ?, 'S', Now(), '1900-01-01 00:00:00')",
        id + "S", id + "P", id + "T");
    // Replace Into, unlike a plain Insert, doesn't fail if this setting is already there. It
    // points TareasActividades at this run's activity detail.
    Program.sql("Replace Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('Seguimientos', 'TareasActividades', ?)", id + "T");
    try (Browser browser = new Browser())
    {
      HtmlPage page = browser.open("multi/seguimientos/index.html?IdSeguimiento=" + id + "S&IdProspecto=" + id + "P");
      // The container id is TareasContiner followed by the follow-up key, spelled as the page
      // renders it. The objective starts unchecked because no task row exists yet.
      assertFalse(((HtmlCheckBoxInput) page.getFirstByXPath("//*[@id='TareasContiner" + id + "S']//input[@id='" + id + "O']")).isChecked(), page.asXml());
      page.getHtmlElementById("ButtonRP").click();
      // The Reprogramar dialog opens inside the iframe of class modalframe. Its enclosed page is
      // the window from which the dialog's request is sent.
      HtmlPage dialog = (HtmlPage) ((HtmlInlineFrame) browser.page().getFirstByXPath("//iframe[@class='modalframe']")).getEnclosedPage();
      // The request is built through top.createRequest with the dialog's window. It posts the
      // follow-up key as IdSeguimientoCompra, the activity detail, and the objective as on.
      dialog.executeJavaScript("top.createRequest(window, null, true).submit('multi/seguimiento/registaractividad.html', 'IdSeguimientoCompra=" + id + "S&IdTipoActividadDetalle=" + id + "T&" + id + "O=on');");

      assertTrue(((HtmlCheckBoxInput) browser.page().getFirstByXPath("//*[@id='TareasContiner" + id + "S']//input[@id='" + id + "O']")).isChecked(), browser.page().asXml());
      assertEquals("1", Program.sql("Select Cumplida From " + db + "SeguimientosTareas Where IdSeguimiento = ? And IdTarea = ?", id + "S", id + "O"));
      // the user unchecks the objective on the follow-up itself
      ((HtmlCheckBoxInput) browser.page().getFirstByXPath("//*[@id='TareasContiner" + id + "S']//input[@id='" + id + "O']")).click();
      browser.page();
      assertEquals("0", Program.sql("Select Cumplida From " + db + "SeguimientosTareas Where IdSeguimiento = ? And IdTarea = ?", id + "S", id + "O"));
    }
    finally
    {
      // Runs even when an assertion fails, so that the TareasActividades setting doesn't stay
      // behind for later tests.
      Program.sql("Delete From " + db + "Configuracion Where Proceso = 'Seguimientos' And Variable = 'TareasActividades'");
    }
  }
}
