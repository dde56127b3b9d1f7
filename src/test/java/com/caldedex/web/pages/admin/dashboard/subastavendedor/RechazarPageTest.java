/*
 * Opens an auction for a new prospect and rejects it twice as DEM001001. It checks the first
 * answer, the single restriction row, and the refusal when no prospect is sent.
 */
package com.caldedex.web.pages.admin.dashboard.subastavendedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The seller's auctions gadget: rejecting an active auction (subastas/rechazar.html) restricts the prospect for the seller. */
class RechazarPageTest
{
  @Test
  void rejectedAuctionIsRestrictedForTheSellerOnce() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T14S" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Rita', 'Subasta', 'DEM001001', Now())", idProspecto);
    // The auction is open, from an hour ago to a day ahead, at status 1.
    Program.sql("Insert Into sicop_distribuidor_demo.prospectossubastas (IdProspecto, Status, FechaInicioSubasta, FechaFinSubasta) Values (?, '1', Now() - Interval 1 Hour, Now() + Interval 1 Day)", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> first = program.post("admin/dashboard/subastas/rechazar.html", "IdProspecto", idProspecto, "nombreServicio", "SubastasActivas");
    // This second answer is ignored. The post is there so that the count below can show a repeated
    // rejection still leaves a single restriction row.
    program.post("admin/dashboard/subastas/rechazar.html", "IdProspecto", idProspecto, "nombreServicio", "SubastasActivas");

    assertEquals(200, first.statusCode());
    assertTrue(first.body().contains("Se ha rechazado la subasta"), first.body());
    assertTrue(first.body().contains("subastasvendedordetail.html"), first.body());
    // Exactly one restriction row must exist for the prospect and DEM001001 after the two posts.
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.prospectossubastasrestringidos Where IdProspecto = ? And IdEjecutivo = 'DEM001001'", idProspecto));

    // Without IdProspecto, the page must ask for a prospect to be selected.
    HttpResponse<String> none = program.post("admin/dashboard/subastas/rechazar.html", "nombreServicio", "SubastasActivas");

    assertTrue(none.body().contains("Seleccione el prospecto"), none.body());
  }
}
