/*
 * Checks the valuer's "No se toma auto" rejection. One test posts the form, which has no date
 * fields, and checks that a Rechazos row is stored with the motive and Tipo 0. The other test
 * drives the form in an HtmlUnit browser. There, choosing a reason must load the brand list, and
 * choosing the brand must load its cars.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/** The valuer's rejection ("No se toma auto", prospectos/valuacion/valuador/prospectos/rechazo.html → rechazoprocess.html), a form without a date, is stored. */
class ValuacionRechazoPageTest
{
  @Test
  void rejectionWithoutDateIsStored() throws Exception
  {
    Program program = new Program();
    String idProspecto = "DEMT70V" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdAuto) Values (?, 'Eva', 'NoToma', 'DEM001001', Now(), 'T70AUTO')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    // The valuation id passed is the prospect id plus "V"; IdSeguimiento is sent empty.
    String form = program.get("prospectos/valuacion/valuador/prospectos/rechazo.html?IdProspecto=" + idProspecto + "&IdSeguimiento=&IdValuacion=" + idProspecto + "V").body();

    String saved = program.post("prospectos/valuacion/valuador/rechazoprocess.html", Program.form(form, "Validacion", "0", "IdTipoDeRechazo", "T70MOTIVO",
        "IdMotivoDeRechazo", "T70TIPO", "Observaciones", "No se toma el auto")).body();
    // An "es invalida" message in the answer would mean the form without a date was refused.
    assertFalse(saved.contains("es invalida"), saved);
    // The motive and Tipo are joined by '|'; Tipo 0 is the Validacion posted.
    assertEquals("T70MOTIVO|0", Program.sql("Select Concat(IdMotivoDeRechazo, '|', Tipo) From sicop_distribuidor_demo.Rechazos Where IdProspecto = ?", idProspecto));
  }

  /** The rejection's reason chosen offers the selectable brands of the dealer's country (dependencies/marcarechazo.html), the brand chosen
   * its cars (dependencies/autorechazo.html). */
  @Test
  void reasonOffersTheBrandAndTheBrandItsCars() throws Exception
  {
    // One five-digit id names the reason, the car (with "A" appended) and the prospect in the URL.
    String id = "T5R" + System.currentTimeMillis() % 100000;
    new Program();
    // The reason belongs to brand DEM, so choosing it must offer that brand.
    Program.sql("Insert Into sicop_marca_demo.TiposDeRechazo (IdTipoDeRechazo, Nombre, activo, IdMarca) Values (?, ?, '1', 'DEM')", id, "Precio" + id);
    // A car of brand DEM, which must appear once that brand is chosen.
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, 'DEM')", id + "A", "Auto" + id);
    try (Browser browser = new Browser())
    {
      HtmlPage form = browser.open("prospectos/valuacion/valuador/prospectos/rechazo.html?IdProspecto=" + id);
      ((HtmlSelect) form.getElementById("IdMotivoDeRechazo")).setSelectedAttribute(id, true);
      // The current page is read from the browser again after the selection, not taken from the
      // form held above.
      HtmlSelect marca = (HtmlSelect) browser.page().getElementById("IdMarcaRechazo");
      // the form's first list names the brand by its database (sicop_marca_demo); the answer by its name
      assertTrue(marca.getOptions().stream().anyMatch(o -> "Demo".equals(o.getText())), marca.asXml());
      marca.setSelectedAttribute("DEM", true);
      String auto = browser.page().getElementById("IdAutoRechazo").asXml();
      // After DEM is chosen, the car list must hold the car inserted above.
      assertTrue(auto.contains("Auto" + id), auto);
    }
  }
}
