/*
 * Checks that the attachments list shows only the given prospect's files, each with its Tamano and
 * a delete link. One file is seeded for the prospect and one for a different id, then the page is
 * fetched with an empty IdSeguimiento.
 */
package com.caldedex.web.pages.prospectos.archivos.adjuntos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The files attached to a prospect (prospectos/archivosadjuntos/index.html): each with its size and its delete link. */
class AdjuntosTest
{
  @Test
  void attachedFilesOfTheProspectAreListed() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07J" + System.currentTimeMillis() % 1000000;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Adjuntos', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into " + dealer + "ProspectosArchivosAdjuntos (IdProspecto, NombreArchivo, Tamano) Values (?, ?, '2048')", idProspecto, idProspecto + "_ine.pdf");
    // Belongs to the id with X appended, a prospect never created, so it must not be listed.
    Program.sql("Insert Into " + dealer + "ProspectosArchivosAdjuntos (IdProspecto, NombreArchivo, Tamano) Values (?, ?, '4096')", idProspecto + "X", idProspecto + "_otro.pdf");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.get("prospectos/archivosadjuntos/index.html?IdProspecto=" + idProspecto + "&IdSeguimiento=");

    assertEquals(200, index.statusCode());
    // The file name is followed by its size inside a span.
    assertTrue(index.body().contains(idProspecto + "_ine.pdf <span>2048</span>"), index.body());
    // Deleting goes through insert.html with delete=1 and the file name.
    assertTrue(index.body().contains("prospectos/archivosadjuntos/insert.html?delete=1&NombreArchivo=" + idProspecto + "_ine.pdf"), index.body());
    assertFalse(index.body().contains(idProspecto + "_otro.pdf"), index.body());
  }
}
