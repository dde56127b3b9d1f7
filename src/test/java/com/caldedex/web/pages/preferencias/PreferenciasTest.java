/*
 * Three tests of the preferences pages, each on its own user. A user copied through
 * Program.copyUser saves agenda and mail settings, then changes its sign-in password. Another
 * uploads an 8-by-8 PNG through the gallery and saves it as its profile photo. A third is created
 * by the demo user through the executives' catalog form, given a far expiry, and saves its
 * preferences. Results are read back from the pages and from the sicopdb, sicopbdc and dealer
 * tables.
 */
package com.caldedex.web.pages.preferencias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * A user's preferences: the agenda view and hours and the mail password saved, then the sign-in password
 * changed (a wrong current password and a weak new one refused); the profile photo uploaded and kept. A user made with the executives'
 * catalog, its expiry given as README says, opens and saves its preferences.
 */
class PreferenciasTest
{
  @Test
  void agendaAndMailAreSavedAndPasswordChanged() throws Exception
  {
    Program program = new Program();
    // The clock-derived id is used both as the user key and as the mail's local part.
    String id = "T20P" + System.currentTimeMillis() % 100000000;
    String eMail = id + "@caldedex.local";

    Program.copyUser(id, eMail);
    assertTrue(program.signIn(eMail, Program.PASSWORD).body().contains("Acceso concedido"));
    String index = program.get("preferencias/index.html").body();
    assertTrue(index.contains("/preferencias/update.html"), index);

    // Password here is the mail account's password, read back from CuentasDeCorreo, not the
    // sign-in password.
    String saved = program.post("preferencias/update.html", "AgendaVista", "1", "AgendaIntervalo", "30", "AgendaInicio", "8", "AgendaFin", "19",
        "Password", "correo123").body();
    assertTrue(saved.contains("Preferencias actualizadas correctamente."), saved);
    assertEquals("30", Program.sql("Select AgendaIntervalo From sicopdb.Usuarios Where IdUsuario = ?", id));
    assertEquals("19", Program.sql("Select AgendaFin From sicopdb.Usuarios Where IdUsuario = ?", id));
    assertEquals("correo123", Program.sql("Select Password From sicopbdc.CuentasDeCorreo Where IdUsuario = ?", id));
    // Saving the mail password leaves a CuentasDeCorreo row with its own key.
    assertNotNull(Program.sql("Select IdCuentaCorreo From sicopbdc.CuentasDeCorreo Where IdUsuario = ?", id));

    assertTrue(program.get("preferencias/editpassword.html").body().contains("/preferencias/updatepassword.html"));
    // The current password given is wrong while the new one is strong, so the refusal can only
    // come from the current password.
    assertTrue(program.post("preferencias/updatepassword.html", "PasswordActual", "Otra2026!", "Password", "Nueva2026x", "Confirmacion", "Nueva2026x")
        .body().contains("La contraseña actual no es correcta."));
    // The current password is right, but the new one has no capital letter or symbol, and the
    // policy refuses it.
    assertTrue(program.post("preferencias/updatepassword.html", "PasswordActual", Program.PASSWORD, "Password", "nueva2026x", "Confirmacion", "nueva2026x")
        .body().contains("no cumple con las políticas de seguridad"));
    String changed = program.post("preferencias/updatepassword.html", "PasswordActual", Program.PASSWORD, "Password", "Nueva2026x", "Confirmacion", "Nueva2026x").body();
    assertTrue(changed.contains("La contraseña se ha actualizado correctamente."), changed);
    // A fresh Program starts without this session, so a successful sign-in proves the new password
    // took effect.
    assertTrue(new Program().signIn(eMail, "Nueva2026x").body().contains("Acceso concedido"));
  }

  @Test
  void profilePhotoUploadedIsKept() throws Exception
  {
    Program program = new Program();
    String id = "T81F" + System.currentTimeMillis() % 100000000;
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A blank 8x8 RGB image encoded as PNG; its width of 8 is checked after the round trip.
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);

