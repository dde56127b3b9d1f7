/*
 * Checks deleting a prospect: the confirmation page posts to deleteprocess.html, which removes the
 * prospect with its follow-up and contact. It keeps a ProspectosBorrados row with the full name
 * and the user who deleted it. A second delete of the same id is answered with an error.
 */
package com.caldedex.web.pages.prospectos.borrar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Deleting a prospect (borrar/index.html, then deleteprocess.html): the prospect and its rows go, a copy is kept in ProspectosBorrados. */
class DeleteProcessPageTest
{
  @Test
  void prospectIsDeletedWithItsRowsAndKeptAsDeleted() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07B" + System.currentTimeMillis() % 1000000;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Borrada', 'DEM001001', Now())", idProspecto);
    // One child row per table, so each count below can drop to 0.
    Program.sql("Insert Into " + dealer + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada) Values (?, ?, 'DEM001001', Now())", idProspecto + "S", idProspecto);
    Program.sql("Insert Into " + dealer + "ProspectosContactos (IdContacto, IdProspecto, Nombre) Values (?, ?, 'Ana')", idProspecto + "C", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // The follow-up id is the prospect id plus S, as seeded.
    HttpResponse<String> form = program.get("prospectos/borrar/index.html?IdProspecto=" + idProspecto + "&IdSeguimiento=" + idProspecto + "S&UrlReturn=C");

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains("prospectos/borrar/deleteprocess.html"), form.body());

    program.post("prospectos/borrar/deleteprocess.html", "IdProspecto", idProspecto, "IdSeguimiento", idProspecto + "S", "UrlReturn", "C");

    assertEquals("0", Program.sql("Select Count(*) From " + dealer + "Prospectos Where IdProspecto = ?", idProspecto));
    assertEquals("0", Program.sql("Select Count(*) From " + dealer + "Seguimientos Where IdProspecto = ?", idProspecto));
    assertEquals("0", Program.sql("Select Count(*) From " + dealer + "ProspectosContactos Where IdProspecto = ?", idProspecto));
    // NombreCompleto joins Nombre and Paterno with a space, and IdBorrado is the signed-in user.
    assertEquals("Eva Borrada", Program.sql("Select NombreCompleto From " + dealer + "ProspectosBorrados Where IdProspectoBorrado = ? And IdBorrado = 'DEM001001'", idProspecto));

    // This time no IdSeguimiento is sent; the prospect is already gone, and the page reports an
    // error instead.
    HttpResponse<String> again = program.post("prospectos/borrar/deleteprocess.html", "IdProspecto", idProspecto, "UrlReturn", "C");

    assertTrue(again.body().contains("Error al generar la petici"), again.body());
  }
}
