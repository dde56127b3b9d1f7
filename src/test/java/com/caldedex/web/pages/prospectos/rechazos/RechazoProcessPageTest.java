/*
 * Exercises the rejection of a prospect: the rejection form, its dependent lists, and
 * rechazoprocess.html, which stores a Rechazos row and a follow-up of Tipo 'R'. Two helpers create
 * a prospect directly in the dealer schema and post the process page with a date split into year,
 * month and day fields. One test runs the normal flow and reads the follow-up modal. One checks
 * that a missing reason and a past date are both refused with no row stored. One checks that a
 * temporary rejection keeps the contact date its form offered.
 */
package com.caldedex.web.pages.prospectos.rechazos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Rejecting a prospect: the form (rechazos/index.html) and rechazoprocess.html, which stores the rejection and logs a rejection follow-up; the follow-up modal's rejection data shows its motive and type. */
class RechazoProcessPageTest
{
  /**
   * Schema prefix put before every dealer table name in these queries.
   */
  private static final String DEALER = "sicop_distribuidor_demo.";

  /**
   * Inserts a prospect owned by DEM001001 with car T07AUTO and returns its generated id.
   */
  private static String prospecto(String paterno) throws Exception
  {
    // the form reads the first 15 characters of the prospect's id
    String idProspecto = String.format("T07R%011d", System.nanoTime() % 100000000000L);

    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdAuto) Values (?, 'Eva', ?, 'DEM001001', Now(), 'T07AUTO')", idProspecto, paterno);
    return idProspecto;
  }

  /**
   * fecha must hold three dash-separated parts, or ymd[1] or ymd[2] throws
   * ArrayIndexOutOfBoundsException. The parts are sent as written, so unpadded month and day go
   * out unpadded. The tests pass motive ids in IdTipoDeRechazo and type ids in IdMotivoDeRechazo,
   * which is how the form's two lists name them. The hour is fixed at 10:00 and the observations
   * at "Compro otra marca".
   */
  private static HttpResponse<String> rechazar(Program program, String idProspecto, String fecha, String tipoRechazo, String idTipoDeRechazo, String idMotivoDeRechazo) throws Exception
  {
    String[] ymd = fecha.split("-");

    return program.post("prospectos/rechazos/rechazoprocess.html", "IdProspecto", idProspecto, "UrlReturn", "A", "RechazadaYear", ymd[0], "RechazadaMonth", ymd[1], "RechazadaDay", ymd[2],
        "ProgramadaHoraHour", "10", "ProgramadaHoraMinute", "0", "TipoRechazo", tipoRechazo, "IdTipoDeRechazo", idTipoDeRechazo, "IdMotivoDeRechazo", idMotivoDeRechazo, "Validacion", "0",
        "Observaciones", "Compro otra marca");
  }

  /**
   * A prospect captured through the form is rejected from its rejection form: the form's first list (IdTipoDeRechazo) offers
   * the brand's motives, the motive chosen loads its types into the second (IdMotivoDeRechazo), and the rejection stores
   * each in the column of its own table, where the follow-up modal reads them.
   */
  @Test
  void rejectionIsStoredWithAFollowUp() throws Exception
  {
    Program program = new Program();
    // A unique surname lets the prospect created by insert.html be found again, because that page
    // generates the id.
    String paterno = "T40R" + System.nanoTime() % 100000000;
    // Builds a number of "55" followed by eight digits; a remainder of 5 gives "5510000005".
    String telefono = "55" + (10000000 + System.nanoTime() % 90000000);

    // The fixed catalogue rows are deleted first so that the inserts below do not fail on rows
    // left by an earlier run.
    Program.sql("Delete From sicop_marca_demo.TiposDeRechazo Where IdTipoDeRechazo = 'T40P1TIPO'");
    Program.sql("Delete From sicop_marca_demo.MotivosDeRechazo Where IdMotivoDeRechazo = 'T40P1MOTIVO'");
    Program.sql("Delete From sicop_marca_demo.MotivosDeRechazoTiposDeRechazo Where IdMotivoDeRechazo = 'T40P1MOTIVO'");
    // The type belongs to business type T40N, which is also the business type of the prospect
    // posted below.
    Program.sql("Insert Into sicop_marca_demo.TiposDeRechazo (IdTipoDeRechazo, Nombre, Activo, IdTipoNegocio) Values ('T40P1TIPO', 'Tipo T40P1', '1', 'T40N')");
    Program.sql("Insert Into sicop_marca_demo.MotivosDeRechazo (IdMotivoDeRechazo, Nombre, Activo) Values ('T40P1MOTIVO', 'Motivo T40P1', '1')");
    // The link row ties the motive to the type, which is what motivosderechazo.html must return
    // for that motive.
    Program.sql("Insert Into sicop_marca_demo.MotivosDeRechazoTiposDeRechazo (IdMotivoDeRechazo, IdTipoDeRechazo) Values ('T40P1MOTIVO', 'T40P1TIPO')");
    program.signIn(Program.USER, Program.PASSWORD);
    program.post("prospectos/insert.html", "CPValido", "1", "Nombre", "Eva", "SegundoNombre", "", "Paterno", paterno, "Materno", "Rechazo", "eMail", paterno, "Dominio", "prueba.mx",
        "Telefono1", telefono, "IdTipoNegocio", "T40N", "IdAuto", "T07AUTO", "ObservacionesSeguimiento", "Primera llamada");
    String idProspecto = Program.sql("Select IdProspecto From " + DEALER + "Prospectos Where Paterno = ?", paterno);

    HttpResponse<String> form = program.get("prospectos/rechazos/index.html?IdProspecto=" + idProspecto + "&UrlReturn=A");

    assertEquals(200, form.statusCode(), form.body());
    // The form's first list must offer the new motive as an exact option.
    assertTrue(form.body().contains("prospectos/rechazos/rechazoprocess.html") && form.body().contains("<option value=\"T40P1MOTIVO\">Motivo T40P1</option>"), form.body());
    // Stands in for the form's dependent request: posting the chosen motive under IdTipoDeRechazo
    // must return its linked type.
    String tipos = program.post("dependencies/motivosderechazo.html", "IdProspecto", idProspecto, "IdTipoDeRechazo", "T40P1MOTIVO").body();
    assertTrue(tipos.contains("T40P1TIPO"), tipos);

    HttpResponse<String> process = rechazar(program, idProspecto, "2026-12-12", "0", "T40P1MOTIVO", "T40P1TIPO");

    // closeDesktopPage in the answer marks a rejection that was accepted.
    assertTrue(process.body().contains("closeDesktopPage"), process.body());
    String modal = program.get("multi/seguimiento/modal.html?Tipo=CONFIRMACIONRECHAZO&IdProspecto=" + idProspecto).body();
    // The modal shows the motive name and the type name joined by " | ".
    assertTrue(modal.contains("<b>Motivo T40P1 | Tipo T40P1</b>"), modal);
    // The Rechazos row keeps the prospect's car as IdAutoRechazo and the signed-in executive as
    // IdEjecutivo.
    assertEquals("T07AUTO", Program.sql("Select IdAutoRechazo From " + DEALER + "Rechazos Where IdProspecto = ? And IdEjecutivo = 'DEM001001' And Tipo = '0'", idProspecto));
    // The rejection follow-up (Tipo 'R') carries the posted observations.
    assertEquals("Compro otra marca", Program.sql("Select Observaciones From " + DEALER + "Seguimientos Where IdProspecto = ? And Tipo = 'R'", idProspecto));
  }

  @Test
  void missingReasonOrAPastScheduledDateIsRefused() throws Exception
  {
    Program program = new Program();
    String idProspecto = prospecto("SinMotivo");

    program.signIn(Program.USER, Program.PASSWORD);

    // The motive "0000000000" counts as no motive chosen and must bring the "Elegir motivo de
    // rechazo" message.
    HttpResponse<String> sinMotivo = rechazar(program, idProspecto, "2026-12-12", "0", "0000000000", "T07TIPO");
    // A date in the past with TipoRechazo "1" must be refused with the activities message.
    HttpResponse<String> pasada = rechazar(program, idProspecto, "2020-1-1", "1", "T07MOTIVO", "T07TIPO");

    assertTrue(sinMotivo.body().contains("Elegir motivo de rechazo"), sinMotivo.body());
    assertTrue(pasada.body().contains("No se puede generar actividades con d"), pasada.body());
    // A count of "0" shows that neither refused post left a Rechazos row.
    assertEquals("0", Program.sql("Select Count(*) From " + DEALER + "Rechazos Where IdProspecto = ?", idProspecto));
  }

  /** A temporary rejection from the form: "Comprará a futuro" (Validacion 2) brings the date and time to contact again, which the follow-up keeps. */
  @Test
  void temporaryRejectionKeepsItsDate() throws Exception
  {
    Program program = new Program();
    String idProspecto = prospecto("Temporal");

    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("prospectos/rechazos/index.html?IdProspecto=" + idProspecto + "&UrlReturn=A").body();
    // Asks for the date controls that belong to Validacion 2, so that they can be posted together
    // with the form's own fields.
    String fechas = program.post("dependencies/tiposderechazo.html", "IdProspecto", idProspecto, "Validacion", "2").body();
    // The concatenated HTML carries both the form's fields and the date controls; the pairs given
    // set the reason, the temporary type and the 11:30 time.
    String saved = program.post("prospectos/rechazos/rechazoprocess.html", Program.form(form + fechas, "Validacion", "2", "TipoRechazo", "1", "IdTipoDeRechazo", "T07MOTIVO",
        "IdMotivoDeRechazo", "T07TIPO", "ProgramadaHoraHour", "11", "ProgramadaHoraMinute", "30")).body();

    assertTrue(saved.contains("Se rechazo temporalmente el prospecto"), saved);
    assertEquals("1", Program.sql("Select Tipo From " + DEALER + "Rechazos Where IdProspecto = ?", idProspecto));
    // The test never posts a date of its own, so the follow-up's date must be the default the form
    // offered: one month from today, at 11:30.
    assertEquals(java.time.LocalDate.now().plusMonths(1) + " 11:30", Program.sql("Select Date_Format(Programada, '%Y-%m-%d %H:%i') From " + DEALER + "Seguimientos Where IdProspecto = ? And Tipo = 'R'", idProspecto));
  }
}
