/*
 * Seeds a prospect and signs in, then checks that the contact form posts to
 * historialcontactomedio/update.html. It then posts a signature date there and reads it back from
 * Prospectos.
 */
package com.caldedex.web.pages.prospectos.historial.contacto;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The contact channels form (prospectos/historial/contacto/index.html) saves through historialcontactomedio/update.html the date of the contract's signature. */
class UpdatePageTest
{
  @Test
  void signatureDateIsStored() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T33H" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ana', 'Canal', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("prospectos/historial/contacto/index.html?IdProspecto=" + idProspecto).body();
    assertTrue(form.contains("/historialcontactomedio/update.html") && form.contains("FechaFirmaContrato"), form);

    // The post goes straight to historialcontactomedio with IsFirma true, and its answer must
    // carry closeDesktopPage. startsWith below lets the stored column carry a time part after the
    // date.
    String saved = program.post("historialcontactomedio/update.html", "IdProspecto", idProspecto, "IsFirma", "true", "FechaFirmaContrato", "2026-05-20").body();
    assertTrue(saved.contains("closeDesktopPage"), saved);
    assertTrue(Program.sql("Select FechaFirmaContrato From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto).startsWith("2026-05-20"));
  }
}
