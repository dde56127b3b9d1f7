/*
 * Checks the coaching telephony step for one executive: the grid lists the calls in the log since
 * the last review, and the summary adds up the daily analysis rows in that period. Rows dated in
 * the future are inserted beside the in-range ones so that the date bounds are tested too.
 */
package com.caldedex.web.pages.coaching.telefonia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.pages.coaching.Coaching;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The coaching telephony analysis (coaching/telefonia/index.html): an executive's calls since the last review, and the summed daily figures. */
class TelefoniaTest
{
  @Test
  void callsSinceTheLastReviewAreListedAndSummed() throws Exception
  {
    Program program = new Program();
    String id = "T21T" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    String analisis = "Insert Into " + db + "analisistelefonia (IdEjecutivo, fecha, entrantes, entrantesContestadas, entrantesDuracionPromedio, salientes, salientesDuracionPromedio) Values (?, ?, ?, ?, ?, ?, ?)";
    String llamada = "Insert Into " + db + "bitacoradetelefonia (IdBitacora, IdEjecutivo, Inicio, Fin, Tipo, Telefono) Values (?, ?, ?, ?, ?, ?)";

    // A daily row for 2031 lies beyond today and must stay out of the sums.
    Program.sql(analisis, id, "2031-01-01", 9, 9, 900, 9, 900);
    // Today's and yesterday's rows are added up: incoming 3 + 1 = 4, answered 2 + 1 = 3, outgoing
    // 2 + 2 = 4.
    Program.sql(analisis, id, Program.sql("Select CurDate()"), 3, 2, 90, 2, 50);
    Program.sql(analisis, id, Program.sql("Select CurDate() - Interval 1 Day"), 1, 1, 30, 2, 30);
    // A call in 2030 is outside the range, so the grid must not list it.
    Program.sql(llamada, id + "1", id, "2030-01-01 10:00:00", "2030-01-01 10:05:00", 1, "5550000000");
    // The call from an hour ago with Tipo 0 is the single grid row, shown as Saliente.
    Program.sql(llamada, id + "2", id, Program.sql("Select Now() - Interval 1 Hour"), Program.sql("Select Now()"), 0, "5551234567");
    program.signIn(Program.USER, Program.PASSWORD);

    // A review two days ago puts both yesterday's and today's daily rows inside the period.
    HttpResponse<String> page = program.post("coaching/telefonia/index.html", "IdEjecutivo", id, "UltimaRevision", Program.sql("Select CurDate() - Interval 2 Day"),
        "ResponseContainerId", "CoachingDisplay");

    assertEquals(200, page.statusCode());
    String rows = Coaching.gridRows(page.body());
    // The whole grid must be this one row: number 1, Saliente, two date-times and the phone
    // number.
    assertTrue(rows.matches("1\\|Saliente\\|[0-9/: ]+\\|[0-9/: ]+\\|5551234567\\|"), rows);
    String summary = Coaching.text(page.body());
    // Answered 3 of 4 gives 75.00%, which leaves 1 unanswered, or 25.00%.
    assertTrue(summary.contains("|LLAMADAS ENTRANTES|4|100%|LLAMADAS ENTRANTES CONTESTADAS|3|75.00%|LLAMADAS ENTRANTES NO CONTESTADAS|1|25.00%|"), summary);
    assertTrue(summary.contains("|TIEMPO PROMEDIO DE DURACION DE LAMADA ENTRANTE|30|"), summary);
    assertTrue(summary.contains("|LLAMADAS SALIENTES|4|100%|TIEMPO PROMEDIO DE DURACION DE LLAMADA SALIENTE|20|"), summary);
  }
}
