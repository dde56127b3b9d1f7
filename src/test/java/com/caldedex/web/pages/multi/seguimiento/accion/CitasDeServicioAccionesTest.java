/*
 * Each test creates its own prospect through prospecto with a clock-based id and a test-specific
 * prefix, then signs in. It then sends TipoProceso values to one process page, checking the HTML
 * answers and the rows left in the tables. TipoProceso travels either as a form field or in the
 * query string, and some steps answer with a URL that a later request follows. Within a test the
 * order of requests matters, since later steps read rows written by earlier ones.
 */
package com.caldedex.web.pages.multi.seguimiento.accion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The follow-up's actions (multi/seguimiento/accion/process.html) of the service appointments and the scheduler. */
class CitasDeServicioAccionesTest
{
  /**
   * The single action page; every test's TipoProceso is sent to this path.
   */
  private static final String PROCESS = "multi/seguimiento/accion/process.html";

  /**
   * Uses the id both as IdProspecto and as Paterno and gives DEM001001 as owner. It returns the id
   * so a call can sit inside an expression or a URL.
   */
  private static String prospecto(String id) throws Exception
  {
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Cita', ?, 'DEM001001', Now())", id, id);
    return id;
  }

  /** The scheduler's task filter shows the user's tasks, or only the others'. */
  @Test
  void theTaskFilterShowsTheChosenTasks() throws Exception
  {
    Program program = new Program();
    String id = prospecto("T6T" + System.currentTimeMillis() % 1000000);
    // The pending follow-up is owned by DEM001001 with an empty activity type, and the filter
    // results are told apart by this one id.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdTipoActividad, Programada, Cumplida) Values (?, ?, 'DEM001001', '', Now(), '1900-01-01 00:00:00')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> agenda = program.get("scheduler/service/index.html");
    assertTrue(agenda.body().contains("CHANGETASK"), agenda.body());

    // With MostrarTareas 3 in both calls, FiltroTareas 1 includes the user's follow-up and
    // FiltroTareas 2 leaves it out.
    HttpResponse<String> mias = program.post(PROCESS, "TipoProceso", "CHANGETASK", "MostrarTareas", "3", "FiltroTareas", "1");
    assertTrue(mias.body().contains("TaskViewSchedulerBody") && mias.body().contains(id), mias.body());
    HttpResponse<String> otros = program.post(PROCESS, "TipoProceso", "CHANGETASK", "MostrarTareas", "3", "FiltroTareas", "2");
    assertTrue(otros.body().contains("TaskViewSchedulerBody") && !otros.body().contains(id), otros.body());
  }

  /** A car added for the appointment is saved for the prospect and selected; choosing another card selects that one; without brand and car nothing is saved. */
  @Test
  void aServiceCarIsAddedAndSelected() throws Exception
  {
    Program program = new Program();
    String id = prospecto("T6A" + System.currentTimeMillis() % 1000000);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("citas/servicio/index.html?IdProspecto=" + id + "&IdRampa=R" + id + "&Programada=2031-01-05%2010:00");
    assertTrue(form.body().contains("ADDAUTOSERV"), form.body());

    // Tipo=1 only returns the fields to fill in, including MarcaAuto; Tipo=2 is the save.
    HttpResponse<String> campos = program.post(PROCESS + "?TipoProceso=ADDAUTOSERV&Tipo=1", "IdProspecto", id);
    assertTrue(campos.body().contains("ContinerButtons") && campos.body().contains("MarcaAuto"), campos.body());

    // MarcaAuto is missing, so the save is refused, and the count below shows no car was stored.
    HttpResponse<String> sinMarca = program.post(PROCESS + "?TipoProceso=ADDAUTOSERV&Tipo=2", "IdProspecto", id, "NombreAuto", "Sentra");
    assertTrue(sinMarca.body().contains("Debe capturar la marca y el auto."), sinMarca.body());
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.autosdelcliente Where IdProspecto = ?", id));

    // The first car is inserted directly. Its IdAutoCliente isn't given in the insert, so the next
    // line reads it back.
    Program.sql("Insert Into sicop_distribuidor_demo.autosdelcliente (IdProspecto, IdAuto, Modelo, Marca, Auto, Kilometraje, Placas) Values (?, 'T6AUTO', '2019', 'NISSAN', 'March', '90000', 'AAA111')", id);
    String primero = Program.sql("Select IdAutoCliente From sicop_distribuidor_demo.autosdelcliente Where IdProspecto = ?", id);
    // The saved car is found again by its VIN, and both cards are expected in the answer as
    // "AutoServicio" plus their ids.
    HttpResponse<String> guardado = program.post(PROCESS + "?TipoProceso=ADDAUTOSERV&Tipo=2", "IdProspecto", id, "MarcaAuto", "NISSAN", "NombreAuto", "Sentra",
        "ModeloAuto", "2022", "VinAuto", "3N1AB7AP1KY000001", "KilometrajeAuto", "15000", "PlacasAuto", "XYZ987");
    String nuevo = Program.sql("Select IdAutoCliente From sicop_distribuidor_demo.autosdelcliente Where IdProspecto = ? And VIN = '3N1AB7AP1KY000001'", id);
    assertEquals("2022", Program.sql("Select Modelo From sicop_distribuidor_demo.autosdelcliente Where IdAutoCliente = ?", nuevo));
    assertTrue(guardado.body().contains("AutoServicio" + primero) && guardado.body().contains("AutoServicio" + nuevo), guardado.body());
    assertTrue(guardado.body().contains("15000"), guardado.body());

    // Selecting the first card shows its T6AUTO and 90000 km and not the new car's 15000.
    HttpResponse<String> elegido = program.post(PROCESS, "TipoProceso", "SELECTAUTO", "IdAutoCliente", primero, "IdProspecto", id);
    assertTrue(elegido.body().contains("T6AUTO") && elegido.body().contains("90000") && !elegido.body().contains("15000"), elegido.body());
  }

