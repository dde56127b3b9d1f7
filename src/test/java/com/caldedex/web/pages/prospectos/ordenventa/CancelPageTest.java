package com.caldedex.web.pages.prospectos.ordenventa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The sales orders of a prospect: the grid filtered by Mostrar (pedidogrid.html) and cancelling one (cancelarprocess.html). */
class CancelPageTest
{
  @Test
  void gridShowsTheChosenOrdersAndCancellingMarksTheOrder() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T07P" + suffix;
    String activo = "T07PA" + suffix;
    String cancelado = "T07PC" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Pedidos', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Pedidos (IdPedido, IdProspecto, Status, FechaBoleto, RFC) Values (?, ?, 0, Now(), 'PEPE800101AAA')", activo, idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Pedidos (IdPedido, IdProspecto, Status, FechaBoleto, RFC) Values (?, ?, 9, Now(), 'PEPE800101BBB')", cancelado, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> activos = program.get("prospectos/ordenventa/pedidogrid.html?IdProspecto=" + idProspecto + "&Mostrar=0");

    assertEquals(200, activos.statusCode());
    assertTrue(activos.body().contains(activo), activos.body());
    assertFalse(activos.body().contains(cancelado), activos.body());
    assertTrue(program.get("prospectos/ordenventa/pedidogrid.html?IdProspecto=" + idProspecto + "&Mostrar=-1").body().contains(cancelado));

    HttpResponse<String> cancel = program.get("prospectos/ordenventa/cancelarprocess.html?IdPedido=" + activo + "&IdProspecto=" + idProspecto + "&UrlReturn=");

    assertTrue(cancel.body().contains(activo), cancel.body());
    assertEquals("9", Program.sql("Select Status From sicop_distribuidor_demo.Pedidos Where IdPedido = ?", activo));

    HttpResponse<String> again = program.get("prospectos/ordenventa/cancelarprocess.html?IdPedido=" + activo + "&IdProspecto=" + idProspecto + "&UrlReturn=");

    assertTrue(again.body().contains("El boleto ya habia sido cancelado"), again.body());
  }
}
