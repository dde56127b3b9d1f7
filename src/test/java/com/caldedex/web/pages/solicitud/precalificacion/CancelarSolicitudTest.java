/*
 * Cancels a pre-qualification request by posting what its list sends, including the brand, pool
 * and dealer database names, and then checks the confirmation text and the stored status.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Cancelling a pre-qualification request from its list sets the request's status to cancelled (6). */
class CancelarSolicitudTest
{
  @Test
  void cancelSetsTheStatus() throws Exception
  {
    Program program = new Program();
    String folio = "F18" + System.currentTimeMillis() % 1000000;

    // The request starts at status 1, so a change to 6 can only come from the cancel.
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosPerfilamiento (Folio, IdProspecto, Status) Values (?, ?, 1)", folio, "P" + folio);
    program.signIn(Program.USER, Program.PASSWORD);

    // Tipo and Status 6 select the cancel, and the brand, pool and dealer fields name the
    // databases the page works on.
    HttpResponse<String> cancel = program.post("solicitud/precalificacion/process.html", "brand", "sicop_marca_demo", "pool", "sicopbdc",
        "dealer", "sicop_distribuidor_demo", "Tipo", "6", "Status", "6", "IdProspecto", "P" + folio, "Folio", folio, "PantallaGRid", "1");

    assertTrue(cancel.body().contains("Se cancelo la solicitud"), cancel.body());
    // The stored status is now 6.
    assertEquals("6", Program.sql("Select Status From sicop_distribuidor_demo.ProspectosPerfilamiento Where Folio = ?", folio));
  }
}
