/*
 * Checks the new-process choice of the follow-up modal. open() seeds a prospect with source F1 and
 * status ST0, its TN1 business type in process idProceso, an open follow-up in that process, and
 * an activity detail in the brand schema that maps to ST7 and SS7. form() builds the PNP post as a
 * flat list of names and values, and seguimiento() reads back the open follow-up that carries a
 * given comment. One test joins the current process and then starts a new one; the other shows
 * that missing choices save nothing.
 */
package com.caldedex.web.pages.multi.seguimiento.accion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The follow-up modal's new-process form (modal.html?Tipo=NP): its Guardar posts TipoProceso PNP to
 * multi/seguimiento/accion/process.html with the option chosen (NuevoProcesoOptions) and the next follow-up's controls.
 */
class NuevoProcesoTest
{
  private static final String DEALER = "sicop_distribuidor_demo.";

  private final String suffix = String.valueOf(System.nanoTime() % 100000000);
  private final String idProspecto = "T33P" + suffix;
  private final String idSeguimiento = "T33S" + suffix;
  private final String idProceso = "T33R" + suffix;
  private final String idActividad = "T33A" + suffix;
  /**
   * LocalDate.toString gives year-month-day with zero-padded parts, which form() splits into the
   * date controls.
   */
  private final String tomorrow = LocalDate.now().plusDays(1).toString();

