/*
 * Checks cancel.html. Given only the prospect, it must set the latest valuation by Solicitud to
 * status 6 and leave the older one as it was. Given IdValuacion, it must cancel that valuation.
 */
package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The salesman cancels a valuation (cancel.html): the given one, else the prospect's latest open one, goes to status 6. */
class CancelPageTest
{
  @Test
  void latestOpenValuationOrTheGivenOneIsCancelled() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07VC" + System.currentTimeMillis() % 1000000;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Valuacion', 'DEM001001', Now())", idProspecto);
    // Valuation A is a month older than B and has status 2; B has status 1, so the call without an
    // id must pick B.
    Program.sql("Insert Into " + dealer + "Valuacion (IdValuacion, IdProspecto, Solicitud, IdStatus, IdDistribuidorValuacion) Values (?, ?, '2026-11-01 10:00:00', '2', 'DEM001'), (?, ?, '2026-12-01 10:00:00', '1', 'DEM001')",
        idProspecto + "A", idProspecto, idProspecto + "B", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    assertTrue(program.get("prospectos/valuacion/vendedor/cancel.html?IdProspecto=" + idProspecto).body().contains("closeDesktopPage"));
    assertEquals("6", Program.sql("Select IdStatus From " + dealer + "Valuacion Where IdValuacion = ?", idProspecto + "B"));
    // The older valuation must keep status 2 after the first cancel.
    assertEquals("2", Program.sql("Select IdStatus From " + dealer + "Valuacion Where IdValuacion = ?", idProspecto + "A"));

    // The second call names A explicitly, even though B is already cancelled.
    program.get("prospectos/valuacion/vendedor/cancel.html?IdProspecto=" + idProspecto + "&IdValuacion=" + idProspecto + "A");

    assertEquals("6", Program.sql("Select IdStatus From " + dealer + "Valuacion Where IdValuacion = ?", idProspecto + "A"));
  }
}
