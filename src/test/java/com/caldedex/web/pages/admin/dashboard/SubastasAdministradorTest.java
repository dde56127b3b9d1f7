/*
 * Seeds a prospect whose auction closed two days ago with a manual assignment to DEM001001, plus a
 * second auction keyed by the prospect's id with "V" appended, open from an hour ago until late
 * today. It signs in, searches a range of two days ago to today and expects both, then searches
 * today alone and expects the assigned one to drop out. Last, it opens the detail with query
 * values and checks they are echoed.
 */
package com.caldedex.web.pages.admin.dashboard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * The administrator's auctions gadget: its search (subastas/administrador/buscarF.html) lists the auctions assigned in the dates
 * chosen, and a listed auction opens its detail (subastas/administrador/index.html).
 */
class SubastasAdministradorTest
{
  @Test
  void assignedAuctionsOfTheDatesAreListedAndOpened() throws Exception
  {
    Program program = new Program();
    // A per-run key avoids clashes, since nothing here deletes the rows it inserts.
    String idProspecto = "T33B" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, ?, 'Subastado', 'DEM001001', Now())", idProspecto, "Nombre" + idProspecto);
    // FechaAsignacion at two days ago is what the date range filters on.
    Program.sql("Insert Into sicop_distribuidor_demo.prospectossubastas (IdProspecto, Status, AsignadoManualmente, IdEjecutivoAsignado, FechaAsignacion, FechaInicioSubasta, FechaFinSubasta) "
        + "Values (?, '2', '1', 'DEM001001', CurDate() - Interval 2 Day, CurDate() - Interval 3 Day, CurDate() - Interval 2 Day)", idProspecto);
    // The status 1 row has no Prospectos record and is expected under the current auctions.
    Program.sql("Insert Into sicop_distribuidor_demo.prospectossubastas (IdProspecto, Status, FechaInicioSubasta, FechaFinSubasta) Values (?, '1', Now() - Interval 1 Hour, Concat(CurDate(), ' 23:59:30'))", idProspecto + "V");
    program.signIn(Program.USER, Program.PASSWORD);
    // The dates come from the database so they agree with its CurDate, not the test machine's
    // clock.
    String hoy = Program.sql("Select CurDate()"), antier = Program.sql("Select CurDate() - Interval 2 Day");

    String lista = program.post("admin/dashboard/subastas/administrador/buscarF.html", "InicioS", antier, "FinS", hoy).body();
    assertTrue(lista.contains("idFrameSubastaAdminFrameDisplay") && lista.contains("Nombre" + idProspecto) && lista.contains("Subastas Vigentes"), lista);
    assertTrue(lista.contains("admin/dashboard/subastas/administrador/index.html") && lista.contains(idProspecto + "V"), lista);
    // A today-only range leaves out the assignment made two days back.
    assertFalse(program.post("admin/dashboard/subastas/administrador/buscarF.html", "InicioS", hoy, "FinS", hoy).body().contains("Nombre" + idProspecto));

    // In the query string "+" decodes to a space, so the detail must show "Subasta T33".
    String detalle = program.get("admin/dashboard/subastas/administrador/index.html?IdProspecto=" + idProspecto + "&Observaciones=Subasta+T33&FechaInicioSubasta=2026-01-01").body();
    assertTrue(detalle.contains("Nombre" + idProspecto) && detalle.contains("Subasta T33") && detalle.contains("2026-01-01"), detalle);
  }
}
