/*
 * Inserts a substatus under a status id derived from the run's id, posts that status to the
 * dependent-list page and expects the substatus name in the reply.
 */
package com.caldedex.web.pages.dependencies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Choosing a status loads the brand's substatus of that status into the substatus list. */
class StatusSeleccionadoTest
{
  @Test
  void listsTheSubstatusOfTheStatus() throws Exception
  {
    Program program = new Program();
    // A per-run id, such as T18 followed by the clock's last six digits, keeps rows from earlier
    // runs out of the reply.
    String id = "T18" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_marca_demo.Substatus (IdSubstatus, Nombre, IdStatus) Values (?, ?, ?)", id, "Substatus " + id, "S" + id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> options = program.post("dependencies/statusseleccionado.html", "IdStatus", "S" + id);

    assertEquals(200, options.statusCode());
    assertTrue(options.body().contains("Substatus " + id), options.body());
  }
}