  private Program open() throws Exception
  {
    Program program = new Program();
    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdFuente, PrimerContacto, IdStatus) Values (?, 'Nora', 'Proceso', 'DEM001001', 'F1', Now(), 'ST0')", idProspecto);
    Program.sql("Insert Into " + DEALER + "ProspectosTipoNegocio (IdProspecto, IdTipoNegocio, PrimerContacto, Activo, IdStatus, IdProceso, Registro) Values (?, 'TN1', Now(), 1, 'ST0', ?, '2026-01-01 00:00:00')",
        idProspecto, idProceso);
    Program.sql("Insert Into " + DEALER + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdProceso, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', ?, Now(), '1900-01-01 00:00:00', 'Llamar')",
        idSeguimiento, idProspecto, idProceso);
    // The activity detail lives in the brand schema, not the dealer one; its ST7 and SS7 are the
    // status and substatus that the saved rows are expected to take.
    Program.sql("Insert Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdStatus, IdSubstatus, Activo) Values (?, 'Cita', 'TA1', 'ST7', 'SS7', 1)", idActividad);
    program.signIn(Program.USER, Program.PASSWORD);
    return program;
  }

  /** What the form sends: its hidden fields (the modal's opening values, empty here), the option chosen, the follow-up's controls, the button's parameters. */
  private String[] form(String option, String idTipoNegocio, String comment)
  {
    String[] parts = tomorrow.split("-");
    String[] fields = { "IdSeguimiento", idSeguimiento, "IdProspecto", idProspecto, "IdEncuestaEP", "", "IdDetalleEncuesta", "", "PantallaWhats", "", "notClose", "",
        "IdTipoActividadDetalle", "", "IdStatus", "", "IdSubstatus", "", "isEncuestaBDC", "",
        "IdTipoNegocio", idTipoNegocio, "IdStatus", "", "Programada", tomorrow, "ProgramadaYear", parts[0], "ProgramadaMonth", String.valueOf(Integer.parseInt(parts[1])),
        "ProgramadaDay", String.valueOf(Integer.parseInt(parts[2])), "ProgramadaHour", "10", "ProgramadaMinute", "30", "MinutosAviso", "30", "IdTipoActividad", "TA1",
        "IdTipoActividadDetalle", idActividad, "ObservacionesSeguimiento", comment, "TipoProceso", "PNP", "Tipo", "NP" };
    // With no option the NuevoProcesoOptions pair is left out entirely, not posted empty.
    if (option == null)
      return fields;
    // The array grows by one name-value pair at the end.
    String[] all = Arrays.copyOf(fields, fields.length + 2);
    all[fields.length] = "NuevoProcesoOptions";
    all[fields.length + 1] = option;
    return all;
  }

  private String seguimiento(String comment) throws Exception
  {
    // Concat_Ws skips NULL columns, so a missing value shortens the string instead of leaving a
    // blank; Year(Cumplida) = 1900 keeps only open follow-ups.
    return Program.sql("Select Concat_Ws(' ', IdProceso, IdTipoNegocio, IdTipoActividad, IdStatus, IdSubstatus, MinutosAviso, Date_Format(Programada, '%Y-%m-%d %H:%i')) From " + DEALER
        + "Seguimientos Where IdProspecto = ? And Observaciones = ? And Year(Cumplida) = 1900", idProspecto, comment);
  }

  @Test
  void theNextFollowUpJoinsTheCurrentProcessOrStartsANewOne() throws Exception
  {
    Program program = open();
    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=NP&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento);
    assertTrue(modal.body().contains("NuevoProcesoOptions") && modal.body().contains("ObservacionesSeguimiento") && modal.body().contains("PNP"), modal.body());

    HttpResponse<String> joined = program.post("multi/seguimiento/accion/process.html", form("1", "TN1", "Unido " + suffix));
    assertTrue(joined.body().contains("closeDesktopPage"), joined.body());
    // The joined follow-up keeps the current process and TN1, takes TA1 and the ST7 and SS7 of its
    // activity, 30 minutes of notice and tomorrow at 10:30.
    assertEquals(idProceso + " TN1 TA1 ST7 SS7 30 " + tomorrow + " 10:30", seguimiento("Unido " + suffix));
    // Joining adds no business-type row but moves the current one to ST7.
    assertEquals("1", Program.sql("Select Count(*) From " + DEALER + "ProspectosTipoNegocio Where IdProspecto = ?", idProspecto));
    assertEquals("ST7", Program.sql("Select IdStatus From " + DEALER + "ProspectosTipoNegocio Where IdProceso = ?", idProceso));

    HttpResponse<String> started = program.post("multi/seguimiento/accion/process.html", form("2", "TN2", "Nuevo " + suffix));
    assertTrue(started.body().contains("closeDesktopPage"), started.body());
    // The new process is found as the prospect's only business-type row besides the original.
    String nuevo = Program.sql("Select IdProceso From " + DEALER + "ProspectosTipoNegocio Where IdProspecto = ? And IdProceso <> ?", idProspecto, idProceso);
    assertTrue(nuevo != null && !nuevo.isEmpty(), nuevo);
    // The new row is active with TN2 and ST7, and copies F1 from the prospect's source.
    assertEquals("TN2 1 ST7 F1", Program.sql("Select Concat_Ws(' ', IdTipoNegocio, Activo, IdStatus, IdFuente) From " + DEALER + "ProspectosTipoNegocio Where IdProceso = ?", nuevo));
    assertEquals(nuevo + " TN2 TA1 ST7 SS7 30 " + tomorrow + " 10:30", seguimiento("Nuevo " + suffix));
    // the current process is kept
    assertEquals("1", Program.sql("Select Activo From " + DEALER + "ProspectosTipoNegocio Where IdProceso = ?", idProceso));
    // The prospect itself also takes the activity's status.
    assertEquals("ST7", Program.sql("Select IdStatus From " + DEALER + "Prospectos Where IdProspecto = ?", idProspecto));
  }

  @Test
  void withoutAnOptionOrAnActivityNothingIsSaved() throws Exception
  {
    Program program = open();
    HttpResponse<String> noOption = program.post("multi/seguimiento/accion/process.html", form(null, "TN2", "Sin opcion"));
    assertTrue(noOption.body().contains("Debe seleccionar que desea hacer con el proceso."), noOption.body());

    String[] noActivity = form("2", "TN2", "Sin actividad");
    // The chosen activity appears once in the list, as the control's value, and is blanked so the
    // post carries no activity.
    noActivity[Arrays.asList(noActivity).lastIndexOf(idActividad)] = "";
    HttpResponse<String> refused = program.post("multi/seguimiento/accion/process.html", noActivity);
    assertTrue(refused.body().contains("Debe seleccionar una actividad."), refused.body());

    // Both refusals leave the seeded follow-up and business-type row as the only ones.
    assertEquals("1", Program.sql("Select Count(*) From " + DEALER + "Seguimientos Where IdProspecto = ?", idProspecto));
    assertEquals("1", Program.sql("Select Count(*) From " + DEALER + "ProspectosTipoNegocio Where IdProspecto = ?", idProspecto));
  }
}