  /** The maintenance prices: a model gives its cars, a car its prices (or promotions) in force; the form opened for a car lists that car's. */
  @Test
  void maintenancePricesFollowTheModelAndCar() throws Exception
  {
    Program program = new Program();
    String id = "T6M" + System.currentTimeMillis() % 1000000;
    // Four prices: two in force for car id + "A" (1500, and a promotion with price 0), one for the
    // same car limited to 2020, and one for car id + "\". The in-force rows carry 1900-01-01 on
    // both validity ends.
    Program.sql("Insert Into sicop_distribuidor_demo.PreciosMantenimientoAutos (Modelo, IdAuto, Nombre, Tipo, Precio, Promocion, Activo, InicioVigencia, FinVigencia) "
        + "Values (?, ?, 'Servicio 10,000 km', '0', 1500, '', '1', '1900-01-01', '1900-01-01'), (?, ?, 'Servicio 20,000 km', '1', 0, '2x1 en filtros', '1', '1900-01-01', '1900-01-01'), "
        + "(?, ?, 'Servicio vencido', '0', 900, '', '1', '2020-01-01', '2020-12-31'), (?, ?, 'Servicio 30,000 km', '0', 2500, '', '1', '1900-01-01', '1900-01-01')",
        id, id + "A", id, id + "A", id, id + "A", id, id + "\\");
    program.signIn(Program.USER, Program.PASSWORD);

    // prospecto runs while the URL is built, after the prices exist. The prospect's id is the same
    // as the model's, so the form is expected to show the model.
    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=MTTO&IdProspecto=" + prospecto(id));
    assertTrue(form.body().contains("CHANGEAUTO") && form.body().contains(id), form.body());
    // %5C is the URL encoding of a backslash, so IdAutoMtto is id + "\", which lists only Servicio
    // 30,000 km.
    HttpResponse<String> conAuto = program.get("multi/seguimiento/modal.html?Tipo=MTTO&IdProspecto=" + id + "&IdAutoMtto=" + id + "%5C");
    assertTrue(conAuto.body().contains("Servicio 30,000 km") && !conAuto.body().contains("Servicio 10,000 km"), conAuto.body());
    HttpResponse<String> autos = program.post(PROCESS, "TipoProceso", "CHANGEAUTO", "ModeloMtto", id);
    assertTrue(autos.body().contains(id + "A"), autos.body());

    HttpResponse<String> precios = program.post(PROCESS, "TipoProceso", "CHANGEMTTO", "IdAutoMtto", id + "A");
    // The price of 1500 is shown as "$1,500"; the 2020-limited row is checked to be missing.
    assertTrue(precios.body().contains("TableMttoContiner") && precios.body().contains("$1,500") && precios.body().contains("2x1 en filtros"), precios.body());
    assertFalse(precios.body().contains("Servicio vencido"), precios.body());
  }

