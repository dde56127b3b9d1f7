package com.caldedex.web.pages.ventas.inactivos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The workspace's drill-down of inactive prospects (ventas/inactivos/index.html, a bare page in the first commit): it opens for a signed-in user only. */
class InactivosTest
{
  @Test
  void opensForASignedInUserOnly() throws Exception
  {
    Program program = new Program();

    HttpResponse<String> signedOut = program.get("ventas/inactivos/index.html");
    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> signedIn = program.get("ventas/inactivos/index.html");

    assertTrue(signedOut.body().contains("top.location.href = '/login.html'"), signedOut.body());
    assertEquals(200, signedIn.statusCode());
    assertTrue(signedIn.body().contains("/styles/caldedex.css"), signedIn.body());
    assertFalse(signedIn.body().contains("login.html"), signedIn.body());
  }
}
