/*
 * Drives the follow-up action endpoint through a signed-in Program client, posting the same
 * name/value fields the modal's forms post. Each test calls open first, which writes a prospect
 * and one follow-up straight into the demo dealer schema and then signs in. The test then checks
 * the response body and reads rows back with Program.sql. The queries treat a Cumplida year of
 * 1900 as an open follow-up and a later year as a fulfilled one. The per-instance suffix gives
 * every seeded id its own tail.
 */
package com.caldedex.web.pages.multi.seguimiento.accion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/**
 * The follow-up modal's rescheduling, new follow-ups and activity changes (multi/seguimiento/accion/process.html, TipoProceso RP, NS,
 * CONCITA, CACITA, CANCELACTIVITY, COMMENTACTIVITY and the modal's navigation), posted as the modal's forms post them.
 */
class ReprogramacionTest
{
  /**
   * Schema prefix placed in front of dealer table names; brand tables are named with their own
   * schema inline.
   */
  private static final String DEALER = "sicop_distribuidor_demo.";

  /**
   * A value below 100000000 taken from the clock. JUnit 5 builds a new instance for each test by
   * default, so each test computes its own suffix and ids such as "T33P" + suffix.
   */
  private final String suffix = String.valueOf(System.nanoTime() % 100000000);
  private final String idProspecto = "T33P" + suffix;
  private final String idSeguimiento = "T33S" + suffix;
  /**
   * ISO year-month-day text, which programada splits on "-".
   */
  private final String tomorrow = LocalDate.now().plusDays(1).toString();