  /** An additional is saved on the prospect's folio and then edited; none is saved without choosing it. */
  @Test
  void anAdditionalIsSavedAndEdited() throws Exception
  {
    Program program = new Program();
    String id = prospecto("T6D" + System.currentTimeMillis() % 1000000);
    // The follow-up reuses the prospect's id as IdSeguimiento, and the same id is posted as
    // IdSeguimiento below.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=ADICIONALES&IdProspecto=" + id + "&IdSeguimiento=" + id + "&Folio=F" + id);
    assertTrue(form.body().contains("SAVEADI"), form.body());

    // No IdAdicional is posted, so the additional is refused.
    HttpResponse<String> sinAdicional = program.post(PROCESS, "TipoProceso", "SAVEADI", "IdProspecto", id, "Folio", "F" + id, "ObservacionesCliente", "Ruido");
    assertTrue(sinAdicional.body().contains("Debe seleccionar el adicional."), sinAdicional.body());

    // An empty InsertEdit makes this an insert. The row's IdProspectoAdicional is not posted, so
    // it is read back by prospect, folio and IdAdicional.
    program.post(PROCESS, "TipoProceso", "SAVEADI", "IdProspecto", id, "IdSeguimiento", id, "Folio", "F" + id, "IdAdicional", "ADI1", "ObservacionesCliente", "Ruido al frenar",
        "ObservacionesAdicionales", "Cambio de balatas", "Autorizo", "1", "InsertEdit", "");
    String idAdicional = Program.sql("Select IdProspectoAdicional From sicop_distribuidor_demo.prospectosadicionales Where IdProspecto = ? And Folio = ? And IdAdicional = 'ADI1'", id, "F" + id);
    assertEquals("Cambio de balatas", Program.sql("Select Observaciones From sicop_distribuidor_demo.prospectosadicionales Where IdProspectoAdicional = ?", idAdicional));

    // InsertEdit 1 with the row's id turns the post into an edit. PantallaCita 1 and
    // IdCitaServicio make the answer carry the OPENMODAL URL back to the appointment.
    HttpResponse<String> editado = program.post(PROCESS, "TipoProceso", "SAVEADI", "IdProspecto", id, "IdSeguimiento", id, "Folio", "F" + id, "IdProspectoAdicional", idAdicional, "InsertEdit", "1",
        "ObservacionesCliente", "Ruido al frenar", "ObservacionesAdicionales", "Balatas y discos", "Autorizo", "0", "PantallaCita", "1", "IdCitaServicio", "C" + id);
    assertTrue(editado.body().contains("TipoProceso=OPENMODAL&BackCitas=1&IdProspecto=" + id + "&IdSeguimiento=" + id + "&IdCitaServicio=C" + id), editado.body());
    // Posting that URL leads on to the service appointment page for the same appointment and
    // prospect.
    HttpResponse<String> regreso = program.post(PROCESS + "?TipoProceso=OPENMODAL&BackCitas=1&IdProspecto=" + id + "&IdSeguimiento=" + id + "&IdCitaServicio=C" + id + "&IdTipoActividadDetalle=");
    assertTrue(regreso.body().contains("citas/servicio/index.html?IdCitaServicio=C" + id + "&IdProspecto=" + id), regreso.body());
    assertEquals("Balatas y discos|0", Program.sql("Select Concat(Observaciones, '|', Autoriza) From sicop_distribuidor_demo.prospectosadicionales Where IdProspectoAdicional = ?", idAdicional));
    // Still one row after the edit, so the edit changed the existing row instead of adding one.
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.prospectosadicionales Where IdProspecto = ?", id));
  }

