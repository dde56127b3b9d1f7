/*
 * Drives the mail signature page through Program for a user of its own whose account is seeded
 * directly. The first test saves the page's editor as a custom signature, changes it, and then
 * chooses the default again, checking CuentasDeCorreoFirma and the account's FirmaCorreo after
 * each post. The second posts the same form against another user's account and expects that
 * account unchanged.
 */
package com.caldedex.web.pages.email.firmadecorreo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Mail signature: the page's editor is saved as a custom signature (insert.html), changed (update.html), then the default one chosen again. */
class FirmaDeCorreoTest
{
  @Test
  void signatureIsSavedChangedAndSwitchedBackToDefault() throws Exception
  {
    Program program = new Program();
    // The account id is the user id followed by C, so both are unique per run.
    String user = "T16F" + System.nanoTime() % 1000000, id = user + "C";

    // a user of its own, whose mail account (joined to the seed's mail server) the page finds
    Program.copyUser(user, user + "@caldedex.local");
    // FirmaCorreo starts at '0', so the page offers insert.html for this account.
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, FirmaCorreo, IdServidorCorreo, Activo) Values (?, ?, 'Firma T16', 'f16@ejemplo.mx', '0', 'DEM001SC1', 1)", id, user);
    program.signIn(user + "@caldedex.local", Program.PASSWORD);

    String page = program.get("email/firmadecorreo/index.html").body();
    assertTrue(page.contains("/email/firma/correo/insert.html?IdCuentaCorreo=" + id), page);
    // The form is built from the page's own fields, with Descripcion holding the signature to
    // save.
    program.post("email/firma/correo/insert.html?IdCuentaCorreo=" + id, Program.form(page, "Descripcion", "<p>Saludos T16</p>"));
    assertEquals("<p>Saludos T16</p>", Program.sql("Select Contenido From sicopbdc.CuentasDeCorreoFirma Where IdCuentaCorreo = ?", id));
    // Saving a custom signature sets FirmaCorreo to 1.
    assertEquals("1", Program.sql("Select FirmaCorreo From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo = ?", id));

    page = program.get("email/firmadecorreo/index.html").body();
    // Once a signature exists, the page points at update.html instead; the closing quote makes
    // sure the link ends right after the account id.
    assertTrue(page.contains("/email/firma/correo/update.html?IdCuentaCorreo=" + id + "'"), page);
    program.post("email/firma/correo/update.html?IdCuentaCorreo=" + id, Program.form(page, "Descripcion", "<p>Atentamente T16</p>"));
    assertEquals("<p>Atentamente T16</p>", Program.sql("Select Contenido From sicopbdc.CuentasDeCorreoFirma Where IdCuentaCorreo = ?", id));

    // FirmaPredeterminada=true switches the account back to the default signature, setting
    // FirmaCorreo to 0.
    program.post("email/firma/correo/update.html?IdCuentaCorreo=" + id + "&FirmaPredeterminada=true", Program.form(page));
    assertEquals("0", Program.sql("Select FirmaCorreo From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo = ?", id));
  }

  /** The signature form sent with a mail account that is not the signed-in user's (a page left open when another user signs in) changes nothing of that account. */
  @Test
  void anotherUsersAccountKeepsItsSignature() throws Exception
  {
    Program program = new Program();
    // The other user is never signed in; only its account and signature rows exist.
    String user = "T16O" + System.nanoTime() % 1000000, otro = user + "X";

    Program.copyUser(user, user + "@caldedex.local");
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, FirmaCorreo, IdServidorCorreo, Activo) Values (?, ?, 'Firma T16', 'f16@ejemplo.mx', '0', 'DEM001SC1', 1)", user + "C", user);
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, FirmaCorreo, IdServidorCorreo, Activo) Values (?, ?, 'Otra T16', 'o16@ejemplo.mx', '0', 'DEM001SC1', 1)", otro + "C", otro);
    Program.sql("Insert Into sicopbdc.CuentasDeCorreoFirma (IdCuentaCorreo, Contenido, Activo) Values (?, '<p>Saludos</p>', 1)", otro + "C");
    program.signIn(user + "@caldedex.local", Program.PASSWORD);

    String page = program.get("email/firmadecorreo/index.html").body();
    // The signed-in user's form is posted with the other user's account id.
    program.post("email/firma/correo/update.html?IdCuentaCorreo=" + otro + "C", Program.form(page, "Descripcion", "<p>Atentamente</p>"));
    // Both the other account's signature and its FirmaCorreo must be as seeded.
    assertEquals("<p>Saludos</p>", Program.sql("Select Contenido From sicopbdc.CuentasDeCorreoFirma Where IdCuentaCorreo = ?", otro + "C"));
    assertEquals("0", Program.sql("Select FirmaCorreo From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo = ?", otro + "C"));
  }
}
