/*
 * Creates a mail account for the demo user and saves a new draft from the composer. The draft is
 * found by its subject in the user's mail table. It is then reopened in edit mode, saved again
 * with a new subject and text, and checked both in the table and in the reopened composer.
 */
package com.caldedex.web.pages.gmail.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** A draft edited in the composer (compose.html?...isEditDraft=true, saved by updatedraft.html) keeps the new subject and text in the user's mail table and reopens with them. */
class BorradorTest
{
  @Test
  void editedDraftKeepsItsNewSubjectAndText() throws Exception
  {
    Program program = new Program();
    // The clock's last seven digits key the server, the account and the subject for this run.
    String id = "H5B" + System.currentTimeMillis() % 10000000;

    Program.sql("Insert Into sicopbdc.servidorescorreo (IdServidorCorreo, Pool) Values (?, 'sicopbdc')", id);
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, IdServidorCorreo, Activo) Values (?, 'DEM001001', 'H5 Cuenta', 'h5b@ejemplo.mx', ?, 1)", id, id);
    program.signIn(Program.USER, Program.PASSWORD);
    String nuevo = program.get("email/manager/compose.html?Responder=0&Draft=false&isNewMail=true").body();
    // This first save creates the draft row, which is then found by its unique subject.
    program.post("email/manager/updatedraft.html?Draft=true", Program.form(nuevo, "From", "cliente.h5@ejemplo.mx", "Subject", "Borrador " + id, "eMailEditor", "<p>Primer texto</p>"));
    String idCorreo = Program.sql("Select IdCorreo From sicop_distribuidor_demo.CorreosDEM001001 Where Asunto = ?", "Borrador " + id);

    String editar = "email/manager/compose.html?IdCorreo=" + idCorreo + "&Draft=true&Responder=4&isEditDraft=true&isNewMail=true";
    String borrador = program.get(editar).body();
    assertTrue(borrador.contains("Primer texto"), borrador);
    // The reopened form is posted with only Subject and eMailEditor changed; the check by IdCorreo
    // below shows that the same row was updated.
    program.post("email/manager/updatedraft.html?Draft=true", Program.form(borrador, "Subject", "Editado " + id, "eMailEditor", "<p>Texto editado</p>"));

    // Concat_WS joins subject and content with a single space.
    assertEquals("Editado " + id + " <p>Texto editado</p>", Program.sql("Select Concat_WS(' ', Asunto, Contenido) From sicop_distribuidor_demo.CorreosDEM001001 Where IdCorreo = ?", idCorreo));
    borrador = program.get(editar).body();
    assertTrue(borrador.contains("Editado " + id) && borrador.contains("Texto editado"), borrador);
  }
}
