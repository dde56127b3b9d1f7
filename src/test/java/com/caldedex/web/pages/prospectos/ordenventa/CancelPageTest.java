/*
 * The first test calls the grid and cancel pages over HTTP with a Program client, and the second
 * clicks through the orders' list in an HtmlUnit browser. Both seed a prospect and its orders
 * straight into the demo dealer's database, keyed by a clock suffix. Status 0 is an active order
 * and 9 a cancelled one, as the grid's filter and the cancel's write both show.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The sales orders of a prospect: the grid filtered by Mostrar (pedidogrid.html), cancelling one (cancelarprocess.html), and a click on one that selects it for Consultar. */
class CancelPageTest
{
  @Test
  void gridShowsTheChosenOrdersAndCancellingMarksTheOrder() throws Exception
  {
    Program program = new Program();
    // The six-digit clock suffix ends every key, so the grid assertions find only this run's
    // orders.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T07P" + suffix;
    String activo = "T07PA" + suffix;
    String cancelado = "T07PC" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Pedidos', 'DEM001001', Now())", idProspecto);
    // The active order has Status 0.
    Program.sql("Insert Into sicop_distribuidor_demo.Pedidos (IdPedido, IdProspecto, Status, FechaBoleto, RFC) Values (?, ?, 0, Now(), 'PEPE800101AAA')", activo, idProspecto);
    // The already-cancelled order has Status 9, the value the cancel page writes.
    Program.sql("Insert Into sicop_distribuidor_demo.Pedidos (IdPedido, IdProspecto, Status, FechaBoleto, RFC) Values (?, ?, 9, Now(), 'PEPE800101BBB')", cancelado, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // Mostrar=0 lists active orders only, so the cancelled one must be missing.
    HttpResponse<String> activos = program.get("prospectos/ordenventa/pedidogrid.html?IdProspecto=" + idProspecto + "&Mostrar=0");

    assertEquals(200, activos.statusCode());
    assertTrue(activos.body().contains(activo), activos.body());
    assertFalse(activos.body().contains(cancelado), activos.body());
    // Mostrar=-1 lists the cancelled order as well.
    assertTrue(program.get("prospectos/ordenventa/pedidogrid.html?IdProspecto=" + idProspecto + "&Mostrar=-1").body().contains(cancelado));

    HttpResponse<String> cancel = program.get("prospectos/ordenventa/cancelarprocess.html?IdPedido=" + activo + "&IdProspecto=" + idProspecto + "&UrlReturn=");

    assertTrue(cancel.body().contains(activo), cancel.body());
    // The cancel set the active order's Status to 9.
    assertEquals("9", Program.sql("Select Status From sicop_distribuidor_demo.Pedidos Where IdPedido = ?", activo));

    // A second cancel of the same order is answered with the already-cancelled message.
    HttpResponse<String> again = program.get("prospectos/ordenventa/cancelarprocess.html?IdPedido=" + activo + "&IdProspecto=" + idProspecto + "&UrlReturn=");

    assertTrue(again.body().contains("El boleto ya habia sido cancelado"), again.body());
  }

  /** In the orders' list (index.html), a click selects an order (it opens nothing) and Consultar shows that order. */
  @Test
  void consultarShowsTheOrderClicked() throws Exception
  {
    String id = "T93P" + System.currentTimeMillis() % 1000000;
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Pedidos', 'DEM001001', Now())", id);
    // Two active orders a day apart, told apart by RFC, let the click find its row by RFC rather
    // than by position.
    Program.sql("Insert Into sicop_distribuidor_demo.Pedidos (IdPedido, IdProspecto, Status, FechaBoleto, RFC) Values (?, ?, 0, Now(), 'PEPE800101AAA'), (?, ?, 0, Now() - Interval 1 Day, 'PEPE800101BBB')",
        id + "A", id, id + "B", id);

    // The browser is closed by try-with-resources even when an assertion fails.
    try (Browser browser = new Browser())
    {
      HtmlPage list = browser.open("prospectos/ordenventa/index.html?IdProspecto=" + id);
      ((HtmlElement) list.getFirstByXPath("//table[@id = 'GridBoletoPedido']//tr[td[contains(., 'PEPE800101BBB')]]")).click();
      ((HtmlElement) browser.page().getFirstByXPath("//button[@title = 'Permite consultar']")).click();
      // After Consultar, the normalized page text must name order B and not order A.
      String shown = browser.page().asNormalizedText();
      assertTrue(shown.contains("Clave Pedido") && shown.contains(id + "B") && !shown.contains(id + "A"), shown);
    }
  }
}
