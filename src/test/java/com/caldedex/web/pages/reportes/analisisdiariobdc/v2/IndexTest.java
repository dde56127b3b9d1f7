/*
 * Requests the v2 daily BDC form before signing in and expects an answer that refers to
 * login.html. After signIn on the same Program it expects status 200, no login reference, and the
 * form's Perspectiva and TipoDePeriodo fields.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The daily BDC analysis (v2): its form, reached at analisis/diario/bdc/index.html once signed in. */
class IndexTest
{
  @Test
  void signedInUserGetsTheReportForm() throws Exception
  {
    Program program = new Program();

    assertTrue(program.get("analisis/diario/bdc/index.html").body().contains("login.html"));
    // The second request is made on the same Program instance, and the test expects it to get past
    // the login.
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.get("analisis/diario/bdc/index.html");

    assertEquals(200, index.statusCode());
    assertFalse(index.body().contains("login.html"), index.body());
    assertTrue(index.body().contains("Perspectiva"), index.body());
    assertTrue(index.body().contains("TipoDePeriodo"), index.body());
  }
}