    Program.copyUser(id, id + "@caldedex.local");
    program.signIn(id + "@caldedex.local", Program.PASSWORD);
    // Cambiar: the gallery uploads the image chosen, then Guardar posts its name
    String form = program.get("preferencias/editphoto.html").body();
    // Both addresses are taken from the form's markup without their leading slash, matching the
    // relative paths that Program takes.
    Matcher upload = Pattern.compile("/(catalogs/inventario/photos\\.html\\?TemporalId=\\d+)").matcher(form);
    Matcher save = Pattern.compile("'/(preferencias/insertphoto\\.html[^']*)'").matcher(form);
    assertTrue(upload.find() && save.find(), form);
    // Sends the bytes as the ImagenPerfil field named perfil.png; the save refers to that file by
    // RequestFileName.
    assertEquals(200, program.upload(upload.group(1), "ImagenPerfil", "perfil.png", png.toByteArray()).statusCode());
    // The scraped save address is HTML-escaped, so &amp; is turned back into & before posting.
    String saved = program.post(save.group(1).replace("&amp;", "&"), Program.form(form, "RequestFileName", "perfil.png")).body();
    assertTrue(saved.contains("Foto de perfil actualizada correctamente."), saved);

    // The photo is stored as the user's key plus the uploaded file's extension, e.g.
    // T81F12345678.png.
    assertEquals(id + ".png", Program.sql("Select Foto From sicop_distribuidor_demo.Ejecutivos Where IdEjecutivo = ?", id));
    // Reading the served image back and finding width 8 shows that the stored file is the one
    // uploaded.
    assertEquals(8, ImageIO.read(new ByteArrayInputStream(program.getBytes("preferencias/imagen.html").body())).getWidth());
    try (Browser browser = new Browser(id + "@caldedex.local"))
    {
      // The preferences page points its Perfil image at imagen.html.
      assertEquals("/preferencias/imagen.html", browser.open("preferencias/index.html").getElementById("Perfil").getAttribute("src"));
    }
  }

  @Test
  void aUserOfTheExecutivesCatalogSavesItsPreferences() throws Exception
  {
    Program program = new Program();
    String eMail = "t91p" + System.currentTimeMillis() % 100000000 + "@caldedex.local";
    program.signIn(Program.USER, Program.PASSWORD);
    // The add page's form supplies the other controls and these pairs replace theirs.
    // PublicarGuardar=2 rides on the insert's query string.
    program.post("call/center/catalogs/usuariosejecutivos/insert.html?PublicarGuardar=2", Program.form(program.get("call/center/catalogs/usuariosejecutivos/add.html").body(),
        "Nombre", "Rita", "Paterno", "Prueba", "IdPerfil", "3", "IdPuesto", "PR002", "Login", eMail, "eMail", eMail, "Password", "Clave2026x", "Confirmation", "Clave2026x"));
    String id = Program.sql("Select IdUsuario From sicopbdc.Usuarios Where eMail = ?", eMail);
    // The expiry is set in both user tables, with a time in sicopbdc and a date only in sicopdb.
    Program.sql("Update sicopbdc.Usuarios Set Vencimiento = '2099-12-31 23:59:59' Where IdUsuario = ?", id);
    Program.sql("Update sicopdb.Usuarios Set Vencimiento = '2099-12-31' Where IdUsuario = ?", id);

    Program usuario = new Program();
    assertTrue(usuario.signIn(eMail, "Clave2026x").body().contains("Acceso concedido"));
    String index = usuario.get("preferencias/index.html").body();
    assertTrue(index.contains("/preferencias/update.html"), index);
    // Posts the page's own form with only AgendaIntervalo changed, so every other value is
    // whatever the page offered this user.
    String saved = usuario.post("preferencias/update.html", Program.form(index, "AgendaIntervalo", "15")).body();
    assertTrue(saved.contains("Preferencias actualizadas correctamente."), saved);
    assertEquals("15", Program.sql("Select AgendaIntervalo From sicopdb.Usuarios Where IdUsuario = ?", id));
  }
}
