/*
 * Checks digital assignment without an appointment for a prospect with a fixed id. The test first
 * deletes what an earlier run left, then seeds a digital executive, the dealer as its own digital
 * dealer, and an unassigned prospect. It checks that the form lists the executive. It then turns
 * on RecienAsignado/GenerarActividad just for the assign post, and checks the new owner, Asignado,
 * the assignment log, the presentation follow-up and its link on the prospect's page.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Digital assignment: the form (index.html) lists the dealer's digital executives, and its "Asignar sin cita" button (assignprocess.html) give the prospect to the chosen executive
 * with the presentation follow-up of the newly assigned, which the prospect's page lists. */
class AsignacionDigitalTest
{
  @Test
  void assigningWithoutAppointmentGivesTheProspectToTheExecutiveAndLogsIt() throws Exception
  {
    Program program = new Program();
    // Fixed ids, not clock-based, so the deletes below must run first or the inserts would collide
    // with an earlier run's rows.
    String idProspecto = "T06AD1";
    String idEjecutivo = "T06ADE";

    Program.sql("Delete From sicop_distribuidor_demo.BitacoraAsignaciones Where IdProspecto = ?", idProspecto);
    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto);
    Program.sql("Delete From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ?", idProspecto);
    Program.sql("Delete From sicop_distribuidor_demo.Ejecutivos Where IdEjecutivo = ?", idEjecutivo);
    // without a work group, as the catalogs add an executive ('0000000000'), like the seed user
    Program.sql("Insert Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, Digital, IdDistribuidor, IdGrupo) Values (?, 'Dora', 'Digital', 'T06', 1, 1, 'DEM001', '0000000000')", idEjecutivo);
    // the dealer serves its own prospects digitally (README); the seed's MonitorBDC/TipoAsignacion 0 lists its digital executives
    Program.sql("Insert Into sicopdb.DistribuidoresDigitales (IdDistribuidor, IdDistribuidorDigital) Select 'DEM001', 'DEM001' From Dual "
        + "Where Not Exists (Select 1 From sicopdb.DistribuidoresDigitales Where IdDistribuidor = 'DEM001' And IdDistribuidorDigital = 'DEM001')");
    // Owned by the seed user and shared with no one; the assignment must move it to the new
    // executive.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, IdCompartido, PrimerContacto) Values (?, 'Iris', 'Asignada', 'DEM001001', 'DEM001', '0000000000', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/asignacion/digital/index.html?IdProspecto=" + idProspecto + "&IdDistribuidorDigital=DEM001");

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains("Asignada"), form.body());
    // The form also offers the appointment path, through asignacionConCita.
    assertTrue(form.body().contains("asignacionConCita("), form.body());
    // The option value is the executive id, and the label joins Nombre, Paterno and Materno with
    // spaces.
    assertTrue(form.body().contains("<option value=\"" + idEjecutivo + "\">Dora Digital T06</option>"), form.body());

    // the dealer has the assignment write the executive's presentation follow-up (RecienAsignado/GenerarActividad), its activity the seed's RecienAsignado/...
    Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Select 'RecienAsignado', 'GenerarActividad', '1' From Dual "
        + "Where Not Exists (Select 1 From sicop_distribuidor_demo.Configuracion Where Proceso = 'RecienAsignado' And Variable = 'GenerarActividad')");
    HttpResponse<String> process;
    // The setting is deleted in finally, so it lasts only for this post, even if the post throws.
    try {
      // Fields from the rendered form, with the chosen executive and SinCita 1 for the
      // no-appointment path.
      process = program.post("prospectos/asignacion/digital/assignprocess.html", Program.form(form.body(), "IdEjecutivo", idEjecutivo,
          "accion", "Cita", "SinCita", "1", "isCotizacion", "0", "IdDetalleEncuesta", "", "isEncuestaBDC", ""));
    } finally {
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'RecienAsignado' And Variable = 'GenerarActividad'");
    }

    assertEquals(200, process.statusCode());
    assertEquals(idEjecutivo, Program.sql("Select IdPropietario From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
    // Asignado and the log's TipoAsignacion both take 2 for this path.
    assertEquals("2", Program.sql("Select Asignado From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.BitacoraAsignaciones Where IdProspecto = ? And IdEjecutivoAsignado = ? And TipoAsignacion = '2'", idProspecto, idEjecutivo));
    // The follow-up is found by the observation the assignment writes; the next query and the page
    // check need its id.
    String idSeguimiento = Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And Observaciones Like 'Prospecto Asignado. Presentacion del Asesor.%'", idProspecto);
    assertEquals("DEMTA00001 DEMTAD0001", Program.sql("Select Concat(IdTipoActividad, ' ', IdTipoActividadDetalle) From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento));
    HttpResponse<String> page = program.get("prospectos/manager/index.html?IdProspecto=" + idProspecto);
    assertEquals(200, page.statusCode(), page.body());
    // The link's ampersand is HTML-escaped as &amp; in the page.
    assertTrue(page.body().contains("IdSeguimiento=" + idSeguimiento + "&amp;IdProspecto=" + idProspecto) && page.body().contains("Presentacion del Asesor"), page.body());
  }
}
