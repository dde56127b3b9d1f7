/*
 * One test works on a user copied under a unique id and email. It signs in with the shared
 * password, and changepassword.html first refuses a confirmation that differs. A matching change
 * then succeeds, and after logout a fresh Program fails with the old password and signs in with
 * the new one.
 */
package com.caldedex.web.pages;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** ChangePasswordSavePge: the new password signs in, the old one no longer does. */
class ChangePasswordTest
{
  @Test
  void newPasswordSignsInAndTheOldOneNoLonger() throws Exception
  {
    Program program = new Program();
    // T plus the clock mod 100000000 gives a new user id, and so a new email, on each run.
    String id = "T" + System.currentTimeMillis() % 100000000;
    String eMail = id + "@caldedex.local";

    Program.copyUser(id, eMail);

    assertTrue(program.signIn(eMail, Program.PASSWORD).body().contains("Acceso concedido"));
    // The new password and its confirmation differ here, so the page must refuse the change.
    String refused = program.post("changepassword.html", "PasswordActual", Program.PASSWORD, "Password", "Nueva2026x", "Confirmacion", "Otra2026x").body();
    assertTrue(refused.contains("no son iguales"), refused);

    String changed = program.post("changepassword.html", "PasswordActual", Program.PASSWORD, "Password", "Nueva2026x", "Confirmacion", "Nueva2026x").body();
    assertTrue(changed.contains("index.html"), changed);
    program.get("logout.html");

    // A new Program is used for each attempt, so neither sign-in reuses this session.
    assertFalse(new Program().signIn(eMail, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(new Program().signIn(eMail, "Nueva2026x").body().contains("Acceso concedido"));
  }
}