  /**
   * Both rows are written before signIn. The follow-up starts with Reprogramaciones '0', which the
   * rescheduling assertions count up from.
   */
  private Program open() throws Exception
  {
    Program program = new Program();
    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdStatus) Values (?, 'Rita', 'Reprogramada', 'DEM001001', Now(), 'ST0')", idProspecto);
    // The 1900 Cumplida makes this follow-up open for the Year(Cumplida) filters used below.
    Program.sql("Insert Into " + DEALER + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones, Reprogramaciones) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00', 'Llamar', '0')",
        idSeguimiento, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    return program;
  }

  /** The date and time fields of the modal's Programada control. */
  private String[] programada(String date, String hour)
  {
    // Month and day are re-rendered through Integer.parseInt to drop the leading zero, so parts
    // "03" and "05" are sent as "3" and "5". The minute is always "30", which is why every
    // expected time ends in ":30".
    String[] parts = date.split("-");
    return new String[] { "Programada", date, "ProgramadaYear", parts[0], "ProgramadaMonth", String.valueOf(Integer.parseInt(parts[1])), "ProgramadaDay", String.valueOf(Integer.parseInt(parts[2])),
        "ProgramadaHour", hour, "ProgramadaMinute", "30" };
  }

  /**
   * Concatenates a and b into a new array so form field lists can be built in pieces. Nested
   * calls, as in newFollowUp, chain three lists.
   */
  private static String[] join(String[] a, String... b)
  {
    // copyOf pads the tail with nulls, which the arraycopy then overwrites with b.
    String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, all, a.length, b.length);
    return all;
  }

  @Test
  void rescheduleMovesTheFollowUpAndLogsTheAttempt() throws Exception
  {
    Program program = open();
    // Before posting, the RP modal must offer the hour control, the TipoProceso field and the
    // Reprogramar action.
    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=RP&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento);
    assertTrue(modal.body().contains("ProgramadaHour") && modal.body().contains("TipoProceso") && modal.body().contains("Reprogramar"), modal.body());

    HttpResponse<String> saved = program.post("multi/seguimiento/accion/process.html", join(programada(tomorrow, "10"), "Observaciones", "Llamar manana " + suffix,
        "TipoProceso", "RP", "notClose", "", "StatusConfirmacion", "", "PantallaWhats", "", "Tipo", "RP", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento));

    assertEquals(200, saved.statusCode());
    assertTrue(saved.body().contains("closeDesktopPage"), saved.body());
    // Hour "10" plus the fixed minute "30" gives tomorrow at 10:30:00.
    assertEquals(tomorrow + " 10:30:00", Program.sql("Select Date_Format(Programada, '%Y-%m-%d %H:%i:%s') From " + DEALER + "Seguimientos Where IdSeguimiento = ?", idSeguimiento));
    assertEquals("Llamar manana " + suffix, Program.sql("Select Observaciones From " + DEALER + "Seguimientos Where IdSeguimiento = ?", idSeguimiento));
    // First reschedule: the counter goes from the seeded "0" to "1".
    assertEquals("1", Program.sql("Select Reprogramaciones From " + DEALER + "Seguimientos Where IdSeguimiento = ?", idSeguimiento));
    // the modal's history of attempts lists the rescheduling
    assertTrue(program.get("multi/seguimiento/modal.html?Tipo=HIN&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento).body().contains("Llamar manana " + suffix));

    // rescheduled again without a comment: the follow-up keeps its own
    program.post("multi/seguimiento/accion/process.html", join(programada(tomorrow, "11"), "Observaciones", "", "TipoProceso", "RP", "Tipo", "RP", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento));
    assertEquals("2 Llamar manana " + suffix, Program.sql("Select Concat_Ws(' ', Reprogramaciones, Observaciones) From " + DEALER + "Seguimientos Where IdSeguimiento = ?", idSeguimiento));
  }

  @Test
  void newFollowUpTakesTheActivityDateAndComment() throws Exception
  {
    Program program = open();
    String idActividad = "T33A" + suffix;
    // Brand activity with type TA1, status ST9, substatus SS9 and NuevoSeguimiento 1, which the
    // new follow-up is expected to copy.
    Program.sql("Insert Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdStatus, IdSubstatus, Activo, NuevoSeguimiento) Values (?, 'Llamada', 'TA1', 'ST9', 'SS9', 1, 1)", idActividad);
    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=LLDESEGUI&MicroCiclo=1&IdTipoActividadDetalle=" + idActividad + "&IdProspecto=" + idProspecto + "&Observaciones=Previa");
    assertTrue(modal.body().contains("ProgramadaHour") && modal.body().contains("TipoProceso=NS"), modal.body());

    // The first list carries the modal's earlier fields, including Observaciones "Previa". The
    // second list carries the scheduling fields and a second Observaciones. The assertion below
    // expects the second value, "Visita".
    HttpResponse<String> saved = program.post("multi/seguimiento/accion/process.html", join(new String[] { "IdProspecto", idProspecto, "IdTipoActividadDetalle", idActividad, "IdStatus", "",
        "IdSubstatus", "", "MicroCiclo", "1", "Observaciones", "Previa", "IdSeguimiento", "" }, join(programada(tomorrow, "9"), "Observaciones", "Visita " + suffix, "TipoProceso", "NS", "Tipo", "LLDESEGUI")));

    assertTrue(saved.body().contains("closeDesktopPage"), saved.body());
    // Concat_Ws joins with spaces. Hour "9" comes back as "09:30" through Date_Format's %H. Only
    // the open follow-up tied to this activity is read.
    assertEquals("TA1 ST9 SS9 Visita " + suffix + " " + tomorrow + " 09:30",
        Program.sql("Select Concat_Ws(' ', IdTipoActividad, IdStatus, IdSubstatus, Observaciones, Date_Format(Programada, '%Y-%m-%d %H:%i')) From " + DEALER
            + "Seguimientos Where IdProspecto = ? And IdTipoActividadDetalle = ? And Year(Cumplida) = 1900", idProspecto, idActividad));
    // The prospect's status follows the activity's ST9 instead of the seeded ST0.
    assertEquals("ST9", Program.sql("Select IdStatus From " + DEALER + "Prospectos Where IdProspecto = ?", idProspecto));
  }

  @Test
  void pastOrInvalidDatesAndMissingActivityAreRefused() throws Exception
  {
    Program program = open();
    // Yesterday's date is refused, and the counter stays at the seeded "0".
    HttpResponse<String> past = program.post("multi/seguimiento/accion/process.html", join(programada(LocalDate.now().minusDays(1).toString(), "10"), "Observaciones", "Tarde",
        "TipoProceso", "RP", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento));
    assertTrue(past.body().contains("No se puede generar actividades con horas/dias anteriores."), past.body());
    assertEquals("0", Program.sql("Select Reprogramaciones From " + DEALER + "Seguimientos Where IdSeguimiento = ?", idSeguimiento));

    // Only the bare Programada field is sent, without the year, month, day and hour parts, so the
    // date is reported invalid.
    HttpResponse<String> invalid = program.post("multi/seguimiento/accion/process.html", "Programada", tomorrow, "TipoProceso", "RP", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento);
    assertTrue(invalid.body().contains("es invalida, favor de verificar."), invalid.body());

    // NS with an empty activity is refused. The count of 1 shows that only the follow-up seeded by
    // open exists.
    HttpResponse<String> noActivity = program.post("multi/seguimiento/accion/process.html", join(programada(tomorrow, "10"), "TipoProceso", "NS", "IdProspecto", idProspecto, "IdTipoActividadDetalle", ""));
    assertTrue(noActivity.body().contains("Debe seleccionar una actividad."), noActivity.body());
    assertEquals("1", Program.sql("Select Count(*) From " + DEALER + "Seguimientos Where IdProspecto = ?", idProspecto));
  }

  @Test
  void appointmentIsConfirmedThenCancelledWithItsReason() throws Exception
  {
    Program program = open();
    // The target ids travel in the query string while the body carries only the modal's hidden
    // flags.
    HttpResponse<String> confirmed = program.post("multi/seguimiento/accion/process.html?Uso=1&TipoProceso=CONCITA&IdSeguimientoCita=" + idSeguimiento + "&IdProspecto=" + idProspecto + "&StatusConfirmacion=Confirmada",
        "notClose", "", "PantallaWhats", "");
    assertTrue(confirmed.body().contains("closeDesktopPage"), confirmed.body());
    // Confirmada is set to 1 and IdConfirmada holds DEM001001.
    assertEquals("1 DEM001001", Program.sql("Select Concat_Ws(' ', Confirmada, IdConfirmada) From " + DEALER + "Seguimientos Where IdSeguimiento = ?", idSeguimiento));

    // A reason made of a single space counts as missing.
    HttpResponse<String> noReason = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "CACITA", "IdSeguimientoCita", idSeguimiento, "IdProspecto", idProspecto, "ObservacionesDescarte", " ");
    assertTrue(noReason.body().contains("Las observaciones son un dato requerido."), noReason.body());

    program.post("multi/seguimiento/accion/process.html", "TipoProceso", "CACITA", "IdSeguimientoCita", idSeguimiento, "IdSeguimiento", "", "IdProspecto", idProspecto,
        "ObservacionesDescarte", "No puede venir", "StatusConfirmacion", "Cancelada");
    // Cancelling closes the appointment and stores the reason in ObservacionesCumplimiento, with
    // both Confirmada and Exitosa at 0.
    assertEquals("0 0 No puede venir", Program.sql("Select Concat_Ws(' ', Confirmada, Exitosa, ObservacionesCumplimiento) From " + DEALER
        + "Seguimientos Where IdSeguimiento = ? And Year(Cumplida) > 1900", idSeguimiento));
  }

  @Test
  void activityIsCommentedThenCancelled() throws Exception
  {
    Program program = open();
    program.post("multi/seguimiento/accion/process.html", "IdSeguimiento", idSeguimiento, "IdProspecto", idProspecto, "Comentarios", "Pidio informes", "TipoProceso", "COMMENTACTIVITY");
    // The comment is appended after the existing "Llamar" with a space.
    assertEquals("Llamar Pidio informes", Program.sql("Select Observaciones From " + DEALER + "Seguimientos Where IdSeguimiento = ?", idSeguimiento));

    program.post("multi/seguimiento/accion/process.html", "IdSeguimiento", idSeguimiento, "IdProspecto", idProspecto, "ObservacionesCancelacion", "Ya compro", "TipoProceso", "CANCELACTIVITY");
    // Cancelling closes the follow-up unsuccessfully, keeping the reason.
    assertEquals("0 Ya compro", Program.sql("Select Concat_Ws(' ', Exitosa, ObservacionesCumplimiento) From " + DEALER + "Seguimientos Where IdSeguimiento = ? And Year(Cumplida) > 1900", idSeguimiento));
  }

  @Test
  void modalNavigationOpensTheNextForm() throws Exception
  {
    Program program = open();
    // NAVIREP answers with a link that reopens the RP modal for the same follow-up.
    HttpResponse<String> rescheduling = program.post("multi/seguimiento/accion/process.html?Tipo=RP&TipoProceso=NAVIREP&IdSeguimientoCita=" + idSeguimiento + "&IdProspecto=" + idProspecto + "&NuevoSeguimientoMicroCiclos=1&ModalResumen=");
    assertTrue(rescheduling.body().contains("multi/seguimiento/modal.html?Tipo=RP&IdSeguimiento=" + idSeguimiento), rescheduling.body());

    // CHANGEMODAL is expected to carry ButtonRepro and IdCita into the CITASERVICIO modal link.
    HttpResponse<String> service = program.post("multi/seguimiento/accion/process.html?ButtonRepro=1&IdCita=C1&Programada=&TipoProceso=CHANGEMODAL&IdSeguimientoCita=" + idSeguimiento + "&IdProspecto=" + idProspecto);
    assertTrue(service.body().contains("Tipo=CITASERVICIO&ButtonRepro=1&IdCita=C1"), service.body());

    // HIDEMODALNS with Accion N points to the new follow-up page for the prospect.
    HttpResponse<String> nuevo = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "HIDEMODALNS", "Accion", "N", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento);
    assertTrue(nuevo.body().contains("multi/seguimiento/nuevo/seguimiento.html?IdProspecto=" + idProspecto), nuevo.body());
  }

  @Test
  void acceptedAssistanceSchedulesItsActivityAndFulfilsTheObjective() throws Exception
  {
    Program program = open();
    String idActividad = "T33B" + suffix;
    // Deletes rows with use 67 left by earlier runs of this test, so the row inserted next is the
    // only T33B activity with that use.
    Program.sql("Delete From sicop_marca_demo.TipoActividadDetalle Where Uso = '67' And IdTipoActividadDetalle Like 'T33B%'");
    Program.sql("Insert Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdStatus, IdSubstatus, Activo, Uso) Values (?, 'Asistencia', 'TA2', 'ST8', 'SS8', 1, '67')", idActividad);
    // Links the follow-up to activity detail T33L, under which the next insert defines task TAR
    // for component C081.
    Program.sql("Update " + DEALER + "Seguimientos Set IdTipoActividadDetalle = ? Where IdSeguimiento = ?", "T33L" + suffix, idSeguimiento);
    Program.sql("Insert Into sicop_marca_demo.ActividadesTareas (IdTarea, IdComponente, IdTipoActividadDetalle, Nombre) Values (?, 'C081', ?, 'Pedir ayuda')", "TAR" + suffix, "T33L" + suffix);
    // Registering the task is expected to render a link whose TipoProceso contains ACEPT and which
    // names the use-67 activity.
    HttpResponse<String> asked = program.post("multi/seguimiento/registrar/actividad.html", "IdComponente", "C081", "IdSeguimiento", idSeguimiento, "IdProspecto", idProspecto,
        "IdTarea", "TAR" + suffix, "Observaciones", "Ayuda");
    // Takes the link text up to the first quote, wherever it sits in the page's markup or script.
    java.util.regex.Matcher accept = java.util.regex.Pattern.compile("multi/seguimiento/accion/process\\.html\\?[^'\"]*Proceso=ACEPT[^'\"]*").matcher(asked.body());
    assertTrue(accept.find() && accept.group().contains(idActividad), asked.body());

    // The page may write & inside script text as the six-character escape backslash-u0026.
    // Restoring it keeps the query parameters separate when the link is posted.
    HttpResponse<String> accepted = program.post(accept.group().replace("\\u0026", "&"));

    assertTrue(accepted.body().contains("TareasContainer"), accepted.body());
    // Accepting opens a new TA2 follow-up carrying the "Ayuda" text posted with the task.
    assertEquals("TA2 Ayuda", Program.sql("Select Concat_Ws(' ', IdTipoActividad, Observaciones) From " + DEALER + "Seguimientos Where IdProspecto = ? And IdTipoActividadDetalle = ? And Year(Cumplida) = 1900",
        idProspecto, idActividad));
    // The task row for the original follow-up is marked fulfilled.
    assertEquals("1", Program.sql("Select Cumplida From " + DEALER + "SeguimientosTareas Where IdSeguimiento = ? And IdTarea = ?", idSeguimiento, "TAR" + suffix));
  }

  @Test
  void appointmentRescheduledFromTheAppointmentsListGoesBackToIt() throws Exception
  {
    Program program = open();
    String idCita = "T33C" + suffix;
    // A second open follow-up plays the appointment, so the original follow-up can be checked as
    // untouched.
    Program.sql("Insert Into " + DEALER + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00', 'Cita')",
        idCita, idProspecto);
    String opening = "Tipo=RP&TipoProceso=REPCITA&IdSeguimientoCita=" + idCita + "&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento + "&isCita=1";
    // Opened from the appointments list, the modal shows a Regresar button.
    assertTrue(program.get("multi/seguimiento/modal.html?" + opening).body().contains("Regresar"));

    // Posts the same query with TipoProceso RP instead of REPCITA, with the scheduling fields in
    // the body.
    HttpResponse<String> saved = program.post("multi/seguimiento/accion/process.html?" + opening.replace("REPCITA", "RP"), join(programada(tomorrow, "12"), "Observaciones", "Cita movida",
        "StatusConfirmacion", "Reprogramada"));

    // After saving, the response links back to the IC modal of the original follow-up instead of
    // closing.
    assertTrue(saved.body().contains("multi/seguimiento/modal.html?Tipo=IC&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento), saved.body());
    // Only the appointment row moves, to 12:30 with the new text.
    assertEquals(tomorrow + " 12:30 Cita movida", Program.sql("Select Concat_Ws(' ', Date_Format(Programada, '%Y-%m-%d %H:%i'), Observaciones) From " + DEALER + "Seguimientos Where IdSeguimiento = ?", idCita));
    assertEquals("Llamar", Program.sql("Select Observaciones From " + DEALER + "Seguimientos Where IdSeguimiento = ?", idSeguimiento));
  }
}
