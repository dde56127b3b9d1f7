/*
 * Inserts a valuation at status 9 under a per-run key and opens the rejection confirmation for it.
 * The test checks the question and the Aceptar link, then posts to that link and reads back the
 * valuation's status, expecting 8.
 */
package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** "Rechazar Propuesta" (DeclinacionToma.html, GuardarPropuesta=Declinacion) asks to confirm; its Aceptar marks the accepted proposal rejected (status 8). */
class DeclinacionTomaPageTest
{
  @Test
  void proposalIsRejectedOnceConfirmed() throws Exception
  {
    Program program = new Program();
    // The key is H8D plus the last six clock digits. The valuation adds "V" and the checklist "C",
    // and no Prospectos row is made for the bare key.
    String k = "H8D" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Valuacion (IdValuacion, IdProspecto, IdStatus) Values (?, ?, '9')", k + "V", k);
    program.signIn(Program.USER, Program.PASSWORD);

    String confirmacion = program.post("admin/dashboard/checklistlegal/DeclinacionToma.html", "GuardarPropuesta", "Declinacion", "IdValuacion", k + "V").body();
    assertTrue(confirmacion.contains("¿Confirma que desea rechazar la propuesta?"), confirmacion);
    String aceptar = "admin/dashboard/checklistlegal/AgregarCheckListDetalle.html?GuardarPropuesta=Declinar";
    assertTrue(confirmacion.contains(aceptar), confirmacion);

    // The Aceptar link is posted directly with the valuation and a checklist key that has no row.
    program.post(aceptar, "IdValuacion", k + "V", "IdChecklist", k + "C");
    assertEquals("8", Program.sql("Select IdStatus From sicop_distribuidor_demo.Valuacion Where IdValuacion = ?", k + "V"));
  }
}
