/*
 * Checks the car-assignment page: index.html shows the prospect's sale invoice and its stored
 * FechaAdjudicacion in the date field. An update.html post with no FechaAdjudicacion is refused
 * and leaves the stored date as it was.
 */
package com.caldedex.web.pages.prospectos.adjudicacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The car's assignment (adjudicacion/index.html): the form shows the sale and the stored date; update.html without a date is refused. */
class AdjudicacionTest
{
  @Test
  void formShowsTheSaleAndAMissingDateIsRefused() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07A" + System.currentTimeMillis() % 1000000;
    String dealer = "sicop_distribuidor_demo.";

    // This stored assignment date is the one the form must show and the refused update must keep.
    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, FechaAdjudicacion) Values (?, 'Eva', 'Adjudica', 'DEM001001', Now(), '2026-02-03')", idProspecto);
    Program.sql("Insert Into " + dealer + "Ventas (IdVenta, IdProspecto, VIN, Factura, Registro) Values (?, ?, '3VWTEST0000000001', 'FAC-77', Now())", idProspecto + "V", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/adjudicacion/index.html?IdProspecto=" + idProspecto);

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains("FAC-77"), form.body());
    // Matched as the exact attribute text, so any change in attribute order or in the onchange
    // handler fails it.
    assertTrue(form.body().contains("name=\"FechaAdjudicacion\" onchange=\"top.dateChanged(this);\" value=\"2026-02-03\""), form.body());

    // No FechaAdjudicacion field is sent at all, and IsFirma is false.
    HttpResponse<String> update = program.post("prospectos/adjudicacion/update.html", "IdProspecto", idProspecto, "IsFirma", "false");

    assertTrue(update.body().contains("Error al adjudicar el auto."), update.body());
    assertTrue(Program.sql("Select FechaAdjudicacion From " + dealer + "Prospectos Where IdProspecto = ?", idProspecto).startsWith("2026-02-03"));
  }
}
