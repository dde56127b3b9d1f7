package com.caldedex.web.pages.multi.seguimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** Forms of the follow-up modal (multi/seguimiento/modal.html) that open on a prospect with an open follow-up, with their own controls and the action they post to (process.html). */
class ModalFormsTest
{
  private final String suffix = String.valueOf(System.nanoTime() % 100000000);
  private final String idProspecto = "T11P" + suffix;
  private final Program program;

  ModalFormsTest() throws Exception
  {
    program = new Program();
  }

  private Program prospect(String columns, Object... values) throws Exception
  {
    Object[] all = new Object[values.length + 1];
    all[0] = idProspecto;
    System.arraycopy(values, 0, all, 1, values.length);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario" + columns + ") Values (?, 'Ana', 'Modal', 'DEM001001'"
        + ", ?".repeat(values.length) + ")", all);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')",
        "T11S" + suffix, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    return program;
  }

  private String open(Program program, String tipo, String target) throws Exception
  {
    HttpResponse<String> page = program.get("multi/seguimiento/modal.html?Tipo=" + tipo + "&IdProspecto=" + idProspecto);

    assertEquals(200, page.statusCode(), page.body());
    assertTrue(page.body().contains("process.html?TipoProceso=" + target), page.body());
    return page.body();
  }

  /** The credit-bureau data (DBC) of a prospect with no birth date, and the billing data (ACTUALIZADATOSFACTURA) with the stored billing address. */
  @Test
  void prospectDataFormsShowTheAddresses() throws Exception
  {
    Program program = prospect(", PrimerContacto, CalleFacturacion, CalleNoFacturacion, CPFacturacion", "2026-01-01 10:00:00", "Reforma", "12B", "06600");

    String buro = open(program, "DBC", "GDBC");
    assertTrue(buro.contains("id=\"DiasMes\"") && buro.contains("id=\"DireccionParticular\"") && buro.contains("id=\"CalleNoFacturacion\""), buro);

    String factura = open(program, "ACTUALIZADATOSFACTURA", "ACTUALIZADATOSFACTURA");
    assertTrue(factura.contains("name=\"NumeroExteriorFacturacion\" maxlength=\"100\" value=\"12B\""), factura);
    assertTrue(factura.contains("name=\"CodigoPostalFacturacion\" maxlength=\"100\" value=\"06600\""), factura);
  }

  /** The credit-bureau data (DBC) posted with the dialog's own controls keep the home, work and billing addresses typed in its three address frames. */
  @Test
  void creditBureauDataKeepTheThreeAddresses() throws Exception
  {
    Program program = prospect(", PrimerContacto", "2026-01-01 10:00:00");
    String buro = open(program, "DBC", "GDBC");
    List<String> casa = direccion(buro, "Particular"), trabajo = direccion(buro, "Trabajo"), factura = direccion(buro, "Facturacion");

    HttpResponse<String> saved = program.post("multi/seguimiento/accion/process.html?TipoProceso=GDBC", Program.form(buro, casa.get(0), "Insurgentes", casa.get(5), "03100",
        trabajo.get(0), "Reforma", trabajo.get(5), "06600", factura.get(0), "Juarez", factura.get(5), "06000"));
    assertTrue(saved.body().contains("Los datos se guardaron correctamente."), saved.body());
    assertEquals("Insurgentes|03100|Reforma|06600|Juarez|06000", Program.sql("Select Concat_Ws('|', Calle, CP, CalleOficina, CPOficina, CalleFacturacion, CPFacturacion) "
        + "From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
  }

  /** The names of the six controls of the dialog's address frame of the kind (street ... postcode). */
  private static List<String> direccion(String html, String tipo)
  {
    List<String> names = new ArrayList<>();
    Matcher name = Pattern.compile("<input\\b[^>]*\\sname=\"([^\"]*)\"").matcher(html.substring(html.indexOf("id=\"Direccion" + tipo + "\"")));
    while (names.size() < 6 && name.find())
      names.add(name.group(1));
    return names;
  }

  /** The recalification (RECAPRO) of a prospect still within its first-contact type's days offers the rejection statuses too; the client rating (CALIFICARCLIENTE) lists the active client substatuses and posts back the survey key it was opened with. */
  @Test
  void qualificationFormsListTheirOptions() throws Exception
  {
    Program.sql("Insert Into sicop_marca_demo.TipoDePrimerContacto (IdTipoPrimerContacto, Dias, Nombre) Values (?, 30, 'Piso')", "T11C" + suffix);
    Program.sql("Insert Into sicop_marca_demo.Status (IdStatus, Nombre, Tipo, Activo) Values (?, ?, 'R', '1')", "T11R" + suffix, "Rechazado " + suffix);
    Program.sql("Insert Into seekoppostventa.SubStatusCliente (IdSubStatusCliente, Nombre, Activo) Values (?, ?, '1')", "T11K" + suffix, "Cliente frecuente " + suffix);
    Program program = prospect(", PrimerContacto, IdTipoPrimerContacto", java.time.LocalDate.now().minusDays(5) + " 10:00:00", "T11C" + suffix);

    assertTrue(open(program, "RECAPRO", "VALIDREACPROS").contains("Rechazado " + suffix));
    String cliente = open(program, "CALIFICARCLIENTE&IdEncuestaEP=EP%26amp%3B" + suffix, "CALIFICARCLIENTE");
    assertTrue(cliente.contains("Cliente frecuente " + suffix), cliente);
    assertTrue(String.join("|", Program.form(cliente)).contains("|IdEncuestaEP|EP&amp;" + suffix + "|"), cliente);
  }

  /** Unblocking a prospect for the BDC (DESBLOQPROSPECTOBDC) offers the brand's BDC appointment activities. */
  @Test
  void bdcUnblockOffersTheBdcAppointments() throws Exception
  {
    Program.sql("Insert Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, Cita, BDC, Activo) Values (?, ?, 1, 1, 1)", "T11A" + suffix, "Cita BDC " + suffix);
    Program program = prospect(", PrimerContacto", "2026-01-01 10:00:00");

    String page = open(program, "DESBLOQPROSPECTOBDC", "DESBLOQPROSPECTOBDC");
    assertTrue(page.contains("id=\"IdEjecutivo\"") && page.contains("Cita BDC " + suffix), page);
  }

  /**
   * In a browser: the Datos tab (PESTANADATOSPROSPECTO) has the scripts of its telephones and e-mails ("+" adds a telephone, "No
   * Proporciona e-Mail" locks the e-mail); the credit-bureau form's (DBC) address frames, built collapsed, open from their title bars;
   * in the data form (CDG) a telephone's star marks it the favourite, which Guardar (GDG) stores.
   */
  @Test
  void telephonesEmailsAndFramesWorkInTheBrowser() throws Exception
  {
    prospect(", PrimerContacto, Oficina1, Celular", "2026-01-01 10:00:00", "5551112222", "5553334444");
    try (Browser browser = new Browser())
    {
      HtmlPage datos = browser.open("multi/seguimiento/modal.html?Tipo=PESTANADATOSPROSPECTO&IdProspecto=" + idProspecto);
      ((HtmlElement) datos.getFirstByXPath("//div[@id = 'FrameTelephones']//span[@class = 'frameactions']/img")).click();
      assertNotNull(browser.page().getElementById("Telefono1"));
      ((HtmlElement) browser.page().getFirstByXPath("//input[@name = 'ProporcionaEMail']")).click();
      assertTrue(((HtmlInput) browser.page().getElementById("eMail")).isDisabled());

      HtmlPage buro = browser.open("multi/seguimiento/modal.html?Tipo=DBC&IdProspecto=" + idProspecto);
      for (String tipo : new String[] {"Particular", "Trabajo", "Facturacion"})
      {
        HtmlElement frame = buro.getHtmlElementById("Direccion" + tipo);
        ((HtmlElement) frame.getFirstByXPath("div[@class = 'frameheader']")).click();
        assertFalse(((HtmlElement) frame.getFirstByXPath("div[contains(@class, 'framebody')]")).getAttribute("style").contains("none"), tipo);
      }

      HtmlPage form = browser.open("multi/seguimiento/modal.html?Tipo=CDG&IdProspecto=" + idProspecto);
      form.getHtmlElementById("ButtonFavourite4").click();
      ((HtmlElement) browser.page().getFirstByXPath("//button[span = 'Guardar']")).click();
      browser.page(); // the save's answer
      assertEquals("1", Program.sql("Select FavouriteTelefhone4 From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));

      // reopened, the star of another telephone takes the favourite from it
      browser.open("multi/seguimiento/modal.html?Tipo=CDG&IdProspecto=" + idProspecto).getHtmlElementById("ButtonFavourite0").click();
      assertEquals("0", ((HtmlInput) browser.page().getElementById("Favourite4")).getValue());
    }
  }

  /** The Cumplir view's "Nuevo Seguimiento" (nuevo/seguimiento.html) offers Reactivar only to a prospect with no follow-up open. */
  @Test
  void newFollowUpOffersReactivationOnlyWithNoneOpen() throws Exception
  {
    Program program = prospect(", IdStatus, PrimerContacto", "DEMST00001", "2026-01-01 10:00:00");
    String nuevo = "multi/seguimiento/nuevo/seguimiento.html?IdProspecto=" + idProspecto;
    assertFalse(program.get(nuevo).body().contains("no tiene seguimientos abiertos"));

    Program.sql("Update sicop_distribuidor_demo.Seguimientos Set Cumplida = Now() Where IdProspecto = ?", idProspecto);
    assertTrue(program.get(nuevo).body().contains("no tiene seguimientos abiertos"));
  }
}
