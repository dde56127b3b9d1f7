/*
 * Walks the mobile sign-in as a browser would, on a client whose cookies hold the session. Before
 * sign-in the desktop points to the login, and the login page posts to mobile/verify.html. The
 * right password grants access, after which the desktop offers the workspace menu. A wrong
 * password is answered in the body with a refusal, and the workspace still asks for login.
 */
package com.caldedex.web.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The mobile sign-in: mobile/login.html, its call mobile/verify.html, the mobile desktop and its workspace menu. */
class MobileSignInTest
{
  @Test
  void seedUserSignsInOnTheMobileDesktop() throws Exception
  {
    Program program = new Program();

    // A new Program shares the started server but has its own empty cookie store, so this request
    // is made without a session.
    assertTrue(program.get("mobile/index.html").body().contains("mobile/login.html"));
    HttpResponse<String> login = program.get("mobile/login.html");

    assertEquals(200, login.statusCode());
    assertTrue(login.body().contains("mobile/verify.html"), login.body());
    HttpResponse<String> verify = program.post("mobile/verify.html", "eMail", Program.USER, "Password", Program.PASSWORD);

    assertTrue(verify.body().contains("Acceso concedido"), verify.body());
    assertTrue(verify.body().contains("mobile/index.html"), verify.body());
    assertTrue(program.get("mobile/index.html").body().contains("mobile/workspace.html"));
    HttpResponse<String> workspace = program.get("mobile/workspace.html");

    assertEquals(200, workspace.statusCode());
    assertTrue(workspace.body().contains("Buscar prospecto"), workspace.body());
    assertFalse(workspace.body().contains("login.html"), workspace.body());
  }

  @Test
  void wrongPasswordIsRefused() throws Exception
  {
    Program program = new Program();
    HttpResponse<String> verify = program.post("mobile/verify.html", "eMail", Program.USER, "Password", "wrong");

    assertTrue(verify.body().contains("Los datos proporcionados no son validos"), verify.body());
    // The refusal leaves no session on this client, so the workspace still sends it to the login.
    assertTrue(program.get("mobile/workspace.html").body().contains("login.html"));
  }
}
