/*
 * The test seeds one prospect with two pending follow-ups, each with one unread message: one of
 * Tipo S and one of Tipo R. It then checks that the dashboard links both listings and that each
 * listing shows only its own message.
 */
package com.caldedex.web.pages.prospectos.mensajes.listado;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The dashboard's lists of prospects: the system's messages (sistema.html?Tipo=1) and the reception's (recepcion.html?Tipo=5), each its own. */
class SistemaRecepcionTest
{
  @Test
  void systemAndReceptionMessagesAreListedApart() throws Exception
  {
    Program program = new Program();
    String k = "T33M" + System.currentTimeMillis() % 1000000;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Rosa', 'Mensajes', 'DEM001001', Now())", k);
    // Each pass uses the letter as the key suffix, giving follow-up kS with message kMS and
    // follow-up kR with message kMR.
    for (String tipo : new String[] {"S", "R"})
    {
      Program.sql("Insert Into " + dealer + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now() - Interval 1 Hour, '1900-01-01')", k + tipo, k);
      // Tipo carries the letter that separates the two lists, and Leido 0 keeps both messages
      // unread.
      Program.sql("Insert Into " + dealer + "ListaDeMensajesLeidos (Referencia, Fecha, IdParticipante, Tipo, IdMensaje, Leido, Titulo, Mensaje) Values (?, Now(), 'DEM001001', ?, ?, 0, 'Aviso', 'Mensaje')", k + tipo, tipo, k + "M" + tipo);
    }
    program.signIn(Program.USER, Program.PASSWORD);

    String dashboard = program.get("dashboard/index.html").body();
    // Both listing URLs, with their Tipo numbers, must be linked from the dashboard.
    assertTrue(dashboard.contains("prospectos/mensajes/listado/sistema.html?Tipo=1") && dashboard.contains("prospectos/mensajes/listado/recepcion.html?Tipo=5"), dashboard);

    String sistema = program.get("prospectos/mensajes/listado/sistema.html?Tipo=1").body();
    // The system list must hold the S message but not the R one; the reception list is checked the
    // other way round below.
    assertTrue(sistema.contains(k + "MS") && !sistema.contains(k + "MR"), sistema);
    String recepcion = program.get("prospectos/mensajes/listado/recepcion.html?Tipo=5").body();
    assertTrue(recepcion.contains(k + "MR"), recepcion);
    assertFalse(recepcion.contains(k + "MS"), recepcion);
  }
}