  /** The appointment's distributor gives its executives and the executive its agenda; the appointment is programmed, rescheduled and cancelled, and a taken hour is refused. */
  @Test
  void aServiceAppointmentIsProgrammedRescheduledAndCancelled() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String id = prospecto("T6C" + suffix);
    String otro = prospecto("T6O" + suffix);
    // The executive, its link to distributor "D" + id and its middleware id are seeded so
    // SELECTDIST and SELECTEJEC have something to list.
    Program.sql("Insert Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno) Values (?, 'Asesor', ?)", "E" + id, "Servicio" + suffix);
    Program.sql("Insert Into sicop_distribuidor_demo.ejecutivosdistribuidores (IdEjecutivo, IdDistribuidor) Values (?, ?)", "E" + id, "D" + id);
    Program.sql("Insert Into sicop_distribuidor_demo.EjecutivosMiddleware (IdEjecutivosMiddleware, IdEjecutivo) Values (?, ?)", "MW" + id, "E" + id);
    // Month is 1 + suffix mod 9 (1 to 9) and day is "1" followed by suffix / 10 mod 9 (10 to 18),
    // so the date is always valid. For example, suffix 123456 gives month 4 and day 16,
    // "2031-04-16".
    String fecha = "2031-0" + (1 + Integer.parseInt(suffix) % 9) + "-1" + (Integer.parseInt(suffix) / 10 % 9);
    // Hour is 8 + suffix / 100 mod 10 (08 to 17), and the minutes are 00 or 30 by suffix / 1000
    // mod 2. For example, 123456 gives "12:30". Spreading slots this way makes runs less likely to
    // find the hour already taken.
    String hora = String.format("%02d:%s", 8 + Integer.parseInt(suffix) / 100 % 10, Integer.parseInt(suffix) / 1000 % 2 == 0 ? "00" : "30");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> ejecutivos = program.post(PROCESS + "?TipoProceso=SELECTDIST&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=", "IdDistribuidorDigital", "D" + id, "IdProspecto", id);
    assertTrue(ejecutivos.body().contains("EjecutivoContiner") && ejecutivos.body().contains("Servicio" + suffix), ejecutivos.body());
    HttpResponse<String> agenda = program.post(PROCESS + "?TipoProceso=SELECTEJEC", "IdEjecutivoServicio", "E" + id);
    assertTrue(agenda.body().contains("MW" + id), agenda.body());

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=CITASERVICIO&IdProspecto=" + id);
    assertTrue(form.body().contains("ADDCITAS"), form.body());
    // The first booking: ButtonRepro is empty and the follow-up id "S" + id is posted, which is
    // stored as IdProceso.
    HttpResponse<String> programada = program.post(PROCESS, "TipoProceso", "ADDCITAS", "IdProspecto", id, "IdSeguimiento", "S" + id, "FechaCita", fecha, "HoraCita", hora,
        "Modelo", "March 2019", "Placas", "AAA111", "Vin", "3N1CK3CD1KL000001", "ButtonRepro", "");
    assertEquals(200, programada.statusCode());
    String idCita = Program.sql("Select IdCitaMiddleware From sicop_distribuidor_demo.CitasDeServicioMiddleware Where IdProspecto = ?", id);
    // Fecha is stored as the date with hora and ":00" seconds, e.g. "2031-04-16 12:30:00",
    // followed by IdProceso and the plates.
    assertEquals(fecha + " " + hora + ":00|S" + id + "|AAA111", Program.sql("Select Concat(Date_Format(Fecha, '%Y-%m-%d %H:%i:%s'), '|', IdProceso, '|', Placas) From sicop_distribuidor_demo.CitasDeServicioMiddleware Where IdCitaMiddleware = ?", idCita));

    // A different prospect asks for the same date and hour and is refused, and no row is left for
    // it.
    HttpResponse<String> ocupada = program.post(PROCESS, "TipoProceso", "ADDCITAS", "IdProspecto", otro, "FechaCita", fecha, "HoraCita", hora);
    assertTrue(ocupada.body().contains("El horario seleccionado ya esta ocupado"), ocupada.body());
    assertNull(Program.sql("Select IdCita From sicop_distribuidor_demo.CitasDeServicioMiddleware Where IdProspecto = ?", otro));

    // The same prospect books again at 18:30; one row remains, and its time is now 18:30, so this
    // reschedules the existing appointment.
    program.post(PROCESS, "TipoProceso", "ADDCITAS", "IdProspecto", id, "IdSeguimiento", "S" + id, "FechaCita", fecha, "HoraCita", "18:30", "Placas", "AAA111");
    assertEquals("1|18:30", Program.sql("Select Concat(Count(*), '|', Date_Format(Max(Fecha), '%H:%i')) From sicop_distribuidor_demo.CitasDeServicioMiddleware Where IdProspecto = ?", id));
    // With Tipo CITAEXTRA, a second row is added at 07:00 while the first appointment keeps 18:30.
    program.post(PROCESS, "TipoProceso", "ADDCITAS", "Tipo", "CITAEXTRA", "IdProspecto", id, "IdSeguimiento", "S" + id, "FechaCita", fecha, "HoraCita", "07:00");
    assertEquals("2|18:30", Program.sql("Select Concat((Select Count(*) From sicop_distribuidor_demo.CitasDeServicioMiddleware Where IdProspecto = ?), '|', Date_Format(Fecha, '%H:%i'))"
        + " From sicop_distribuidor_demo.CitasDeServicioMiddleware Where IdCitaMiddleware = ?", id, idCita));

    // DirectorioServicio 1 with the appointment's id makes the answer point back to the
    // CITASERVICIO modal.
    HttpResponse<String> directorio = program.post(PROCESS, "TipoProceso", "ADDCITAS", "IdProspecto", id, "DirectorioServicio", "1", "IdCitaMiddleware", idCita);
    assertTrue(directorio.body().contains("Tipo=CITASERVICIO"), directorio.body());

