/*
 * Seeds a fresh prospect and signs in for each of the two tests. The first loads the signature
 * form, posts the contract date to firma/contrato and the assignment date to adjudicacion, then
 * reads both columns back. The second posts the contract update with no date; it expects an error
 * message and no date stored.
 */
package com.caldedex.web.pages.prospectos.firma.contrato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The contract's signature (firma/contrato) and the car's assignment (adjudicacion) dates of a prospect. */
class UpdatePageTest
{
  @Test
  void signatureAndAssignmentDatesAreStored() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07F" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Firma', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/firma/contrato/index.html?IdProspecto=" + idProspecto);

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains("FechaFirmaContrato"), form.body());

    program.post("prospectos/firma/contrato/update.html", "IdProspecto", idProspecto, "IsFirma", "true", "FechaFirmaContrato", "2026-03-15");
    // The assignment goes to its own page with IsFirma false, carrying FechaAdjudicacion instead
    // of the signature date.
    program.post("prospectos/adjudicacion/update.html", "IdProspecto", idProspecto, "IsFirma", "false", "FechaAdjudicacion", "2026-04-02");

    // startsWith lets the column come back with a time part after the date.
    assertTrue(Program.sql("Select FechaFirmaContrato From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto).startsWith("2026-03-15"));
    assertTrue(Program.sql("Select FechaAdjudicacion From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto).startsWith("2026-04-02"));
  }

  @Test
  void withoutADateNothingIsStored() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07G" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'SinFecha', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> update = program.post("prospectos/firma/contrato/update.html", "IdProspecto", idProspecto, "IsFirma", "true");

    assertTrue(update.body().contains("Error al generar la Firma de contrato"), update.body());
    String fecha = Program.sql("Select FechaFirmaContrato From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto);
    // Either a null or a value starting with 1900 counts as nothing stored.
    assertTrue(fecha == null || fecha.startsWith("1900"), fecha);
  }
}
