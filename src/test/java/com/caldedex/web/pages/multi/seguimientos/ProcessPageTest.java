/*
 * Seeds a prospect, an open follow-up and a survey detail, signs in, then posts the
 * CALIFICARCLIENTE process and checks the stored sub-status and the redrawn page. A second post of
 * REPROGRAMARDEMO with an empty date checks the refusal message. Rows are keyed by a clock-derived
 * suffix so that repeated runs rarely collide. Both posts go through the same Program instance
 * that signed in.
 */
package com.caldedex.web.pages.multi.seguimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Rating the customer's status in the follow-up (multi/seguimiento/process.html, TipoProceso CALIFICARCLIENTE): the survey detail takes the status and the pending activities are shown again. */
class ProcessPageTest
{
  @Test
  void customerStatusIsRecorded() throws Exception
  {
    Program program = new Program();
    // The millisecond clock modulo 1000000 keeps at most six digits. For example, 1712345678901 %
    // 1000000 = 678901, so keys such as T17P678901 stay short and vary between runs.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T17P" + suffix;
    String idSeguimiento = "T17S" + suffix;
    String idDetalle = "T17D" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Clara', 'Calificada', 'DEM001001', Now())", idProspecto);
    // Cumplida at 1900-01-01 leaves the follow-up not done. The observation carries the suffix so
    // that a later assertion can find this follow-up's text in the redrawn list.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00', ?)",
        idSeguimiento, idProspecto, "Llamar " + suffix);
    Program.sql("Insert Into sicop_distribuidor_demo.EncuestasProspectos (IdDetalleEncuesta, IdProspecto, Consulta) Values (?, ?, Now())", idDetalle, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> rated = program.post("multi/seguimiento/process.html", "TipoProceso", "CALIFICARCLIENTE", "IdSeguimiento", idSeguimiento,
        "IdProspecto", idProspecto, "IdDetalleEncuesta", idDetalle, "StatusCliente", "T17SC");

    assertEquals(200, rated.statusCode());
    // The value read back is compared as text with the StatusCliente that was posted.
    assertEquals("T17SC", Program.sql("Select IdSubStatusCliente From sicop_distribuidor_demo.EncuestasProspectos Where IdDetalleEncuesta = ?", idDetalle));
    assertTrue(rated.body().contains("TareasContainer"), rated.body());
    assertTrue(rated.body().contains("Llamar " + suffix), rated.body());

    // the demo's reschedule sent without a new date is refused
    HttpResponse<String> sinFecha = program.post("multi/seguimiento/process.html?TipoProceso=REPROGRAMARDEMO", "IdSeguimiento", idSeguimiento, "IdProspecto", idProspecto, "NewProgramada", "");
    assertTrue(sinFecha.body().contains("No se puede generar actividades con horas/dias anteriores."), sinFecha.body());
  }
}
