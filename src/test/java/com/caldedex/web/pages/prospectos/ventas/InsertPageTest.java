/*
 * Drives the prospect sale pages over HTTP against the demo dealer database and checks the rows
 * they leave. Each test seeds its own rows with clock-derived ids, signs in, and fetches a page.
 * It then posts to insert.html or a related page and reads the result back through Program.sql or
 * the page body. The sale tests post either fixed fields through vender or values copied from the
 * rendered form with Program.control and Program.form. The last test turns on a dealer
 * configuration flag and deletes it in a finally block, so later runs see the configuration
 * without it.
 */
package com.caldedex.web.pages.prospectos.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Registering a prospect's sale: the form (ventas/index.html) and insert.html, which stores the car, order and invoice; a VIN already sold or of the wrong length is refused. */
class InsertPageTest
{
  /**
   * Schema prefix of the dealer database; it ends with a dot so a table name can follow it
   * directly.
   */
  private static final String DEALER = "sicop_distribuidor_demo.";

  /**
   * Posts a sale for the given prospect and VIN with order P07, invoice F07 and today's date split
   * into year, month and day, the values the first test queries for. It returns the response so
   * callers can read the refusal messages.
   */
  private static HttpResponse<String> vender(Program program, String idProspecto, String vin) throws Exception
  {
    LocalDate hoy = LocalDate.now();

    return program.post("prospectos/ventas/insert.html", "IdProspecto", idProspecto, "UrlReturn", "A", "VIN", vin, "Pedido", "P07", "Factura", "F07",
        "FacturadaYear", String.valueOf(hoy.getYear()), "FacturadaMonth", String.valueOf(hoy.getMonthValue()), "FacturadaDay", String.valueOf(hoy.getDayOfMonth()),
        "addPost", "0", "IdAuto", "T07AUTO", "IdProducto", "T07PROD", "IdColor", "T07COL");
  }

  @Test
  void saleIsStoredAndItsVinCannotBeSoldAgain() throws Exception
  {
    Program program = new Program();
    // Keeps the last 11 decimal digits of the clock, zero-padded: a remainder of 123456 gives
    // "00000123456". The VIN built from it is 6 + 11 = 17 characters, the length the page accepts,
    // and the prospect ids take its last six digits.
    String suffix = String.format("%011d", System.currentTimeMillis() % 100000000000L);
    String idProspecto = "T07VE" + suffix.substring(5);
    // A second prospect for the refused attempts, so its Ventas count can show that nothing was
    // stored.
    String otro = "T07VF" + suffix.substring(5);
    String vin = "3VWT07" + suffix;

    // Both prospects are owned by DEM001001, the IdEjecutivo the stored sale is expected to carry.
    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Venta', 'DEM001001', Now()), (?, 'Luis', 'Venta', 'DEM001001', Now())", idProspecto, otro);
    program.signIn(Program.USER, Program.PASSWORD);

    // The form is only checked for its VIN input; vender posts its own values rather than ones
    // read from this page.
    HttpResponse<String> form = program.get("prospectos/ventas/index.html?IdProspecto=" + idProspecto + "&UrlReturn=A");

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains("name=\"VIN\""), form.body());

    vender(program, idProspecto, vin);

    assertEquals(vin, Program.sql("Select VIN From " + DEALER + "Ventas Where IdProspecto = ? And Factura = 'F07' And Pedido = 'P07' And IdAuto = 'T07AUTO' And IdEjecutivo = 'DEM001001'", idProspecto));
    // LocalDate.toString gives yyyy-MM-dd, the same text MySQL's Date() returns, so the stored
    // invoice date must be today.
    assertEquals(LocalDate.now().toString(), Program.sql("Select Date(Facturada) From " + DEALER + "Ventas Where IdProspecto = ?", idProspecto));

    // The VIN already sold, now offered for the other prospect: refused as a duplicate.
    HttpResponse<String> duplicado = vender(program, otro, vin);
    // Only the 6-character prefix, short of the required 17.
    HttpResponse<String> corto = vender(program, otro, "3VWT07");

