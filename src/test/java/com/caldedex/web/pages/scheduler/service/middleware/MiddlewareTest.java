/*
 * Signs in and checks that the service scheduler's middleware entry page answers 200 with the
 * scheduler's title.
 */
package com.caldedex.web.pages.scheduler.service.middleware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The service scheduler's middleware entry page opens under the scheduler's title. */
class MiddlewareTest
{
  @Test
  void theEntryPageCarriesTheSchedulersTitle() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.get("scheduler/service/middleware/index.html");

    assertEquals(200, index.statusCode());
    // The match is on the exact title element, so any change to the title text fails this test.
    assertTrue(index.body().contains("<title>Agenda de Servicio - Inicio</title>"), index.body());
  }
}
