/*
 * Holds two scenarios on the activity-detail mail template pages. The first seeds a dealer
 * template row, then checks an insert in the sicopbdc table and an update in the dealer table, so
 * the same key exists in both databases. The second seeds a detail and opens its edit page in an
 * HtmlUnit browser. It types into the editor through JavaScript, clicks the save button, then
 * reads what was stored.
 */
package com.caldedex.web.pages.catalogs.tipoactividaddetalle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/** The mail templates of the activity details: a template added to the BDC's, and the dealer's template of a detail changed. */
class TipoActividadDetalleTest
{
  @Test
  void templateIsAddedAndChanged() throws Exception
  {
    Program program = new Program();
    String id = "T12TAD" + System.currentTimeMillis() % 100000;

    // The dealer row starts with "Antes" and Momento 0, and the update below must overwrite it
    // with "PL-Nueva" and 2.
    Program.sql("Insert Into sicop_distribuidor_demo.TipoActividadDetallePlantillas (IdTipoActividadDetalle, PlantillaEmail, Momento) Values (?, 'Antes', '0')", id);
    program.signIn(Program.USER, Program.PASSWORD);
    program.post("catalogs/tipoactividaddetalle/insert.html", "IdTipoActividadDetalle", id, "PlantillaEmail", "PL-BDC", "Momento", "1");
    // Concat_WS joins the two columns with '|', so "PL-BDC" with Momento 1 reads "PL-BDC|1".
    assertEquals("PL-BDC|1", Program.sql("Select Concat_WS('|', PlantillaEmail, Momento) From sicopbdc.TipoActividadDetallePlantillas Where IdTipoActividadDetalle = ?", id));

    program.post("catalogs/tipoactividaddetalle/update.html", "IdTipoActividadDetalle", id, "PlantillaEmail", "PL-Nueva", "Momento", "2");
    assertEquals("PL-Nueva|2", Program.sql("Select Concat_WS('|', PlantillaEmail, Momento) From sicop_distribuidor_demo.TipoActividadDetallePlantillas Where IdTipoActividadDetalle = ?", id));
  }

  /** The template typed in the edit's editor (tab Envio de Email) is what Guardar saves. */
  @Test
  void templateTypedInTheEditorIsSaved() throws Exception
  {
    String id = "T67TAD" + System.currentTimeMillis() % 100000;
    Program.sql("Insert Into sicop_distribuidor_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, Activo) Values (?, 'Detalle', 1)", id);

    try (Browser browser = new Browser())
    {
      HtmlPage edit = browser.open("catalogs/tipoactividaddetalle/edit.html?IdTipoActividadDetalle=" + id);
      // The editor is a content element, not an input, so its HTML is set by script. An input
      // event is then dispatched, as typing would raise one, and the saved value below depends on
      // the page reacting to it.
      edit.executeJavaScript("var e = document.getElementById('PlantillaEmailContent'); e.innerHTML = '<p>Hola " + id + "</p>'; e.dispatchEvent(new Event('input'));");
      ((HtmlElement) edit.getFirstByXPath("//button[contains(@onclick, 'update.html')]")).click();
      // The page is fetched after the click, before the browser closes and the stored row is read.
      browser.page();
    }
    assertEquals("<p>Hola " + id + "</p>", Program.sql("Select PlantillaEmail From sicop_distribuidor_demo.TipoActividadDetallePlantillas Where IdTipoActividadDetalle = ?", id));
  }
}