    assertTrue(duplicado.body().contains("No se puede generar ventas con VINs duplicados."), duplicado.body());
    assertTrue(corto.body().contains("VIN invalido, el VIN debe de contener 17 caracteres."), corto.body());
    // Neither refused post may have left a sale for the second prospect.
    assertEquals("0", Program.sql("Select Count(*) From " + DEALER + "Ventas Where IdProspecto = ?", otro));
  }

  @Test
  void saleWithNoFollowUpToFulfilReturnsToTheProspect() throws Exception
  {
    Program program = new Program();
    String suffix = String.format("%011d", System.currentTimeMillis() % 100000000000L);
    String idProspecto = "T54VE" + suffix.substring(5);

    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ana', 'Venta', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // Opened with UrlReturnS instead of UrlReturn, so the return fields and date parts posted next
    // are whatever this page rendered.
    String form = program.get("prospectos/ventas/index.html?IdProspecto=" + idProspecto + "&UrlReturnS=M").body();
    HttpResponse<String> venta = program.post("prospectos/ventas/insert.html", "IdProspecto", Program.control(form, "IdProspecto"), "UrlReturn", Program.control(form, "UrlReturn"),
        "UrlReturnS", Program.control(form, "UrlReturnS"), "VIN", "3VWT54" + suffix, "Pedido", "P54", "Factura", "F54", "FacturadaYear", Program.control(form, "FacturadaYear"),
        "FacturadaMonth", Program.control(form, "FacturadaMonth"), "FacturadaDay", Program.control(form, "FacturadaDay"), "addPost", "0", "IdAuto", "T54AUTO");

    assertEquals("F54", Program.sql("Select Factura From " + DEALER + "Ventas Where IdProspecto = ?", idProspecto));
    // The answer's script sends the browser back to the prospect's manager page.
    assertTrue(venta.body().contains("navigateTo(w, cn, '/prospectos/manager/index.html'"), venta.body());
  }

  /** On the seed as it ships, a prospect captured and then sold from its Registrar Venta (invoiced today) is left, with its process, in the brand's sale status, which its page shows. */
  @Test
  void aSaleLeavesItsProspectAndProcessInTheSaleStatus() throws Exception
  {
    Program program = new Program();
    // Up to six digits of the nanosecond clock; the id is typed as surname and e-mail so the new
    // prospect can be found by Paterno.
    String id = "T91V" + System.nanoTime() % 1000000;
    program.signIn(Program.USER, Program.PASSWORD);

    String captura = program.get("ventas/prospectos/agregar.html").body();
    program.post("prospectos/insert.html", Program.form(captura, "Nombre", "Vera", "Paterno", id, "Materno", "Venta", "eMail", id, "Dominio", "prueba.mx",
        "IdTipoActividad", "DEMTA00001", "IdTipoActividadDetalle", "DEMTAD0001"));
    String idProspecto = Program.sql("Select IdProspecto From " + DEALER + "Prospectos Where Paterno = ?", id);
    String form = program.get("prospectos/ventas/index.html?IdProspecto=" + idProspecto + "&UrlReturnS=M").body();
    // Only VIN, order and invoice are typed; the other values come from the sale form, so the
    // invoice date is the one the form offers. The zero-padded 11-digit suffix again makes a
    // 17-character VIN.
    program.post("prospectos/ventas/insert.html", Program.form(form, "VIN", "3VWT91" + String.format("%011d", System.nanoTime() % 100000000000L), "Pedido", "P91", "Factura", "F91"));

    // Joins the prospect's status and its process status (ProspectosTipoNegocio) to the brand's
    // Status table; both Tipo values must be S.
    assertEquals("S|S", Program.sql("Select Concat_Ws('|', b.Tipo, d.Tipo) From " + DEALER + "Prospectos a Join sicop_marca_demo.Status b On b.IdStatus = a.IdStatus Join " + DEALER
        + "ProspectosTipoNegocio c On c.IdProspecto = a.IdProspecto Join sicop_marca_demo.Status d On d.IdStatus = c.IdStatus Where a.IdProspecto = ?", idProspecto));
    // The status name is read from the database, so the page check does not depend on the seed's
    // wording.
    String nombre = Program.sql("Select b.Nombre From " + DEALER + "Prospectos a Join sicop_marca_demo.Status b On b.IdStatus = a.IdStatus Where a.IdProspecto = ?", idProspecto);
    assertTrue(program.get("prospectos/manager/index.html?IdProspecto=" + idProspecto).body().contains("Status: " + nombre));
  }

  /** Assigning a new car of the inventory to the sale marks it as not used. */
  @Test
  void newCarOfTheInventoryIsNotUsed() throws Exception
  {
    Program program = new Program();
    // One value serves as inventory id, serial number and, in the request, prospect id.
    String id = "T86IN" + System.currentTimeMillis() % 1000000;

    // Nuevo = 1 marks the car as new, the case whose Usado the page must set to false.
    Program.sql("Insert Into " + DEALER + "Inventario (IdInventario, NoSerie, Nuevo) Values (?, ?, 1)", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    String answer = program.get("prospectos/ventas/asignarauto.html?NuevoProspecto=1&IdProspecto=" + id + "&IdInventario=" + id).body();
    assertTrue(answer.contains("setControlValue(w, cn, 'Usado', 'false')"), answer);
  }

  /** The inventory's Asignar for a prospect being received carries the captured e-mail, a + in it, whole to the reception's form. */
  @Test
  void assigningACarCarriesTheCapturedDataToTheReception() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    // URLEncoder turns the + into %2B; sent raw it would reach the server as a space.
    String inventario = program.get("prospectos/ventas/autosinventario.html?NuevoProspecto=1&SemiRecepcion=1&IdProspecto=TASGRP1&eMail="
        + URLEncoder.encode("ana+autos", StandardCharsets.UTF_8)).body();
    // Captures the Asignar link's path between single quotes, without its leading slash.
    Matcher asignar = Pattern.compile("'/(prospectos/ventas/asignarauto\\.html\\?[^']*)'").matcher(inventario);
    assertTrue(asignar.find(), inventario);
    // the browser sends a space of the URL as %20
    String answer = program.get(asignar.group(1).replace("&amp;", "&").replace(" ", "%20")).body();
    // The assignment page answers with a link onward to the reception's out-of-turn form.
    Matcher recepcion = Pattern.compile("'/(recepcion/fuera/rol\\.html\\?[^']*)'").matcher(answer);
    assertTrue(recepcion.find(), answer);
    // The e-mail control of that form must still hold the plus.
    assertEquals("ana+autos", Program.control(program.get(recepcion.group(1).replace(" ", "%20")).body(), "eMail"));
  }

  /** With the dealer's inventory application (Habilitar/ConsultarInventario9), the sale form's Ver Inventario hands it the user's e-mail whole, a + in it. */
  @Test
  void inventoryApplicationReceivesTheUsersEmail() throws Exception
  {
    Program program = new Program();
    // The mail has a + in its local part, the character that must survive the link.
    String id = "H2VI" + System.nanoTime() % 1000000, mail = id.toLowerCase() + "+ventas@caldedex.local";

    // A user with this id and mail; the prospect below is owned by it, and the session signs in
    // with the mail.
    Program.copyUser(id, mail);
    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Inventario', ?, Now())", id, id);
    // Replace Into sets the flag whether or not the row already exists.
    Program.sql("Replace Into " + DEALER + "Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'ConsultarInventario9', '1')");
    try
    {
      program.signIn(mail, Program.PASSWORD);
      String form = program.get("prospectos/ventas/index.html?IdProspecto=" + id).body();
      // In the page's HTML the link's parameters are joined by &amp;, the VIN is empty and the
      // mail is URL-encoded, so the + appears as %2B.
      assertTrue(form.contains("/9.0/workspace/inventario/index.html?venta=1&amp;VIN=&amp;IdProspecto=" + id + "&amp;IdDistribuidor=DEM001&amp;IdMarca=DEM&amp;eMail="
          + URLEncoder.encode(mail, StandardCharsets.UTF_8) + "&amp;"), form);
    }
    finally
    {
      Program.sql("Delete From " + DEALER + "Configuracion Where Proceso = 'Habilitar' And Variable = 'ConsultarInventario9'");
    }
  }
}
