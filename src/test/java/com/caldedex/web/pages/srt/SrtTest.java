package com.caldedex.web.pages.srt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The advanced filters (SRT) save the filter built on their page as a search, logging its query for the user. */
class SrtTest
{
  @Test
  void savingAFilterStoresTheSearch() throws Exception
  {
    Program program = new Program();
    String titulo = "Filtro T19 " + System.currentTimeMillis() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);
    assertEquals(200, program.get("srt/index.html").statusCode());

    HttpResponse<String> guardar = program.post("srt/executeprocess.html", "Proceso", "99", "saveFilter", "1", "Titulo", titulo, "Descripcion", "Prospectos de agenda");

    assertTrue(guardar.body().contains("Se han realizado todas las operaciones satisfactoriamente."), guardar.body());
    String idBusqueda = Program.sql("Select IdBusqueda From sicop_distribuidor_demo.Busquedas Where Titulo = ?", titulo);
    assertNotNull(idBusqueda);
    assertEquals("Prospectos de agenda", Program.sql("Select Descripcion From sicop_distribuidor_demo.Busquedas Where IdBusqueda = ?", idBusqueda));
    assertEquals("DEM001001", Program.sql("Select IdUsuario From sicop_distribuidor_demo.BitacoraFiltrosAvanzadosQuery Where IdBusqueda = ? And Status = 2", idBusqueda));
  }

  /** Without a title and a description nothing is saved; without a chosen process the user is asked for one. */
  @Test
  void aFilterWithoutTitleOrProcessIsRefused() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    program.get("srt/index.html");

    HttpResponse<String> sinTitulo = program.post("srt/executeprocess.html", "Proceso", "99", "saveFilter", "1", "Titulo", "", "Descripcion", "");
    HttpResponse<String> sinProceso = program.post("srt/executeprocess.html", "Proceso", "0");

    assertTrue(sinTitulo.body().contains("favor de llenar Título y Descripcion"), sinTitulo.body());
    assertTrue(sinProceso.body().contains("Favor de seleccionar una opción."), sinProceso.body());
    assertNull(Program.sql("Select IdBusqueda From sicop_distribuidor_demo.Busquedas Where Titulo = ''"));
  }

  /** The SMS sending is offered only while the dealer's SMS service is active with balance left in its package. */
  @Test
  void smsSendingIsOfferedWithAnActivePackageWithBalance() throws Exception
  {
    Program program = new Program();
    String paquete = "H3SMS" + System.currentTimeMillis() % 100000;

    program.signIn(Program.USER, Program.PASSWORD);
    try
    {
      Program.sql("Insert Into sicopbdc.DistribuidoresConfiguracionSMS (IdDistribuidor, Activo, IdTipoDePaquete, IdPaquete) Values ('DEM001', '1', '1', ?)", paquete);
      Program.sql("Insert Into sicopbdc.DistribuidoresPaquetesSMS (IdDistribuidor, Saldo, IdPaquete, SaldoExtra) Values ('DEM001', '0', ?, '0')", paquete);
      assertFalse(program.get("srt/index.html").body().contains("Envío de SMS"));

      Program.sql("Update sicopbdc.DistribuidoresPaquetesSMS Set Saldo = '250' Where IdPaquete = ?", paquete);
      assertTrue(program.get("srt/index.html").body().contains("Envío de SMS"));
    }
    finally
    {
      Program.sql("Delete From sicopbdc.DistribuidoresConfiguracionSMS Where IdPaquete = ?", paquete);
      Program.sql("Delete From sicopbdc.DistribuidoresPaquetesSMS Where IdPaquete = ?", paquete);
    }
  }
}
