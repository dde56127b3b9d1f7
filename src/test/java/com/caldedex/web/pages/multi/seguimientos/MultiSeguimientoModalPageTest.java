/*
 * Seeds one prospect with an open follow-up whose observation carries a suffix, signs in, and
 * checks that the history view returns that observation inside its follow-up container.
 */
package com.caldedex.web.pages.multi.seguimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The follow-up modal (multi/seguimiento/modal.html, class MultiSeguimientoModalPage): its history view (Tipo HS) lists the user's follow-ups of the prospect. */
class MultiSeguimientoModalPageTest
{
  @Test
  void historyShowsTheProspectsFollowUps() throws Exception
  {
    Program program = new Program();
    // Last six digits of the clock in milliseconds; "T13M123456" for a time ending in ...123456.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T13M" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Luis', 'Historial', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones)"
        + " Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00', 'Llamar por la tarde " + suffix + "')", "T13N" + suffix, idProspecto);
    // Signs in only after both rows exist, before the single request.
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> history = program.get("multi/seguimiento/multiseguimientomodal.html?Tipo=HS&IdProspecto=" + idProspecto);

    assertEquals(200, history.statusCode());
    assertTrue(history.body().contains("DisplayContainerSeguimientos"), history.body());
    assertTrue(history.body().contains("Llamar por la tarde " + suffix), history.body());
    // Checks that the answer is the history itself and not a page pointing to the sign-in page.
    assertFalse(history.body().contains("login.html"), history.body());
  }
}
