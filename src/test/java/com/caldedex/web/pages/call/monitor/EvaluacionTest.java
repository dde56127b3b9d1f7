/*
 * Exercises the call-monitor evaluation from end to end. It seeds two active evaluation points,
 * signs in, checks that the form shows both titles, posts one grade per point plus observations,
 * and then reads the stored rows back. The test can be rerun because it first deletes every row
 * keyed by the fixed id "T10EVAL", and its finally block removes the seeded points again.
 */
package com.caldedex.web.pages.call.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Call monitor evaluation: the form (valuacione.html) lists the active points and saving it (evaluacion/insert.html) stores each grade and their sum. */
class EvaluacionTest
{
  @Test
  void savingAnEvaluationStoresEachPointAndTheTotal() throws Exception
  {
    Program program = new Program();
    String id = "T10EVAL";
    String db = "sicop_distribuidor_demo.";

    // The header, the detail rows and the points are cleared before inserting, so a run after an
    // earlier failure does not hit duplicate keys. The detail rows are looked up with a "P" prefix
    // on the point id.
    Program.sql("Delete From " + db + "ejecutivosevaluaciones Where IdLlamada = ?", id);
    Program.sql("Delete From " + db + "ejecutivosevaluacionesdetalle Where IdPunto In (?, ?)", "P" + id + "1", "P" + id + "2");
    Program.sql("Delete From " + db + "puntosevaluaciones Where IdPunto In (?, ?)", id + "1", id + "2");
    // Both points are inserted with Activo '1', the condition for the form to list them.
    Program.sql("Insert Into " + db + "puntosevaluaciones (IdPunto, Titulo, Activo, Orden) Values (?, 'Saludo T10', '1', '9101'), (?, 'Cierre T10', '1', '9102')", id + "1", id + "2");
    program.signIn(Program.USER, Program.PASSWORD);

    try
    {
      HttpResponse<String> form = program.get("call/monitor/valuacione.html?extensionMonitorear=" + id);

      assertEquals(200, form.statusCode());
      assertTrue(form.body().contains("Saludo T10") && form.body().contains("Cierre T10"), form.body());

      // The body pairs each point id with its grade, so 8 and 6 must come back as the stored total
      // of 14.
      HttpResponse<String> saved = program.post("evaluacion/insert.html?extensionMonitorear=" + id, id + "1", "8", id + "2", "6", "Observaciones", "Buen trato");

      assertEquals(200, saved.statusCode());
      assertEquals("14", Program.sql("Select Calificacion From " + db + "ejecutivosevaluaciones Where IdLlamada = ?", id));
      assertEquals("Buen trato", Program.sql("Select Observaciones From " + db + "ejecutivosevaluaciones Where IdLlamada = ?", id));
      // The detail row of the second point keeps its own grade, 6, under the P-prefixed id.
      assertEquals("6", Program.sql("Select Calificacion From " + db + "ejecutivosevaluacionesdetalle Where IdPunto = ?", "P" + id + "2"));
    }
    finally
    {
      // Only the points are removed here; the evaluation rows stay until the opening deletes of
      // the next run.
      Program.sql("Delete From " + db + "puntosevaluaciones Where IdPunto In (?, ?)", id + "1", id + "2");
    }
  }
}