    // Cancelling sets Status to 2 on the row. A second cancel of the same id is answered that the
    // appointment does not exist or was already cancelled.
    HttpResponse<String> cancelada = program.post(PROCESS + "?TipoProceso=CANCELCITAMIDD&IdProspecto=" + id + "&IdCitaMiddleware=" + idCita + "&DirectorioServicio=1");
    assertTrue(cancelada.body().contains("La cita fue cancelada.") && cancelada.body().contains("TableViewContiner"), cancelada.body());
    assertEquals("2", Program.sql("Select Status From sicop_distribuidor_demo.CitasDeServicioMiddleware Where IdCitaMiddleware = ?", idCita));
    HttpResponse<String> otraVez = program.post(PROCESS + "?TipoProceso=CANCELCITAMIDD&IdCitaMiddleware=" + idCita);
    assertTrue(otraVez.body().contains("La cita no existe o ya fue cancelada."), otraVez.body());
  }

  /** After the assignment, "Reprogramar cita" opens the reprogramming of the prospect's appointment follow-up. */
  @Test
  void theAssignedProspectsAppointmentIsReprogrammed() throws Exception
  {
    Program program = new Program();
    String id = prospecto("T6R" + System.currentTimeMillis() % 1000000);
    // Only the appointment follow-up "C" + id is seeded; "A" + id, posted below as IdSeguimiento,
    // has no row.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", "C" + id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    // With Tipo ConCita, the answer is expected to open the RP modal for IdSeguimientoCita and the
    // prospect.
    HttpResponse<String> reprogramar = program.post(PROCESS + "?TipoProceso=ATR&Tipo=ConCita&PantallaWhats=&PantallaCumplimiento=&IdSeguimientoCita=C" + id + "&IdSeguimiento=A" + id);
    assertTrue(reprogramar.body().contains("modal.html?Tipo=RP&IdSeguimiento=C" + id + "&IdProspecto=" + id), reprogramar.body());
  }

  /** A client chosen in the incoming call's search opens the appointment's form for it, which shows its 360 view; the promotions alert opens them. */
  @Test
  void theIncomingCallsClientOpensTheAppointmentForm() throws Exception
  {
    Program program = new Program();
    String id = prospecto("T6N" + System.currentTimeMillis() % 1000000);
    program.signIn(Program.USER, Program.PASSWORD);

    // With IdProspecto "sinprospecto", the car field is named "autoMDM" followed by the mdmId. The
    // answer leads to ADDCLIENTENEW with an empty IdProspecto, that VIN as VinSearch, and the
    // posted name.
    HttpResponse<String> nuevo = program.post(PROCESS + "?TipoProceso=NAVIGATECITA&mdmId=MDM" + id, "IdProspecto", "sinprospecto", "Nombre", "Rosa", "Paterno", "Lopez",
        "Telefono0", "5512345678", "autoMDMMDM" + id, "3N1CK3CD1KL000002");
    assertTrue(nuevo.body().contains("Tipo=ADDCLIENTENEW&mdmId=MDM" + id + "&IdProspecto=&VinSearch=3N1CK3CD1KL000002") && nuevo.body().contains("Nombre=Rosa"), nuevo.body());

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=ADDCLIENTENEW&mdmId=MDM" + id + "&IdProspecto=" + id);
    assertTrue(form.body().contains("NAVIGATE360CITA") && form.body().contains("SELECTDIST"), form.body());
    // The answer embeds serviciocon360.html in IFrame360 for the prospect and mdmId, and the next
    // line checks that this URL answers 200.
    HttpResponse<String> vista = program.post(PROCESS + "?TipoProceso=NAVIGATE360CITA&mdmId=MDM" + id, "IdProspecto", id);
    assertTrue(vista.body().contains("serviciocon360.html?IdProspecto=" + id + "&mdmId=MDM" + id) && vista.body().contains("IFrame360"), vista.body());
    assertEquals(200, program.get("call/manager/llamada/entrante/serviciocon360.html?IdProspecto=" + id + "&mdmId=MDM" + id).statusCode());

    // PESTANAPROMO answers with the PROMO modal for the prospect.
    HttpResponse<String> promociones = program.post(PROCESS + "?TipoProceso=PESTANAPROMO&IdProspecto=" + id);
    assertTrue(promociones.body().contains("modal.html?Tipo=PROMO&IdProspecto=" + id), promociones.body());
  }
}
