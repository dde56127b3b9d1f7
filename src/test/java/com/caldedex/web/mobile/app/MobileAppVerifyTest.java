/*
 * Uses two Program clients, which share the server but not cookies, so the refused attempt leaves
 * no session behind for the accepted one. The accepted sign-in must also set the executive's
 * Sesion flag.
 */
package com.caldedex.web.mobile.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The mobile app's sign-in call (mobile/app/verify.html): a right password opens the session and marks the executive signed in. */
class MobileAppVerifyTest
{
  @Test
  void rightPasswordOpensTheSessionAndAWrongOneDoesNot() throws Exception
  {
    Program refused = new Program();

    refused.post("mobile/app/verify.html", "eMail", Program.USER, "Password", "wrong");
    assertTrue(refused.get("mobile/workspace.html").body().contains("login.html"));

    Program program = new Program();

    // Resetting the flag to 0 first makes the final check prove that this sign-in wrote the 1.
    Program.sql("Update sicopbdc.Ejecutivos Set Sesion = 0 Where IdEjecutivo = 'DEM001001'");
    assertEquals(200, program.post("mobile/app/verify.html", "eMail", Program.USER, "Password", Program.PASSWORD).statusCode());
    assertFalse(program.get("mobile/workspace.html").body().contains("login.html"));
    assertEquals("1", Program.sql("Select Sesion From sicopbdc.Ejecutivos Where IdEjecutivo = 'DEM001001'"));
  }
}
