/*
 * Signs in through verifyapp.html on one client whose cookies carry the session. A wrong password
 * redirects to the mobile login and leaves the workspace unsigned. The seed password then
 * redirects to the mobile index and opens the workspace.
 */
package com.caldedex.mobile.web;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The mobile app's sign-in (VerifyAppPage): the session is filled and the app goes on to its index. */
class VerifyAppTest
{
  @Test
  void seedUserSignsInAndAWrongPasswordIsSentBack() throws Exception
  {
    Program program = new Program();
    HttpResponse<String> refused = program.post("verifyapp.html", "eMail", Program.USER, "Password", "wrong");

    // The client does not follow redirects, so Location is the server's own answer. A missing
    // header becomes "" and fails the check instead of throwing.
    assertTrue(refused.headers().firstValue("Location").orElse("").endsWith("/mobile/login.html"), refused.headers().toString());
    assertTrue(program.get("workspace.html").body().contains("login.html"));

    HttpResponse<String> signedIn = program.post("verifyapp.html", "eMail", Program.USER, "Password", Program.PASSWORD);

    assertTrue(signedIn.headers().firstValue("Location").orElse("").endsWith("/mobile/index.html"), signedIn.headers().toString());
    assertFalse(program.get("workspace.html").body().contains("login.html"));
  }
}
