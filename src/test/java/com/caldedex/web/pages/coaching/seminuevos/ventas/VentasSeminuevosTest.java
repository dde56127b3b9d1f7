/*
 * Checks the used-car sales goal step of coaching, first through plain HTTP requests and then in
 * an HtmlUnit browser. The first test posts the analysis and the goal update, then checks the grid
 * row, both summary panels and the stored MetaVenta. The second test walks the wizard to the goals
 * step, edits the goal in the modal dialog and checks that the step's summary panel is redrawn. It
 * turns HabilitarSeminuevos on for DEM001 and restores the saved value in a finally block.
 */
package com.caldedex.web.pages.coaching.seminuevos.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;
import com.caldedex.web.pages.coaching.Coaching;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * The used-car sales goals of coaching: the analysis (coaching/seminuevos/ventas/index.html) lists the dealer's stock units that the
 * executive's recent prospects want, with their prospects, inactive ones and follow-ups, beside the executive's goal; the goal dialog
 * (update/meta/venta.html) changes the goal.
 */
class VentasSeminuevosTest
{
  @Test
  void salesGoalIsShownAndChanged() throws Exception
  {
    Program program = new Program();
    String id = "T21G" + (System.nanoTime() % 1000000);
    String today = Program.sql("Select CurDate()");

    Coaching.catalogos(id);
    Coaching.prospecto(id + "1", id, id, id + "L", today + " 10:00:00", null);
    Coaching.prospecto(id + "2", id, id, id + "L", today + " 10:00:00", null);
    // Both of the executive's prospects get product P; the If marks prospect 2 inactive and
    // prospect 1 active.
    Program.sql("Update sicop_distribuidor_demo.Prospectos Set IdProducto = ?, Inactivo = If(IdProspecto = ?, 1, 0) Where IdPropietario = ?", id + "P", id + "2", id);
    // One unsold unit of product P at DEM001 with no prospect, which the analysis lists as
    // DISPONIBLE.
    Program.sql("Insert Into sicop_distribuidor_demo.inventario (IdInventario, NoSerie, IdProducto, IdDistribuidor, Vendido, IdProspecto, Apartado) Values (?, ?, ?, 'DEM001', 0, '', '1900-01-01 00:00:00')",
        id, id + "SERIE", id + "P");
    // The executive's stored goal of 7 is the META DE VENTA that the analysis is expected to show.
    Program.sql("Insert Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor, IdGrupo, MetaVenta) Values (?, 'Meta', ?, 1, 'DEM001', '', '7')", id, id);
    // One of the two prospects bought this month: a conversion of 50 %.
    Program.sql("Insert Into sicop_distribuidor_demo.Ventas (IdVenta, IdProspecto, IdEjecutivo, Registro) Values (?, ?, ?, Now())", id, id + "1", id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.post("coaching/seminuevos/ventas/index.html", "IdEjecutivo", id, "UltimaRevision", today, "ResponseContainerId", "CoachingDisplay");
    // The update posts the new goal of 12 with the other figures, and its response summary is
    // expected to echo 30, 9 and 2 back.
    HttpResponse<String> update = program.post("coaching/seminuevos/ventas/update/meta/venta.html", "IdEjecutivo", id, "MetaVenta", "12", "totalProspectos", "30",
        "conversionHistorica", "2", "velocidadConversionHistorica", "9");

    assertEquals(200, index.statusCode());
    // The one stock unit makes the one grid row.
    assertEquals(id + "A|Auto " + id + "|DISPONIBLE|0:00|2|1|0|2|1|0|", Coaching.gridRows(index.body()));
    String goal = Coaching.text(index.body());
    assertTrue(goal.contains("|META DE VENTA|7|PROSPECTOS|2|VELOCIDAD DE CONVERSION HISTORICA|0|CONVERSION HISTORICA|50|"), goal);
    String summary = Coaching.text(update.body());
    // The label is matched as the page spells it, VELICIDAD.
    assertTrue(summary.contains("|META DE VENTA|12|PROSPECTOS|30|VELICIDAD DE CONVERSION HISTORICA|9|CONVERSION HISTORICA|2|"), summary);
    // The posted goal must also be stored on the executive.
    assertEquals("12", Program.sql("Select MetaVenta From sicop_distribuidor_demo.Ejecutivos Where IdEjecutivo = ?", id));
  }

  /** In the browser, the wizard's sales goals step shows the goal in its summary panel, and the goal's dialog redraws that panel with the new goal. */
  @Test
  void goalDialogRedrawsTheStepSummary() throws Exception
  {
    String id = "H2M" + (System.nanoTime() % 1000000);
    Program.sql("Insert Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor, IdGrupo, MetaVenta) Values (?, 'Meta', ?, 1, 'DEM001', '', '7')", id, id);
    // The dealer's current flag is saved so that it can be put back afterwards.
    String seminuevos = Program.sql("Select HabilitarSeminuevos From sicopdb.Distribuidores Where IdDistribuidor = 'DEM001'");
    Program.sql("Update sicopdb.Distribuidores Set HabilitarSeminuevos = 1 Where IdDistribuidor = 'DEM001'");
    try (Browser browser = new Browser())
    {
      // The flag is restored as soon as the browser exists; the finally block repeats this in case
      // the browser fails to open.
      Program.sql("Update sicopdb.Distribuidores Set HabilitarSeminuevos = ? Where IdDistribuidor = 'DEM001'", seminuevos);
      // UltimaRevision=Nunca opens the wizard with no earlier review.
      HtmlPage wizard = browser.open("coaching/index.html?UltimaRevision=Nunca&IdEjecutivo=" + id + "&Ejecutivo=Coaching");
      // Four clicks on the next button reach the goals step; browser.page() is re-read after each
      // click because the click may load a new page.
      for (int i = 0; i < 4; i++)
      {
        ((HtmlElement) wizard.getElementById("MainStepFormButton1")).click();
        wizard = browser.page();
      }
      // asNormalizedText separates the panel's cells with a tab.
      assertTrue(wizard.getElementById("ObjetivosDeVentaLeftSummary").asNormalizedText().contains("META DE VENTA\t7"), wizard.asXml());

      ((HtmlElement) wizard.getFirstByXPath("//*[@id='ObjetivosDeVentaLeftSummary']//td[@onclick]")).click();
      // The dialog's page is the one inside the iframe with class modalframe.
      HtmlPage dialog = (HtmlPage) ((HtmlInlineFrame) browser.page().getFirstByXPath("//iframe[@class='modalframe']")).getEnclosedPage();
      ((HtmlInput) dialog.getElementByName("MetaVenta")).setValue("12");
      ((HtmlElement) dialog.getFirstByXPath("//button[contains(., 'Guardar')]")).click();
      // The page is re-read after Guardar so that the check sees the redrawn panel.
      wizard = browser.page();

      assertTrue(wizard.getElementById("ObjetivosDeVentaLeftSummary").asNormalizedText().contains("META DE VENTA\t12"), wizard.asXml());
    }
    finally
    {
      Program.sql("Update sicopdb.Distribuidores Set HabilitarSeminuevos = ? Where IdDistribuidor = 'DEM001'", seminuevos);
    }
  }
}
