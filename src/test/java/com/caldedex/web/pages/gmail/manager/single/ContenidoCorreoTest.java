/*
 * Opens single mails through email/manager/single/content.html after putting them in place in two
 * ways. The first test saves a draft through the mail manager's updatedraft.html, and the second
 * writes a received mail, its address and an attachment straight into the per-user tables suffixed
 * DEM001001. Each mail's key is found by a unique subject, or built from System.nanoTime. The
 * tests then look for the header and content text in the page body, and the second test also reads
 * the attachment list page.
 */
package com.caldedex.web.pages.gmail.manager.single;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** One mail opened on its own (email/manager/single/content.html, as the dashboard opens it): a draft saved by the mail manager, with its header and content. */
class ContenidoCorreoTest
{
  @Test
  void savedDraftIsShownWithItsRecipientSubjectAndContent() throws Exception
  {
    Program program = new Program();

    // Deleting and reinserting the account and its server gives every run the same starting rows
    // instead of failing on duplicate keys.
    Program.sql("Delete From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo In ('T16SC1', 'T16EP1')");
    Program.sql("Delete From sicopbdc.servidorescorreo Where IdServidorCorreo = 'T16SRVC'");
    Program.sql("Insert Into sicopbdc.servidorescorreo (IdServidorCorreo, Pool) Values ('T16SRVC', 'sicopbdc')");
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, IdServidorCorreo, Activo) "
        + "Values ('T16SC1', 'DEM001001', 'T16 Cuenta', 't16sc@ejemplo.mx', 'T16SRVC', 1)");
    program.signIn(Program.USER, Program.PASSWORD);
    // A nanoTime suffix makes the subject unique, so the lookup by Asunto finds only this run's
    // draft.
    String subject = "T16 Borrador " + System.nanoTime();
    program.post("email/manager/updatedraft.html", "Draft", "true", "From", "cliente.t16@ejemplo.mx", "CC", "", "CCO", "",
        "Subject", subject, "eMailEditor", "<p>Cotizacion T16 lista</p>");
    // The draft is stored in the per-user table CorreosDEM001001, and its generated key is read
    // back by subject.
    String id = Program.sql("Select IdCorreo From sicop_distribuidor_demo.CorreosDEM001001 Where Asunto = ?", subject);
    assertTrue(id != null && !id.isEmpty(), "the draft gets its folio");

    HttpResponse<String> content = program.get("email/manager/single/content.html?IdCorreo=" + id);

    assertEquals(200, content.statusCode());
    String body = content.body();
    assertTrue(body.contains("MaineMailFolder"), body);
    // The header markup is matched exactly, including the space after the closing bold tag.
    assertTrue(body.contains("<b>Asunto: </b> " + subject), body);
    assertTrue(body.contains("<b>De: </b> cliente.t16@ejemplo.mx"), body);
    assertTrue(body.contains("Cotizacion T16 lista"), body);
  }

  @Test
  void receivedPlainTextMailIsShownWithItsAttachment() throws Exception
  {
    Program program = new Program();
    // System.nanoTime modulo 1000000 gives a key suffix from 0 to 999999. Because the tables below
    // may already exist, the key has to vary between runs.
    String id = "H3R" + System.nanoTime() % 1000000, db = "sicop_distribuidor_demo.";

    // If Not Exists keeps a table that is already there, together with its rows, instead of
    // failing on a rerun.
    for (String table : new String[] { "Correos", "CorreosDirecciones", "CorreosArchivosAdjuntos" })
      Program.sql("Create Table If Not Exists " + db + table + "DEM001001 Like " + db + table);
    // Contenido holds a raw multipart body whose single part is quoted-printable. The page must
    // show the part's text line rather than just the boundaries.
    Program.sql("Insert Into " + db + "CorreosDEM001001 (IdCorreo, Contenido, Asunto, Leido, Bandeja, IdCuentaCorreo, Recibido, Registro) Values (?, ?, 'Cotizacion H3', 1, 0, 'DEM001CC1', Now(), Now())",
        id, "--_000_H3\nContent-Transfer-Encoding: quoted-printable\n\nLa cotizacion va adjunta.\n--_000_H3--");
    Program.sql("Insert Into " + db + "CorreosDireccionesDEM001001 (IdCorreo, eMail, Tipo, Contacto) Values (?, 'ana.h3@ejemplo.mx', 0, 'Ana')", id);
    // To_Base64 stores the attachment's bytes encoded. The row is marked as downloaded and has an
    // empty URL.
    Program.sql("Insert Into " + db + "CorreosArchivosAdjuntosDEM001001 (IdCorreo, ArchivoAdjunto, Nombre, Contenido, URL, Descargado) Values (?, 1, 'cotizacion.txt', To_Base64('Cotizacion'), '', 1)", id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> content = program.get("email/manager/single/content.html?IdCorreo=" + id);
    assertEquals(200, content.statusCode());
    assertTrue(content.body().contains("La cotizacion va adjunta."), content.body());
    String attachments = program.get("email/manager/attachments.html?IdCorreo=" + id).body();
    // The file name must appear as the text of a link on the attachment page.
    assertTrue(attachments.contains(">cotizacion.txt</a>"), attachments);
  }
}
