package com.caldedex.web.pages.prospectos.mensajes.listado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * The communications centre: the executive's pending follow-up messages (index.html), the communications sent to him
 * (comunicados.html?Tipo=6), and the dashboard's lists of the system's messages (sistema.html?Tipo=1) and reception's (recepcion.html?Tipo=5).
 */
class ListadoTest
{
  @Test
  void pendingFollowUpsAndCommunicationsAreListed() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T07L" + suffix;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Mensajes', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into " + dealer + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', Now() - Interval 1 Hour, '1900-01-01', 'Llamar por la tarde')", "T07LP" + suffix, idProspecto);
    Program.sql("Insert Into " + dealer + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now() - Interval 1 Hour, Now())", "T07LC" + suffix, idProspecto);
    Program.sql("Insert Into " + dealer + "ListaDeMensajesLeidos (Referencia, Fecha, IdParticipante, Tipo, IdMensaje, Leido, Titulo, Mensaje) Values (?, Now(), 'DEM001001', 'S', ?, 0, 'Pendiente', 'Llamar a Eva')", "T07LP" + suffix, "T07LMP" + suffix);
    Program.sql("Insert Into " + dealer + "ListaDeMensajesLeidos (Referencia, Fecha, IdParticipante, Tipo, IdMensaje, Leido, Titulo, Mensaje) Values (?, Now(), 'DEM001001', 'S', ?, 1, 'Cumplido', 'Ya llamada')", "T07LC" + suffix, "T07LMC" + suffix);
    Program.sql("Insert Into " + dealer + "Mensajes (IdMensaje, Titulo, Tipo, Fecha) Values (?, 'Aviso', 'C', Now())", "T07LMA" + suffix);
    Program.sql("Insert Into " + dealer + "MensajesDetalle (IdDetalle, IdMensaje, Mensaje, Fecha) Values (?, ?, ?, Now() - Interval 1 Minute)", "T07LD" + suffix, "T07LMA" + suffix, "Junta de ventas " + suffix);
    Program.sql("Insert Into " + dealer + "MensajesParticipantes (IdMensaje, IdParticipante) Values (?, 'DEM001001')", "T07LMA" + suffix);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.get("prospectos/mensajes/listado/index.html");

    assertEquals(200, index.statusCode());
    assertTrue(index.body().contains("T07LMP" + suffix), index.body());
    assertTrue(index.body().contains("Eva Mensajes"), index.body());
    assertTrue(index.body().contains("Llamar por la tarde"), index.body());
    assertFalse(index.body().contains("T07LMC" + suffix), index.body());

    HttpResponse<String> comunicados = program.get("prospectos/mensajes/listado/comunicados.html?Tipo=6");

    assertTrue(comunicados.body().contains("Junta de ventas " + suffix), comunicados.body());
    assertTrue(comunicados.body().contains("Comunicado"), comunicados.body());
  }

  @Test
  void dashboardListsSystemAndReceptionMessages() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T33L" + suffix;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ines', 'Sistema', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into " + dealer + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now() - Interval 1 Hour, '1900-01-01')", "T33LS" + suffix, idProspecto);
    Program.sql("Insert Into " + dealer + "ListaDeMensajesLeidos (Referencia, Fecha, IdParticipante, Tipo, IdMensaje, Leido, Titulo, Mensaje) Values (?, Now(), 'DEM001001', 'V', ?, 0, 'Valuacion', 'Valuar su auto')", "T33LS" + suffix, "T33LMV" + suffix);
    Program.sql("Insert Into " + dealer + "ListaDeMensajesLeidos (Referencia, Fecha, IdParticipante, Tipo, IdMensaje, Leido, Titulo, Mensaje) Values (?, Now(), 'DEM001001', 'R', ?, 0, 'Recepcion', 'Llego al piso')", "T33LS" + suffix, "T33LMR" + suffix);
    program.signIn(Program.USER, Program.PASSWORD);

    assertTrue(program.get("dashboard/openlistadodeprospectos.html").body().contains("prospectos/mensajes/listado/sistema.html?Tipo=1"));
    HttpResponse<String> sistema = program.get("prospectos/mensajes/listado/sistema.html?Tipo=1");

    assertEquals(200, sistema.statusCode());
    assertTrue(sistema.body().contains("T33LMV" + suffix), sistema.body());
    assertTrue(sistema.body().contains("Ines Sistema"), sistema.body());
    assertFalse(sistema.body().contains("T33LMR" + suffix), sistema.body());

    HttpResponse<String> recepcion = program.get("prospectos/mensajes/listado/recepcion.html?Tipo=5");

    assertEquals(200, recepcion.statusCode());
    assertTrue(recepcion.body().contains("T33LMR" + suffix), recepcion.body());
    assertFalse(recepcion.body().contains("T33LMV" + suffix), recepcion.body());
  }
}
