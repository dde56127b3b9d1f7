/*
 * Seeds five prospects of one executive and posts the missed-activities analysis with the last
 * review three days back. Only open follow-ups programmed from that review up to yesterday must be
 * listed. Prospect 1 (yesterday, open) and 4 (two days ago, open) qualify. Prospect 2 is
 * fulfilled, 3 falls today and 5 precedes the review. The summary counts the two per activity
 * type.
 */
package com.caldedex.web.pages.coaching.actividades.nocumplidas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.pages.coaching.Coaching;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The coaching analysis of missed activities (coaching/actividades/nocumplidas/index.html): follow-ups programmed from the last review to yesterday and still open. */
class ActividadesNoCumplidasTest
{
  @Test
  void openFollowUpsUpToYesterdayAreListedAndCounted() throws Exception
  {
    Program program = new Program();
    String k = "T21C" + (System.nanoTime() % 1000000);
    String today = Program.sql("Select CurDate()");
    String yesterday = Program.sql("Select CurDate() - Interval 1 Day");

    Coaching.catalogos(k);
    // Open and programmed yesterday: listed.
    Coaching.prospecto(k + "1", k, k, k + "L", yesterday + " 10:00:00", null);
    // Fulfilled half an hour later, so not missed.
    Coaching.prospecto(k + "2", k, k, k + "L", yesterday + " 11:00:00", yesterday + " 11:30:00");
    // Programmed today, even just after midnight, so past the yesterday bound.
    Coaching.prospecto(k + "3", k, k, k + "V", today + " 00:30:00", null);
    Coaching.prospecto(k + "4", k, k, k + "V", Program.sql("Select CurDate() - Interval 2 Day") + " 09:00:00", null);
    // Nine days back lies before the review three days back.
    Coaching.prospecto(k + "5", k, k, k + "V", Program.sql("Select CurDate() - Interval 9 Day") + " 09:00:00", null);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.post("coaching/actividades/nocumplidas/index.html", "IdEjecutivo", k, "UltimaRevision", Program.sql("Select CurDate() - Interval 3 Day"),
        "Fecha", today, "ResponseContainerId", "CoachingDisplay");

    assertEquals(200, page.statusCode());
    String rows = Coaching.gridRows(page.body());
    assertEquals(2, rows.split("\n").length, rows);
    assertTrue(rows.contains(k + "1|0|Nombre " + k + "1 Paterno |") && rows.contains("|Llamada " + k + "|"), rows);
    assertTrue(rows.contains(k + "4|0|Nombre " + k + "4 Paterno |") && rows.contains("|Visita " + k + "|"), rows);
    String summary = Coaching.text(page.body());
    assertTrue(summary.contains("|SEGUIMIENTOS|2|100%|"), summary);
    // One call and one visit of two follow-ups give 50.00% each.
    assertTrue(summary.contains("|Llamada " + k + "|1|50.00%|") && summary.contains("|Visita " + k + "|1|50.00%|"), summary);
  }
}
