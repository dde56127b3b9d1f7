/*
 * Seeds two notices straight into the dealer database, one with two attachment rows and one with
 * none, then checks the summary page, the modal dialog and the attachment list over HTTP. The
 * notice without files is the negative case for the attachments button. The attachment list is
 * opened through the URL that the dialog answers with.
 */
package com.caldedex.web.pages.summary;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** A notice's summary: its text, the attachments button only when it has files, and the list of its files to download. */
class ComunicadosTest
{
  @Test
  void noticeIsSummarizedWithItsAttachments() throws Exception
  {
    Program program = new Program();
    // The suffix is milliseconds modulo 100000000, and the second notice appends "S", so the two
    // ids differ from each other and, usually, from earlier runs' rows.
    String id = "T20C" + System.currentTimeMillis() % 100000000;

    Program.sql("Insert Into sicop_distribuidor_demo.MensajesDetalle (IdDetalle, IdMensaje, Mensaje, Fecha) Values (?, ?, ?, Now())", id, id, "Junta de ventas " + id);
    // This notice gets no MensajesArchivosAdjuntos rows, so its summary is expected to lack the
    // dialog link.
    Program.sql("Insert Into sicop_distribuidor_demo.MensajesDetalle (IdDetalle, IdMensaje, Mensaje, Fecha) Values (?, ?, 'Sin archivos', Now())", id + "S", id + "S");
    Program.sql("Insert Into sicop_distribuidor_demo.MensajesArchivosAdjuntos (IdMensaje, NombreArchivo) Values (?, 'agenda.pdf'), (?, 'metas.xls')", id, id);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String summary = program.get("summary/comunicados.html?IdMensaje=" + id).body();
    assertTrue(summary.contains("Junta de ventas " + id) && summary.contains("summary/openModalDialog/comunicados.html"), summary);
    assertFalse(program.get("summary/comunicados.html?IdMensaje=" + id + "S").body().contains("summary/openModalDialog/comunicados.html"));

    // The dialog is posted the notice's id and must answer with the attachment list's URL for that
    // same id, which the next request then opens.
    assertTrue(program.post("summary/openModalDialog/comunicados.html", "IdMensaje", id).body().contains("summary/comunicados/archivos/adjuntos.html?IdMensaje=" + id));
    String files = program.get("summary/comunicados/archivos/adjuntos.html?IdMensaje=" + id).body();
    assertTrue(files.contains("agenda.pdf") && files.contains("metas.xls") && files.contains("summary/comunicados/descarga/archivos/comunicados.html"), files);
  }
}
