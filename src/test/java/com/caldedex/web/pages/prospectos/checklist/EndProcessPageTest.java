/*
 * Two tests of the simultaneous-activity checklist. The first seeds a prospect with one active
 * business type, two activity details of that type and one of another. It checks that the form
 * lists only the first two, unticked, then finishes with one ticked and checks the flag, the
 * checklist row, the fulfilled follow-up and the ticked box on reload. The second makes its detail
 * the CheckList/Valuacion one and opens its car controls through viewcontainer.html. It then
 * checks the Valuacion row stored from those controls.
 */
package com.caldedex.web.pages.prospectos.checklist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The checklist of simultaneous activities: the activities of the prospect's business type (index.html), finishing it with some ticked (endprocess.html). */
class EndProcessPageTest
{
  @Test
  void tickedActivitiesAreRecordedAsFulfilledFollowUps() throws Exception
  {
    Program program = new Program();
    // One suffix for every id, so all rows of a run share it.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T07H" + suffix;
    String manejo = "T07HM" + suffix;
    String cotizacion = "T07HC" + suffix;
    String dealer = "sicop_distribuidor_demo.";

    // IdStatus ST07 is the status the checklist row must carry after finishing.
    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdStatus) Values (?, 'Eva', 'Checklist', 'DEM001001', '2026-01-05 10:00:00', 'ST07')", idProspecto);
    Program.sql("Insert Into " + dealer + "ProspectosTipoNegocio (IdProspecto, IdTipoNegocio, PrimerContacto, Activo) Values (?, ?, '2026-01-05 10:00:00', 1)", idProspecto, "T07TN" + suffix);
    // Two details of this run's business type, worth 30 and 20, and one of type T07TX, which the
    // form must leave out.
    Program.sql("Insert Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, PorcentajeCalentura, IdTipoNegocio, Orden, Tipo) Values (?, 'Prueba de manejo', 30, ?, 1, 'N'), (?, 'Cotizacion', 20, ?, 2, 'N'), (?, 'Otro negocio', 20, 'T07TX', 1, 'N')",
        manejo, "T07TN" + suffix, cotizacion, "T07TN" + suffix, "T07HO" + suffix);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/checklist/index.html?IdProspecto=" + idProspecto + "&UrlReturn=C");

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains("Prueba de manejo") && form.body().contains("Cotizacion"), form.body());
    assertFalse(form.body().contains("T07HO" + suffix), form.body());
    // The checkbox name is C plus the detail id, and the box must start unticked.
    assertTrue(form.body().contains("name='C" + manejo + "' type='checkbox' ") && !form.body().contains("name='C" + manejo + "' type='checkbox' checked"), form.body());

    // Only manejo is ticked, with O plus its id carrying the observation; cotizacion is not
    // posted.
    program.post("prospectos/checklist/endprocess.html", "IdProspecto", idProspecto, "UrlReturn", "C", "C" + manejo, "on", "O" + manejo, "Manejo el auto");

    assertEquals("1", Program.sql("Select CheckFinalizado From " + dealer + "Prospectos Where IdProspecto = ?", idProspecto));
    // Calentura takes the detail's PorcentajeCalentura, 30.
    assertEquals("30", Program.sql("Select Calentura From " + dealer + "ProspectosCheckList Where IdProspecto = ? And IdTipoActividadDetalle = ? And IdStatus = 'ST07'", idProspecto, manejo));
    assertEquals("0", Program.sql("Select Count(*) From " + dealer + "ProspectosCheckList Where IdProspecto = ? And IdTipoActividadDetalle = ?", idProspecto, cotizacion));
    // Year(Cumplida) above 1900 picks out the follow-up that was fulfilled.
    assertEquals("Manejo el auto", Program.sql("Select ObservacionesCumplimiento From " + dealer + "Seguimientos Where IdProspecto = ? And IdTipoActividadDetalle = ? And Year(Cumplida) > 1900", idProspecto, manejo));
    assertTrue(program.get("prospectos/checklist/index.html?IdProspecto=" + idProspecto + "&UrlReturn=C").body().contains("name='C" + manejo + "' type='checkbox' checked"));
  }

  /** A ticked item whose detail is the valuation (CheckList/Valuacion) shows the car's controls; finished with them filled, the valuation request is stored with that car. */
  @Test
  void theValuationItemStoresTheCar() throws Exception
  {
    Program program = new Program();
    // One id serves as the prospect, the business type, the detail and the setting value.
    String id = "H4CK" + System.currentTimeMillis() % 1000000;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdStatus) Values (?, 'Eva', 'Valuacion', 'DEM001001', '2026-01-05 10:00:00', 'DEMST00001')", id);
    Program.sql("Insert Into " + dealer + "ProspectosTipoNegocio (IdProspecto, IdTipoNegocio, PrimerContacto, Activo) Values (?, ?, '2026-01-05 10:00:00', 1)", id, id);
    Program.sql("Insert Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, PorcentajeCalentura, IdTipoNegocio, Orden, Tipo, URLComponente) Values (?, 'Valuacion', 30, ?, 1, 'N', 'prospectos/valuacion/index.html')", id, id);
    // On Duplicate Key Update replaces an earlier run's value, so the setting points at this run's
    // detail.
    Program.sql("Insert Into " + dealer + "Configuracion (Proceso, Variable, Valor) Values ('CheckList', 'Valuacion', ?) On Duplicate Key Update Valor = ?", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("prospectos/checklist/index.html?IdProspecto=" + id + "&UrlReturn=C").body();
    assertTrue(form.contains("IdTipoActividadDetalleC=" + id), form);
    // Posting the ticked box returns the car controls for that detail.
    String auto = program.post("prospectos/checklist/viewcontainer.html?IdProspecto=" + id + "&IdTipoActividadDetalleC=" + id, "C" + id, "on").body();
    for (String control : new String[] { "IdMarcaActual", "ModeloActual", "IdAutoActual", "IdProductoActual", "IdColorActual", "Kilometraje", "Placas" })
      assertTrue(auto.contains("name=\"" + control + "\""), control + ": " + auto);
    // The checklist and car pages are concatenated so that Program.form reads the fields of both
    // before applying the overrides.
    program.post("prospectos/checklist/endprocess.html", Program.form(form + auto, "C" + id, "on", "IdMarcaActual", "H4M", "ModeloActual", "2019", "IdAutoActual", "H4A", "IdProductoActual", "H4P",
        "IdColorActual", "H4C", "Kilometraje", "45000", "Placas", "PUE123"));

    // Columns are read in this order: the posted IdMarcaActual lands in IdMarcaAnterior and
    // IdColorActual lands in IdColor.
    assertEquals("H4M|H4A|2019|H4P|H4C|45000|PUE123", Program.sql("Select Concat_Ws('|', IdMarcaAnterior, IdAutoActual, ModeloActual, IdProductoActual, IdColor, Kilometraje, Placas) From "
        + dealer + "Valuacion Where IdProspecto = ?", id));
  }
}
