/*
 * Two tests seed a prospect and its orders straight into the demo dealer's database, post the DMS
 * send form as the signed-in demo user, and read the database back to see what the post stored.
 * Each test makes its own Program client and keys its rows with a short id taken from the clock.
 */
package com.caldedex.web.pages.prospectos.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * Sending a prospect to the DMS (prospectos/manager/enviodms.html): the prospect is marked as sent and its sales order
 * not sent yet takes its DMS reference; an order already sent keeps its own.
 */
class EnvioDMSPageTest
{
  @Test
  void prospectIsSentWithItsPendingOrder() throws Exception
  {
    Program program = new Program();
    // The clock modulo 100000 gives at most five digits, so at 1712345678901 ms the id is
    // H3D78901.
    String id = "H3D" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdTipoDeCompra) Values (?, 'Dana', 'Enviada', 'DEM001001', Now(), 'H3TC')", id);
    // P1 has a null IdDms, so it is the pending order the send must fill; P2 already has a
    // reference, which must survive.
    Program.sql("Insert Into sicop_distribuidor_demo.Pedidos (IdPedido, IdProspecto, IdDms) Values (?, ?, NULL), (?, ?, 'DMS-ANTERIOR')", id + "P1", id, id + "P2", id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> envio = program.post("prospectos/manager/enviodms.html", "IdProspecto", id, "eMail", "", "Dominio", "", "eMailOficina", "", "DominioOficina", "");

    // The count is 1 because only P1 was pending. The body is the failure message, so a mismatch
    // shows the page.
    assertTrue(envio.body().contains("Prospecto Dana Enviada enviado al DMS con 1 pedido(s)"), envio.body());
    assertEquals("1", Program.sql("Select Sincronizado From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id));
    // The pending order's IdDms becomes its own IdPedido, for example H3D78901P1.
    assertEquals(id + "P1", Program.sql("Select IdDms From sicop_distribuidor_demo.Pedidos Where IdPedido = ?", id + "P1"));
    assertEquals("DMS-ANTERIOR", Program.sql("Select IdDms From sicop_distribuidor_demo.Pedidos Where IdPedido = ?", id + "P2"));
  }

  /** A telephone posted under its own name (Celular), with no indexed Telefono field, is the one stored. */
  @Test
  void phonePostedByNameIsKept() throws Exception
  {
    Program program = new Program();
    String id = "H5D" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdTipoDeCompra) Values (?, 'Dora', 'Movil', 'DEM001001', Now(), 'H3TC')", id);
    // One pending order gives the send an order to carry, as in the first test.
    Program.sql("Insert Into sicop_distribuidor_demo.Pedidos (IdPedido, IdProspecto, IdDms) Values (?, ?, NULL)", id + "P1", id);
    program.signIn(Program.USER, Program.PASSWORD);

    program.post("prospectos/manager/enviodms.html", "IdProspecto", id, "Celular", "5553000054", "eMail", "", "Dominio", "", "eMailOficina", "", "DominioOficina", "");

    // Only the stored Celular is checked, against the exact digits posted.
    assertEquals("5553000054", Program.sql("Select Celular From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id));
  }
}
