/*
 * Four tests save or show sales orders through the order pages, inserting the prospects, orders
 * and settings they need straight into the database. The first creates its own Argentine dealer
 * and user and posts three CUITs in turn. The next two post forms built from the add and edit
 * pages, and the last drives the add form in an HtmlUnit browser. The last test removes the
 * setting it turns on in finally.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/**
 * An Argentine dealer's sales order (insert.html) checks the customer's CUIT: 11 digits whose last is the mod-11 check
 * digit of the others (weights 5,4,3,2,7,6,5,4,3,2). A valid CUIT saves the order; a wrong check digit or length is refused.
 */
class InsertPageTest
{
  @Test
  void theOrderIsSavedOnlyWithAValidCuit() throws Exception
  {
    Program program = new Program();
    String id = "H3AR" + System.currentTimeMillis() % 100000;
    // Ten days ahead is always in the future; the date is posted split into year, month and day
    // fields.
    LocalDate promesa = LocalDate.now().plusDays(10);

    // A dealer of Argentina on the demo database, and a user of it.
    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdBaseDeDatos, IdMarca, IdPais, ZonaHoraria, Telefonia, EsCorporativo) "
        + "Select ?, 'Distribuidor Argentina', 1, IdBaseDeDatos, IdMarca, 'AR', 'America/Argentina/Buenos_Aires', '0', 0 From sicopbdc.Distribuidores Where IdDistribuidor = 'DEM001'", id);
    // The copy gets its own login, and its IdBaseDeDatos is then set to the new id, the same value
    // as the new dealer's IdDistribuidor.
    Program.copyUser(id, id + "@caldedex.local");
    Program.sql("Update sicopbdc.Usuarios Set IdBaseDeDatos = ? Where IdUsuario = ?", id, id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ana', 'Cuit', ?, Now())", id, id);
    // The orders are posted as the new user, not the demo one.
    program.signIn(id + "@caldedex.local", Program.PASSWORD);

    // The valid CUIT must come last, so both refusals are checked while the count is still 0. For
    // the digits 2012345678: 2·5 + 0·4 + 1·3 + 2·2 + 3·7 + 4·6 + 5·5 + 6·4 + 7·3 + 8·2 = 148, 148
    // mod 11 = 5, and 11 − 5 = 6. So -5 is a wrong check digit, the bare ten digits are a wrong
    // length, and -6 is valid.
    for (String cuit : new String[] { "20-12345678-5", "2012345678", "20-12345678-6" })
    {
      HttpResponse<String> pedido = program.post("prospectos/ordenventa/insert.html", "IdProspecto", id, "RFC", cuit, "eMail", "ana", "Dominio", "ejemplo.com.ar",
          "FechaPromesaYear", "" + promesa.getYear(), "FechaPromesaMonth", "" + promesa.getMonthValue(), "FechaPromesaDay", "" + promesa.getDayOfMonth(), "UrlReturn", "x");

      // Only the last CUIT ends in 6, so only it is expected to be valid.
      boolean valido = cuit.endsWith("6");
      // Each invalid CUIT must bring the warning, and the valid one must not.
      assertEquals(!valido, pedido.body().contains("Favor de verificar el CUIT"), cuit + ": " + pedido.body());
      // The count accumulates: 0 after each refusal and 1 once the valid CUIT saves.
      assertEquals(valido ? "1" : "0", Program.sql("Select Count(*) From sicop_distribuidor_demo.Pedidos Where IdProspecto = ?", id), cuit);
    }
  }

  /** The order's own form (add.html) holds the prospect's telephones and e-mail (eMail @ Dominio): saved from it (insert.html), the order is stored with the prospect's telephone and listed, the prospect keeping its data. */
  @Test
  void theOrderIsSavedFromItsForm() throws Exception
  {
    Program program = new Program();
    String id = "T52OV" + System.currentTimeMillis() % 100000;
    LocalDate promesa = LocalDate.now().plusDays(10);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto, Oficina1, TelefonoTipo0, eMail) Values (?, 'Olga', 'Pedido', 'DEM001001', 'DEM001', Now(), '5552000061', 0, ?)",
        id, id + "@pedido.mx");
    program.signIn(Program.USER, Program.PASSWORD);

    // The add form is fetched first, so the post carries the prospect's telephones and e-mail as
    // the form fills them.
    String form = program.get("prospectos/ordenventa/add.html?IdProspecto=" + id).body();
    // isAddOrEdit=0 with an empty IdPedido marks a new order; the date is sent both whole and
    // split into fields.
    program.post("prospectos/ordenventa/insert.html?sendDMS=0&isAddOrEdit=0&IdPedido=", Program.form(form, "FechaPromesa", promesa.toString(), "FechaPromesaYear", "" + promesa.getYear(),
        "FechaPromesaMonth", "" + promesa.getMonthValue(), "FechaPromesaDay", "" + promesa.getDayOfMonth()));

    // The test never picks the order's id, so the order is found by its prospect and e-mail.
    String idPedido = Program.sql("Select IdPedido From sicop_distribuidor_demo.Pedidos Where IdProspecto = ? And eMail = ?", id, id + "@pedido.mx");
    assertTrue(idPedido != null && program.get("prospectos/ordenventa/index.html?IdProspecto=" + id).body().contains(idPedido));
    assertEquals("5552000061", Program.sql("Select Telefono1 From sicop_distribuidor_demo.Pedidos Where IdPedido = ?", idPedido)); // the prospect's, not "1"
    // The prospect's own telephone and e-mail stay as seeded.
    assertEquals("5552000061|" + id + "@pedido.mx", Program.sql("Select Concat_Ws('|', Oficina1, eMail) From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id));
  }

  /** An order edited (edit.html) and saved with its Guardar (insert.html?isAddOrEdit=1&IdPedido=...) is updated in place: one order, the new values. */
  @Test
  void anEditedOrderIsUpdatedInPlace() throws Exception
  {
    Program program = new Program();
    String id = "T67OV" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto, Oficina1, TelefonoTipo0, eMail) Values (?, 'Olga', 'Pedido', 'DEM001001', 'DEM001', Now(), '5552000067', 0, ?)",
        id, id + "@pedido.mx");
    // This existing order has an IdPedido equal to the prospect id.
    Program.sql("Insert Into sicop_distribuidor_demo.Pedidos (IdPedido, IdProspecto, eMail, FechaPromesa) Values (?, ?, ?, Now() + Interval 10 Day)", id, id, id + "@pedido.mx");
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("prospectos/ordenventa/edit.html?IdProspecto=" + id + "&IdPedido=" + id).body();
    // The save URL is read from the edit page's HTML: &amp; is unescaped first, then the quoted
    // path after the leading slash is captured.
    Matcher save = Pattern.compile("'/(prospectos/ordenventa/insert\\.html\\?[^']*)'").matcher(form.replace("&amp;", "&"));
    // The captured URL must carry isAddOrEdit=1 and this order's id.
    assertTrue(save.find() && save.group(1).contains("isAddOrEdit=1&IdPedido=" + id), form);
    program.post(save.group(1), Program.form(form, "NoMotor", "M" + id));
    // Count 1 with the new NoMotor, for example 1|MT67OV12345, shows the row was updated rather
    // than a second one added.
    assertEquals("1|M" + id, Program.sql("Select Concat_Ws('|', Count(*), Max(NoMotor)) From sicop_distribuidor_demo.Pedidos Where IdProspecto = ?", id));
  }

  /** The unit's data of the order (Habilitar/CotizacionZapata): choosing the product shows its technical model (ModeloTecnico), as the colours' dependency answers it. */
  @Test
  void theChosenProductShowsItsTechnicalModel() throws Exception
  {
    String id = "T74OV" + System.currentTimeMillis() % 100000;
    // The product's IdAuto is the test id, which links it to the prospect's IdAuto, and its Clave
    // is C plus the id.
    Program.sql("Insert Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto, Clave) Values (?, 'Sedan Base', 1, ?, ?)", id, id, "C" + id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto, IdAuto) Values (?, 'Olga', 'Unidad', 'DEM001001', 'DEM001', Now(), ?)", id, id);
    // The setting is turned on before the page opens, and finally removes it.
    Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'CotizacionZapata', '1')");
    try (Browser browser = new Browser())
    {
      HtmlPage form = browser.open("prospectos/ordenventa/add.html?IdProspecto=" + id);
      ((HtmlSelect) form.getElementById("IdProducto")).setSelectedAttribute(id, true);
      // The form is taken again from the browser after the choice, so the updated content is what
      // gets checked.
      form = browser.page();
      // ModeloTecnico shows the Clave, a dash and the product name, for example CT74OV12345 -
      // Sedan Base; the page XML is the failure message.
      assertEquals("C" + id + " - Sedan Base", form.getElementById("ModeloTecnico").asNormalizedText(), form.asXml());
    }
    finally
    {
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Habilitar' And Variable = 'CotizacionZapata'");
    }
  }
}
