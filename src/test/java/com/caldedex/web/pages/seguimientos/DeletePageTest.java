/*
 * Deletes a pending follow-up through the delete page and checks the result in the database: the
 * follow-up row is gone, and a deletion record kept under the same key names its creator.
 */
package com.caldedex.web.pages.seguimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Deleting a follow-up from its dialog (seguimientos/delete.html): the row goes and the deletion is recorded. */
class DeletePageTest
{
  @Test
  void followUpIsDeletedAndRecordedAsDeleted() throws Exception
  {
    Program program = new Program();
    // One suffix builds both keys, so the prospect and its follow-up match each other.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T17P" + suffix;
    String idSeguimiento = "T17S" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ana', 'Borrado', 'DEM001001', Now())", idProspecto);
    // Cumplida 1900-01-01 leaves the follow-up pending, as the dialog shows it.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')",
        idSeguimiento, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> delete = program.post("seguimientos/delete.html", "IdSeguimiento", idSeguimiento, "IdProspecto", idProspecto, "UrlReturn", "");

    assertEquals(200, delete.statusCode());
    // The answer closes the modal dialog instead of showing a page.
    assertTrue(delete.body().contains("hideModalDialog"), delete.body());
    // Program.sql gives null when no row matches, so this proves the row was removed.
    assertNull(Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento));
    // The deletion record keeps the deleted follow-up's key and the owner DEM001001.
    assertEquals("DEM001001", Program.sql("Select IdCreado From sicop_distribuidor_demo.SeguimientosBorrados Where IdSeguimientoBorrado = ?", idSeguimiento));
  }
}
