/*
 * The test seeds a prospect, two follow-ups with their read-list messages, and a communication
 * with one detail line addressed to the demo user. It then fetches the pending-messages listing
 * and the communications listing and checks their HTML. Every key ends in the same clock suffix,
 * so the assertions can pick this run's rows out of a shared database.
 */
package com.caldedex.web.pages.prospectos.mensajes.listado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The communications centre: the executive's pending follow-up messages (index.html) and the communications sent to him (comunicados.html?Tipo=6). */
class ListadoTest
{
  @Test
  void pendingFollowUpsAndCommunicationsAreListed() throws Exception
  {
    Program program = new Program();
    // The suffix is the clock's last six digits, for example 345678, shared by every key so the
    // rows stay linked.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T07L" + suffix;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Mensajes', 'DEM001001', Now())", idProspecto);
    // This pending follow-up was scheduled an hour ago with Cumplida 1900-01-01, so it is undone;
    // its Observaciones must show in the listing.
    Program.sql("Insert Into " + dealer + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', Now() - Interval 1 Hour, '1900-01-01', 'Llamar por la tarde')", "T07LP" + suffix, idProspecto);
    // This follow-up has Cumplida set to Now(), so it is done and its message must stay out of the
    // pending list.
    Program.sql("Insert Into " + dealer + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now() - Interval 1 Hour, Now())", "T07LC" + suffix, idProspecto);
    // Referencia ties each message to its follow-up. Both have Tipo S; this one has Leido 0 and
    // the next has Leido 1.
    Program.sql("Insert Into " + dealer + "ListaDeMensajesLeidos (Referencia, Fecha, IdParticipante, Tipo, IdMensaje, Leido, Titulo, Mensaje) Values (?, Now(), 'DEM001001', 'S', ?, 0, 'Pendiente', 'Llamar a Eva')", "T07LP" + suffix, "T07LMP" + suffix);
    Program.sql("Insert Into " + dealer + "ListaDeMensajesLeidos (Referencia, Fecha, IdParticipante, Tipo, IdMensaje, Leido, Titulo, Mensaje) Values (?, Now(), 'DEM001001', 'S', ?, 1, 'Cumplido', 'Ya llamada')", "T07LC" + suffix, "T07LMC" + suffix);
    // A Tipo C message with one detail line and the demo user as participant is what the
    // communications listing must show.
    Program.sql("Insert Into " + dealer + "Mensajes (IdMensaje, Titulo, Tipo, Fecha) Values (?, 'Aviso', 'C', Now())", "T07LMA" + suffix);
    Program.sql("Insert Into " + dealer + "MensajesDetalle (IdDetalle, IdMensaje, Mensaje, Fecha) Values (?, ?, ?, Now() - Interval 1 Minute)", "T07LD" + suffix, "T07LMA" + suffix, "Junta de ventas " + suffix);
    Program.sql("Insert Into " + dealer + "MensajesParticipantes (IdMensaje, IdParticipante) Values (?, 'DEM001001')", "T07LMA" + suffix);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.get("prospectos/mensajes/listado/index.html");

    assertEquals(200, index.statusCode());
    // The pending message's id, the prospect's full name and the follow-up's note must all appear.
    assertTrue(index.body().contains("T07LMP" + suffix), index.body());
    assertTrue(index.body().contains("Eva Mensajes"), index.body());
    assertTrue(index.body().contains("Llamar por la tarde"), index.body());
    // The completed follow-up's message id must be absent.
    assertFalse(index.body().contains("T07LMC" + suffix), index.body());

    // Tipo=6 selects the communications sent to the user.
    HttpResponse<String> comunicados = program.get("prospectos/mensajes/listado/comunicados.html?Tipo=6");

    assertTrue(comunicados.body().contains("Junta de ventas " + suffix), comunicados.body());
    assertTrue(comunicados.body().contains("Comunicado"), comunicados.body());
  }
}
