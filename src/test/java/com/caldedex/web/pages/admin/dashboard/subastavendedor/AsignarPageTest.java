/*
 * Seeds an open auction for a new prospect, plus the seller's row of active auctions. It checks
 * that the seller's detail page offers assignment, and that assigning marks the auction as taken
 * by DEM001001. A second assignment must be refused.
 */
package com.caldedex.web.pages.admin.dashboard.subastavendedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The seller's active auctions offer "Entrar en Subasta" (subastas/asignar.html): the open auction is assigned to the seller, once. */
class AsignarPageTest
{
  @Test
  void openAuctionIsAssignedToTheSeller() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T33U" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ugo', 'Subasta', 'DEM001001', Now())", idProspecto);
    // The auction is open: status 1, started an hour ago, ending in a day.
    Program.sql("Insert Into sicop_distribuidor_demo.prospectossubastas (IdProspecto, Status, FechaInicioSubasta, FechaFinSubasta) Values (?, '1', Now() - Interval 1 Hour, Now() + Interval 1 Day)", idProspecto);
    // The SubastasActivas row, expiring in a day, is what the detail page lists for DEM001001.
    Program.sql("Insert Into sicop_distribuidor_demo.SubastasActivas (IdUsuario, IdProspecto, Prospecto, FechaCaducidad) Values ('DEM001001', ?, 'Ugo Subasta', Now() + Interval 1 Day)", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    String detalle = program.post("admin/dashboard/subastas/subastasvendedordetail.html", "nombreServicio", "SubastasActivas", "tittleServicio", "Prospectos Disponibles en Subasta").body();
    assertTrue(detalle.contains("admin/dashboard/subastas/asignar.html"), detalle);

    String asignada = program.post("admin/dashboard/subastas/asignar.html", "IdProspecto", idProspecto, "nombreServicio", "SubastasActivas").body();
    assertTrue(asignada.contains("Se te ha asignado") && asignada.contains("subastasvendedordetail.html"), asignada);
    // After assignment the status is 2, the executive is DEM001001 and AsignadoManualmente is 0.
    // Concat joins the three columns with |.
    assertEquals("2|DEM001001|0", Program.sql("Select Concat(Status, '|', IdEjecutivoAsignado, '|', AsignadoManualmente) From sicop_distribuidor_demo.prospectossubastas Where IdProspecto = ?", idProspecto));

    // Assigning the same prospect again must be answered as no longer available.
    assertTrue(program.post("admin/dashboard/subastas/asignar.html", "IdProspecto", idProspecto).body().contains("ya no está disponible"));
  }
}
