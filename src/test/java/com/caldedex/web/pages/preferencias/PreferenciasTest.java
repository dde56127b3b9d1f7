package com.caldedex.web.pages.preferencias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * A user's preferences: the agenda view and hours and the mail password saved, then the sign-in password
 * changed (a wrong current password and a weak new one refused).
 */
class PreferenciasTest
{
  @Test
  void agendaAndMailAreSavedAndPasswordChanged() throws Exception
  {
    Program program = new Program();
    String id = "T20P" + System.currentTimeMillis() % 100000000;
    String eMail = id + "@caldedex.local";

    Program.copyUser(id, eMail);
    assertTrue(program.signIn(eMail, Program.PASSWORD).body().contains("Acceso concedido"));
    String index = program.get("preferencias/index.html").body();
    assertTrue(index.contains("/preferencias/update.html"), index);

    String saved = program.post("preferencias/update.html", "AgendaVista", "1", "AgendaIntervalo", "30", "AgendaInicio", "8", "AgendaFin", "19",
        "Password", "correo123").body();
    assertTrue(saved.contains("Preferencias actualizadas correctamente."), saved);
    assertEquals("30", Program.sql("Select AgendaIntervalo From sicopdb.Usuarios Where IdUsuario = ?", id));
    assertEquals("19", Program.sql("Select AgendaFin From sicopdb.Usuarios Where IdUsuario = ?", id));
    assertEquals("correo123", Program.sql("Select Password From sicopbdc.CuentasDeCorreo Where IdUsuario = ?", id));
    assertNotNull(Program.sql("Select IdCuentaCorreo From sicopbdc.CuentasDeCorreo Where IdUsuario = ?", id));

    assertTrue(program.get("preferencias/editpassword.html").body().contains("/preferencias/updatepassword.html"));
    assertTrue(program.post("preferencias/updatepassword.html", "PasswordActual", "Otra2026!", "Password", "Nueva2026x", "Confirmacion", "Nueva2026x")
        .body().contains("La contraseña actual no es correcta."));
    assertTrue(program.post("preferencias/updatepassword.html", "PasswordActual", Program.PASSWORD, "Password", "nueva2026x", "Confirmacion", "nueva2026x")
        .body().contains("no cumple con las políticas de seguridad"));
    String changed = program.post("preferencias/updatepassword.html", "PasswordActual", Program.PASSWORD, "Password", "Nueva2026x", "Confirmacion", "Nueva2026x").body();
    assertTrue(changed.contains("La contraseña se ha actualizado correctamente."), changed);
    assertTrue(new Program().signIn(eMail, "Nueva2026x").body().contains("Acceso concedido"));
  }
}
