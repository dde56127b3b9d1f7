/*
 * Checks the coaching used-car valuation step: one grid row per valuing dealer, plus a summary of
 * requested, pending, reviewed, taken and not-taken valuations. The first test counts three
 * valuations of one dealer, one of them out of the period; the second spreads two valuations over
 * two dealers to show that each row counts only its own dealer.
 */
package com.caldedex.web.pages.coaching.seminuevos.valuaciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.pages.coaching.Coaching;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The coaching analysis of used-car valuations (coaching/seminuevos/valuaciones/index.html): an executive's valuations since last month, per valuing dealer and in a summary. */
class ValuacionesTest
{
  @Test
  void valuationsOfTheExecutiveAreCounted() throws Exception
  {
    Program program = new Program();
    String id = "T21S" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    // Every valuation here has IdStatus 1; the tests vary the request date, the Respuesta value
    // and the dealer.
    String insert = "Insert Into " + db + "valuacion (IdValuacion, IdProspecto, Solicitud, Respuesta, IdStatus, IdDistribuidorValuacion) Values (?, ?, ?, ?, '1', ?)";
    String today = Program.sql("Select CurDate()");

    Program.sql("Insert Into sicopdb.Distribuidores (IdDistribuidor, Nombre) Values (?, ?)", id + "D", "Agencia " + id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Inactivo) Values (?, 'Val', 'Uno', ?, 0)", id, id);
    // Valuations 1 and 2 differ only in Respuesta, and the expected PENDIENTES of 1 shows that the
    // one with Respuesta 1900-01-01 00:00:00 is the pending one.
    Program.sql(insert, id + "1", id, today + " 09:00:00", "1900-01-01 00:00:00", id + "D");
    Program.sql(insert, id + "2", id, today + " 09:00:00", today + " 10:00:00", id + "D");
    // A request from 2020 falls before the period, so SOLICITADAS is 2, not 3.
    Program.sql(insert, id + "3", id, "2020-01-01 09:00:00", "1900-01-01 00:00:00", id + "D");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.post("coaching/seminuevos/valuaciones/index.html", "IdEjecutivo", id, "ResponseContainerId", "CoachingDisplay");

    assertEquals(200, page.statusCode());
    // The single row gives the dealer key, its name, 2 requested, 1 pending, 2 reviewed, and 0
    // taken and 0 not taken.
    assertEquals(id + "D|Agencia " + id + "|2|1|2|0|0|", Coaching.gridRows(page.body()));
    String summary = Coaching.text(page.body());
    // Pending 1 of 2 requested gives 50.00%, and reviewed 2 of 2 gives 100.00%.
    assertTrue(summary.contains("|SOLICITADAS|2|100%|PENDIENTES|1|50.00%|REVISADAS|2|100.00%|TOMADAS|0|0.00%|NO TOMADAS|0|0.00%|"), summary);
  }

  /** Each valuing dealer's row counts that dealer's valuations alone; the summary adds them up. */
  @Test
  void eachDealerRowCountsItsOwnValuations() throws Exception
  {
    Program program = new Program();
    String id = "H4V" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    String today = Program.sql("Select CurDate()");

    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Inactivo) Values (?, 'Val', 'Dos', ?, 0)", id, id);
    // Each of dealers D and E gets one pending valuation of the same prospect.
    for (String dealer : new String[] { "D", "E" })
    {
      Program.sql("Insert Into sicopdb.Distribuidores (IdDistribuidor, Nombre) Values (?, ?)", id + dealer, "Agencia " + id + dealer);
      Program.sql("Insert Into " + db + "valuacion (IdValuacion, IdProspecto, Solicitud, Respuesta, IdStatus, IdDistribuidorValuacion) Values (?, ?, ?, '1900-01-01 00:00:00', '1', ?)",
          id + dealer, id, today + " 09:00:00", id + dealer);
    }
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.post("coaching/seminuevos/valuaciones/index.html", "IdEjecutivo", id, "ResponseContainerId", "CoachingDisplay");

    // The rows are joined by a newline, D before E, and each counts 1 requested, 1 pending and 1
    // reviewed.
    assertEquals(id + "D|Agencia " + id + "D|1|1|1|0|0|\n" + id + "E|Agencia " + id + "E|1|1|1|0|0|", Coaching.gridRows(page.body()));
    // The summary adds both rows: 2 requested, with 2 pending = 100.00%.
    assertTrue(Coaching.text(page.body()).contains("|SOLICITADAS|2|100%|PENDIENTES|2|100.00%|REVISADAS|2|100.00%|"), page.body());
  }
}
