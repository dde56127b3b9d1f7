/*
 * Covers the follow-up outcomes posted to the action endpoint: discard, rejection, reactivation,
 * unlocking, requalification, deposit data, guard roster, first-contact choice and dealer WhatsApp
 * settings. Most tests seed a prospect with an open follow-up through prospecto, add the catalogue
 * rows the outcome needs, sign in, and check that the modal form offers the right fields. They
 * then post as the form does and verify the response and the written rows. The last test posts
 * incomplete or past-dated outcomes and checks that nothing was recorded.
 */
package com.caldedex.web.pages.multi.seguimiento.accion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The follow-up's outcomes that the modal posts to multi/seguimiento/accion/process.html: discarding, rejecting, reactivating and unlocking the prospect. */
class ResultadosDelSeguimientoTest
{
  private static final String DEALER = "sicop_distribuidor_demo.";
  /**
   * Every outcome in this class is posted to this one path.
   */
  private static final String ACCION = "multi/seguimiento/accion/process.html";

  /** A prospect of the demo user with an open follow-up; gives the prospect's and the follow-up's ids. */
  private static String[] prospecto(String clave, String paterno) throws Exception
  {
    // A clock value below 100000000 shared by both ids. Callers recover it with substring(4),
    // which assumes a three-character clave.
    String suffix = String.valueOf(System.nanoTime() % 100000000L);
    String idProspecto = clave + "P" + suffix;
    String idSeguimiento = clave + "S" + suffix;

    // Owner DEM001001 and distributor DEM001 match the demo user that the tests sign in as.
    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto, IdAuto) Values (?, 'Rita', ?, 'DEM001001', 'DEM001', Now(), 'T2AUTO')",
        idProspecto, paterno);
    // The 1900 Cumplida leaves the follow-up open for the Year(Cumplida) filters.
    Program.sql("Insert Into " + DEALER + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00', 'Llamar')",
        idSeguimiento, idProspecto);
    return new String[] { idProspecto, idSeguimiento };
  }

  @Test
  void discardedProspectKeepsItsReasonAndItsFollowUpIsClosed() throws Exception
  {
    Program program = new Program();
    String[] ids = prospecto("T2D", "Descartada");
    // ids[0] is clave + "P" + suffix, so substring(4) of "T2DP" followed by the suffix yields just
    // the suffix, reused to tie related rows together.
    String motivo = "T2M" + ids[0].substring(4);

    // Active type-D reason for brand DEM, which the discard form is expected to list as an option.
    Program.sql("Insert Into sicop_marca_demo.tiposderechazo (IdTipoDeRechazo, Nombre, activo, IdMarca, tipo) Values (?, 'Datos falsos', '1', 'DEM', 'D')", motivo);
    // Survey row starting at quality NC, which the discard is expected to change.
    Program.sql("Insert Into " + DEALER + "EncuestasProspectos (IdDetalleEncuesta, IdProspecto, Calidad) Values (?, ?, 'NC')", "T2E" + ids[0].substring(4), ids[0]);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=D&IdProspecto=" + ids[0] + "&IdSeguimiento=" + ids[1]);

    assertTrue(form.body().contains("DescartarOptions") && form.body().contains(motivo) && form.body().contains("ObservacionesDescarte"), form.body());

    // DescartarOptions carries the reason id and ObservacionesDescarte the free text.
    HttpResponse<String> descartado = program.post(ACCION, "TipoProceso", "DE", "IdProspecto", ids[0], "IdSeguimiento", ids[1], "IdEncuestaEP", "T2ENC",
        "DescartarOptions", motivo, "ObservacionesDescarte", "Numero equivocado");

    assertTrue(descartado.body().contains("Prospecto descartado exitosamente") && descartado.body().contains("closeDesktopPage"), descartado.body());
    // The chosen reason is stored as IdEvaluacion.
    assertEquals(motivo, Program.sql("Select IdEvaluacion From " + DEALER + "Descartados Where IdProspecto = ?", ids[0]));
    // The follow-up is closed unsuccessfully with the discard text.
    assertEquals("0|Numero equivocado", Program.sql("Select Concat(Exitosa, '|', ObservacionesCumplimiento) From " + DEALER + "Seguimientos Where IdSeguimiento = ? And Year(Cumplida) > 1900", ids[1]));
    // The prospect's survey quality moves from NC to II.
    assertEquals("II", Program.sql("Select Calidad From " + DEALER + "EncuestasProspectos Where IdProspecto = ?", ids[0]));

    // the rejection form discards instead when its reason says so (RechazoReprogramar DESCARTAR)
    String[] otro = prospecto("T2D", "DescartadaEnRechazo");

    // The rejection form is posted with RechazoReprogramar DESCARTAR. The reason sent as
    // IdMotivoDeRechazo is expected in Descartados, while IdTipoDeRechazo T2OTRO is not.
    program.post(ACCION, "TipoProceso", "RECHAZOREPROGRAMAR", "IdProspecto", otro[0], "IdSeguimiento", otro[1], "RechazoReprogramar", "DESCARTAR",
        "IdTipoDeRechazo", "T2OTRO", "IdMotivoDeRechazo", motivo, "Observaciones", "Sin interes");

    // The subquery counts Rechazos for the same prospect, and 0 shows no rejection row was
    // written.
    assertEquals(motivo + "|0", Program.sql("Select Concat(IdEvaluacion, '|', (Select Count(*) From " + DEALER + "Rechazos Where IdProspecto = ?)) From " + DEALER
        + "Descartados Where IdProspecto = ?", otro[0], otro[0]));
  }

  @Test
  void rejectedProspectIsReactivatedWithANewFollowUp() throws Exception
  {
    Program program = new Program();
    String[] ids = prospecto("T2R", "Rechazada");
    String tipo = "T2T" + ids[0].substring(4);
    String manana = LocalDate.now().plusDays(1).toString();

    // Rejection type that the R form is expected to list.
    Program.sql("Insert Into sicop_marca_demo.TipoDeRechazo (IdTipoDeRechazo, Nombre) Values (?, 'Compro otra marca')", tipo);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=R&IdProspecto=" + ids[0] + "&IdSeguimiento=" + ids[1]);

    assertTrue(form.body().contains("RECHAZOREPROGRAMAR") && form.body().contains(tipo), form.body());

    HttpResponse<String> rechazado = program.post(ACCION, "TipoProceso", "RECHAZOREPROGRAMAR", "IdProspecto", ids[0], "IdSeguimiento", ids[1],
        "IdTipoDeRechazo", tipo, "Observaciones", "Ya compro");

    assertTrue(rechazado.body().contains("closeDesktopPage"), rechazado.body());
    // The value posted as IdTipoDeRechazo is expected in the IdMotivoDeRechazo column.
    assertEquals(tipo, Program.sql("Select IdMotivoDeRechazo From " + DEALER + "Rechazos Where IdProspecto = ?", ids[0]));
    // The rejection is logged as a follow-up of Tipo 'R' carrying the posted text.
    assertEquals("Ya compro", Program.sql("Select Observaciones From " + DEALER + "Seguimientos Where IdProspecto = ? And Tipo = 'R'", ids[0]));
    // Rejecting leaves the prospect without any open follow-up.
    assertEquals("0", Program.sql("Select Count(*) From " + DEALER + "Seguimientos Where IdProspecto = ? And Year(Cumplida) <= 1900", ids[0]));

    // With an empty IdSeguimiento, reactivation schedules a new follow-up from Programada plus the
    // hour and minute fields.
    HttpResponse<String> reactivado = program.post(ACCION, "TipoProceso", "REACTIVAR", "IdProspecto", ids[0], "IdSeguimiento", "",
        "Programada", manana, "ProgramadaHour", "10", "ProgramadaMinute", "30", "Observaciones", "Quiere otra cotizacion");

    assertTrue(reactivado.body().contains("closeDesktopPage"), reactivado.body());
    // Hour "10" and minute "30" combine into 10:30:00 on the chosen day.
    assertEquals(manana + " 10:30:00", Program.sql("Select Programada From " + DEALER + "Seguimientos Where IdProspecto = ? And Year(Cumplida) <= 1900 And Observaciones = 'Quiere otra cotizacion'", ids[0]));
  }

  @Test
  void blockedProspectIsUnlockedAndLogged() throws Exception
  {
    Program program = new Program();
    String[] ids = prospecto("T2B", "Bloqueada");

    // Marks the prospect as blocked before the unlock form is opened.
    Program.sql("Update " + DEALER + "Prospectos Set Bloqueado = 1 Where IdProspecto = ?", ids[0]);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=DESBLOQPROSPECTO&IdProspecto=" + ids[0]);

    assertTrue(form.body().contains("DESBLOQPROSPECTO") && form.body().contains("Observaciones"), form.body());

    HttpResponse<String> desbloqueado = program.post(ACCION, "TipoProceso", "DESBLOQPROSPECTO", "IdProspecto", ids[0], "Observaciones", "Autorizado por gerencia");

    // Unlocking answers with the prospect's summary page instead of closing the modal.
    assertTrue(desbloqueado.body().contains("summary/index.html?IdProspecto=" + ids[0]), desbloqueado.body());
    assertEquals("0", Program.sql("Select Bloqueado From " + DEALER + "Prospectos Where IdProspecto = ?", ids[0]));
    // The reason is kept in the unlock log.
    assertEquals("Autorizado por gerencia", Program.sql("Select Observaciones From " + DEALER + "BitacoraDesbloqueo Where IdProspecto = ?", ids[0]));
  }

  @Test
  void rejectionIsRequalifiedAndThenReactivated() throws Exception
  {
    Program program = new Program();
    String[] ids = prospecto("T2C", "Confirmada");
    String idRechazo = "T2J" + ids[0].substring(4);

    // An existing rejection with an old reason and type, which the confirmation form is expected
    // to list.
    Program.sql("Insert Into " + DEALER + "Rechazos (IdRechazo, IdProspecto, IdMotivoDeRechazo, IdTipoDeRechazo, Registro) Values (?, ?, 'T2VIEJO', 'T2VIEJO', Now())", idRechazo, ids[0]);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=CONFIRMACIONRECHAZO&IdProspecto=" + ids[0] + "&IdSeguimiento=" + ids[1]);

    assertTrue(form.body().contains("ConfirmacionDeRechazo") && form.body().contains(idRechazo), form.body());

    // Option 2 requalifies the rejection. The posted IdTipoDeRechazo is expected in
    // IdMotivoDeRechazo and the posted IdMotivoDeRechazo in IdTipoDeRechazo.
    program.post(ACCION, "TipoProceso", "CONFIRMACIONRECHAZO", "IdProspecto", ids[0], "IdSeguimiento", ids[1], "IdSeguimientoCumplimiento", ids[1], "IdRechazo", idRechazo,
        "ConfirmacionDeRechazo", "2", "IdTipoDeRechazo", "T2MR" + ids[0].substring(4), "IdMotivoDeRechazo", "T2TR");

    assertEquals("T2MR" + ids[0].substring(4) + "|T2TR", Program.sql("Select Concat(IdMotivoDeRechazo, '|', IdTipoDeRechazo) From " + DEALER + "Rechazos Where IdRechazo = ?", idRechazo));
    // The chosen option is stored per prospect.
    assertEquals("2", Program.sql("Select ConfirmacionDeRechazo From " + DEALER + "ProspectosDatosAdicionales Where IdProspecto = ?", ids[0]));
    // The follow-up is closed successfully.
    assertEquals("1", Program.sql("Select Exitosa From " + DEALER + "Seguimientos Where IdSeguimiento = ? And Year(Cumplida) > 1900", ids[1]));

    // Option 3 reactivates, answering with the tasks container.
    HttpResponse<String> reactivacion = program.post(ACCION, "TipoProceso", "CONFIRMACIONRECHAZO", "IdProspecto", ids[0], "IdSeguimiento", ids[1], "ConfirmacionDeRechazo", "3");

    assertTrue(reactivacion.body().contains("TareasContainer"), reactivacion.body());
    // Reactivation opens a follow-up owned by DEM001001 with a fixed presentation text.
    assertEquals("DEM001001", Program.sql("Select IdPropietario From " + DEALER + "Seguimientos Where IdProspecto = ? And Year(Cumplida) <= 1900 And Observaciones = 'Llamada de presentacion por reactivacion'", ids[0]));
  }

  @Test
  void prospectIsRequalifiedAndReactivatedWithTheActivityChosen() throws Exception
  {
    Program program = new Program();
    String[] ids = prospecto("T2Q", "Recalificada");
    String actividad = "T2A" + ids[0].substring(4);

    // Activity whose type T2TA and status T2ST the reactivated follow-up should copy.
    Program.sql("Insert Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdStatus) Values (?, 'Llamada de reactivacion', 'T2TA', 'T2ST')", actividad);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=RECAPRO&IdProspecto=" + ids[0] + "&IdSeguimiento=" + ids[1]);

    assertTrue(form.body().contains("VALIDREACPROS") && form.body().contains("IdStatus"), form.body());

    // Validation first sets the prospect's status to the posted T2CAL.
    program.post(ACCION, "TipoProceso", "VALIDREACPROS", "IdProspecto", ids[0], "IdSeguimiento", ids[1], "IdStatus", "T2CAL");

    assertEquals("T2CAL", Program.sql("Select IdStatus From " + DEALER + "Prospectos Where IdProspecto = ?", ids[0]));

    // Reactivation creates an open follow-up from the chosen activity.
    program.post(ACCION, "TipoProceso", "REACTPROS", "IdProspecto", ids[0], "IdStatus", "T2CAL", "IdTipoActividadDetalle", actividad);

    assertEquals("T2TA|T2ST", Program.sql("Select Concat(IdTipoActividad, '|', IdStatus) From " + DEALER + "Seguimientos Where IdProspecto = ? And IdTipoActividadDetalle = ? And Year(Cumplida) <= 1900", ids[0], actividad));
    // The prospect's status then takes the activity's T2ST, overriding T2CAL.
    assertEquals("T2ST", Program.sql("Select IdStatus From " + DEALER + "Prospectos Where IdProspecto = ?", ids[0]));
  }

  @Test
  void depositorsDataIsSavedInThePurchaseProcess() throws Exception
  {
    Program program = new Program();
    String[] ids = prospecto("T2N", "Depositante");
    String idProceso = "T2PC" + ids[0].substring(4);

    // Ties the follow-up to a purchase process, so the depositor's data has a row to land in.
    Program.sql("Update " + DEALER + "Seguimientos Set IdProceso = ? Where IdSeguimiento = ?", idProceso, ids[1]);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=CDD&IdProspecto=" + ids[0] + "&IdSeguimiento=" + ids[1]);

    assertTrue(form.body().contains("NombreBeneficiario") && form.body().contains("RCDD"), form.body());

    // The amount is sent with a thousands comma. The assertion reads it back as 15000.50 through
    // Round(Deposito, 2).
    program.post(ACCION, "TipoProceso", "RCDD", "IdProspecto", ids[0], "IdSeguimiento", ids[1], "NombreBeneficiario", "Pedro Paga", "Deposito", "15,000.50",
        "TipoDeposito", "2", "FechaDeposito", "2026-12-20");

    assertEquals("Pedro Paga|15000.50|2|2026-12-20", Program.sql("Select Concat(NombreBeneficiario, '|', Round(Deposito, 2), '|', TipoDeposito, '|', Date(FechaDeposito)) From " + DEALER
        + "ProspectosProcesosDeCompra Where IdProceso = ?", idProceso));
  }

  @Test
  void guardRosterFollowsTheExecutivesDayBoxes() throws Exception
  {
    Program program = new Program();
    String idEjecutivo = "T2G" + System.nanoTime() % 100000000L;
    // The first day of the month as ISO text, cut to "YYYY-MM-", so appending "07" gives day 7 of
    // the current month.
    String mes = LocalDate.now().withDayOfMonth(1).toString().substring(0, 8);

    // A day-7 assignment that the posted roster should drop.
    Program.sql("Insert Into " + DEALER + "RolAsignacion (IdEjecutivo, Fecha) Values (?, ?)", idEjecutivo, mes + "07 00:00:00");
    Program.sql("Insert Into " + DEALER + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Guardia', 'Rol', 1, 'DEM001', '')", idEjecutivo);
    // Login user for the executive, so the roster page includes a row for them.
    Program.sql("Insert Into sicopdb.Usuarios (IdUsuario, IdBaseDeDatos, eMail, IdPerfil) Values (?, 'DEM001', ?, 3)", idEjecutivo, idEjecutivo + "@caldedex.local");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("recepcion/openroldeguardiaejecutivos.html");

    // Each day box is named by the executive id followed by the day number.
    assertTrue(form.body().contains("TOTALDAYS") && form.body().contains("name=\"" + idEjecutivo + "3\""), form.body());

    // Posts days 3 and 5 checked and leaves day 7 out.
    HttpResponse<String> rol = program.post(ACCION, "TipoProceso", "TOTALDAYS", "IdEjecutivo", idEjecutivo, idEjecutivo + "3", "1", idEjecutivo + "5", "1");

    assertTrue(rol.body().contains("Dias" + idEjecutivo), rol.body());
    // Only 03 and 05 remain, so the seeded day 7 has been removed and the month's days follow the
    // posted boxes.
    assertEquals("03,05", Program.sql("Select Group_Concat(Date_Format(Fecha, '%d') Order By Fecha) From " + DEALER + "RolAsignacion Where IdEjecutivo = ?", idEjecutivo));
  }

  @Test
  void receptionsFirstContactTakesTheActivityOfItsUse() throws Exception
  {
    Program program = new Program();
    String actividad = "T2P" + System.nanoTime() % 100000000L;

    // Activity with use 204 and status T2STP, which the first-contact change looks up by use.
    Program.sql("Insert Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdStatus, Uso) Values (?, 'Primer contacto telefonico', 'T2STP', '204')", actividad);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> cambio = program.post(ACCION, "TipoProceso", "CHANCEPRIMER", "IdTipoPrimerContacto", "2", "Uso", "204");

    // The response must contain whichever use-204 activity this query returns first, which may be
    // a row from an earlier run.
    assertTrue(cambio.body().contains(Program.sql("Select IdTipoActividadDetalle From sicop_marca_demo.TipoActividadDetalle Where Uso = '204' Limit 1")), cambio.body());
    // The response also offers a substatus field.
    assertTrue(cambio.body().contains("IdSubstatus"), cambio.body());
  }

  @Test
  void dealersWhatsAppSettingsAreSaved() throws Exception
  {
    Program program = new Program();
    String telefono = "55" + System.nanoTime() % 100000000L;

    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=CONWABDC&IdDistribuidor=DEM001");

    assertTrue(form.body().contains("SAVEWABDC") && form.body().contains("HorarioAtencionInicio"), form.body());

    HttpResponse<String> guardado = program.post(ACCION, "TipoProceso", "SAVEWABDC", "IdDistribuidor", "DEM001", "Telefono", telefono, "HorarioAtencionInicio", "08:00",
        "HorarioAtencionFin", "17:00", "Activo", "1");

    // Saving answers with the dealer data page.
    assertTrue(guardado.body().contains("datos/distribuidor/index.html"), guardado.body());
    // The phone number and opening hour are saved for DEM001 in the sicopbdc schema.
    assertEquals(telefono + "|08:00", Program.sql("Select Concat(Telefono, '|', HorarioAtencionInicio) From sicopbdc.DistribuidoresWhatsappTelefonos Where IdDistribuidor = 'DEM001'"));
  }

  @Test
  void outcomesWithoutReasonOrWithAPastDateAreRefused() throws Exception
  {
    Program program = new Program();
    String[] ids = prospecto("T2X", "SinMotivo");

    program.signIn(Program.USER, Program.PASSWORD);

    // Discarding without DescartarOptions is refused.
    HttpResponse<String> sinDescarte = program.post(ACCION, "TipoProceso", "DE", "IdProspecto", ids[0], "IdSeguimiento", ids[1], "ObservacionesDescarte", "x");
    // Rejecting without IdTipoDeRechazo is refused.
    HttpResponse<String> sinRechazo = program.post(ACCION, "TipoProceso", "RECHAZOREPROGRAMAR", "IdProspecto", ids[0], "IdSeguimiento", ids[1], "Observaciones", "x");
    // A fixed past date is refused before any follow-up is created.
    HttpResponse<String> pasada = program.post(ACCION, "TipoProceso", "REACTIVAR", "IdProspecto", ids[0], "Programada", "2020-01-01", "ProgramadaHour", "9", "ProgramadaMinute", "0");
    // No option at all and option 2 without reason and type each give their own message.
    HttpResponse<String> sinOpcion = program.post(ACCION, "TipoProceso", "CONFIRMACIONRECHAZO", "IdProspecto", ids[0], "IdSeguimiento", ids[1]);
    HttpResponse<String> sinMotivo = program.post(ACCION, "TipoProceso", "CONFIRMACIONRECHAZO", "IdProspecto", ids[0], "IdSeguimiento", ids[1], "ConfirmacionDeRechazo", "2");

    assertTrue(sinDescarte.body().contains("Selecciona el motivo de descarte."), sinDescarte.body());
    assertTrue(sinRechazo.body().contains("Elegir motivo de rechazo"), sinRechazo.body());
    assertTrue(pasada.body().contains("No se puede generar actividades con horas/dias anteriores."), pasada.body());
    assertTrue(sinOpcion.body().contains("Selecciona una opcion.") && sinMotivo.body().contains("Selecciona el motivo y el tipo de rechazo."), sinOpcion.body() + sinMotivo.body());
    // The two counts are added, so 0 shows neither a discard nor a rejection was written.
    assertEquals("0", Program.sql("Select (Select Count(*) From " + DEALER + "Descartados Where IdProspecto = ?) + (Select Count(*) From " + DEALER + "Rechazos Where IdProspecto = ?)", ids[0], ids[0]));
    // The seeded follow-up is still the only open one.
    assertEquals("1", Program.sql("Select Count(*) From " + DEALER + "Seguimientos Where IdProspecto = ? And Year(Cumplida) <= 1900", ids[0]));
  }
}
