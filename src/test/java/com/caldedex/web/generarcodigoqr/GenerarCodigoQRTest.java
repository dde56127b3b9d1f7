/*
 * Seeds a prospect owned by the seed executive and posts the visit confirmation form as a
 * signed-in user. It then checks the page's thanks and the mobile notification row that the answer
 * writes under the follow-up key.
 */
package com.caldedex.web.generarcodigoqr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The visit pass's answer (generarcodigoqr/mensaje.html): the executive gets a mobile notification and the prospect a message. */
class GenerarCodigoQRTest
{
  @Test
  void confirmingTheVisitNotifiesTheExecutive() throws Exception
  {
    Program program = new Program();
    String id = "T15QR1";
    String idSeguimiento = "T15QRS";

    // Both deletes make the test rerunnable: rows left by an earlier run would be found by the
    // lookups below, or would collide on the prospect key.
    Program.sql("Delete From sicop_distribuidor_demo.NotificacionesMobile Where Referencia = ?", idSeguimiento);
    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro) Values (?, 'Quirina', 'Codigoz', '5512341502', 'DEM001001', Now(), Now())", id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> answer = program.post("generarcodigoqr/mensaje.html", "IdProspecto", id, "IdSeguimiento", idSeguimiento, "IdEjecutivo", "DEM001001",
        "Programada", "2026-12-20 10:00:00", "Status", "C");

    assertEquals(200, answer.statusCode());
    assertTrue(answer.body().contains("LO ESTAREMOS ESPERANDO"), answer.body());
    // Program.sql returns only the first row's first column, so these checks hold one notification
    // per reference.
    assertEquals("DEM001001", Program.sql("Select IdEjecutivo From sicop_distribuidor_demo.NotificacionesMobile Where Referencia = ?", idSeguimiento));
    String notificacion = Program.sql("Select Notificacion From sicop_distribuidor_demo.NotificacionesMobile Where Referencia = ?", idSeguimiento);

    // The text must open with the confirmation phrase and name both the prospect and the scheduled
    // day posted above.
    assertTrue(notificacion.startsWith("Visita confirmada") && notificacion.contains("Quirina") && notificacion.contains("2026-12-20"), notificacion);
  }
}
