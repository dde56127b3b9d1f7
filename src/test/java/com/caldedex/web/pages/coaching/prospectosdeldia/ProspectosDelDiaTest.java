/*
 * Checks the coaching new-prospects step: its grid rows and summary counts, and that the last
 * review shown in the workspace sets the period it counts from. The first test posts the step with
 * fixed dates; the second reads the last review from the workspace's coaching grid, opens
 * coaching/index.html with it and posts the step with that page passed to Program.form.
 * Coaching.catalogos and Coaching.prospecto create the catalog rows and prospects named after the
 * key.
 */
package com.caldedex.web.pages.coaching.prospectosdeldia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.pages.coaching.Coaching;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The coaching analysis of new prospects (coaching/prospectosdeldia/index.html): the executive's prospects first contacted since the last review, with the inactive ones and test drives counted. */
class ProspectosDelDiaTest
{
  @Test
  void newProspectsAreListedAndCounted() throws Exception
  {
    Program program = new Program();
    String k = "T21P" + (System.nanoTime() % 1000000);
    // The current date serves both as the first contact of the prospects and as the review date
    // and date that are posted.
    String today = Program.sql("Select CurDate()");
    String db = "sicop_distribuidor_demo.";

    Coaching.catalogos(k);
    // Five prospects are created, each first contacted at 10:00 today.
    for (String p : new String[] { "1", "2", "3", "4", "5" })
      Coaching.prospecto(k + p, k, k, k + "L", today + " 10:00:00", null);
    Program.sql("Update " + db + "Prospectos Set Inactivo = 1 Where IdProspecto = ?", k + "2");
    Program.sql("Insert Into " + db + "Demostraciones (IdProspecto, NoMotor, Fecha) Values (?, 'VIN', Now())", k + "3");
    // Prospect 5's first contact is moved back to 2020, before the review, so it drops out: four
    // rows remain and PROSPECTOS is 4.
    Program.sql("Update " + db + "ProspectosTipoNegocio Set PrimerContacto = '2020-01-01 10:00:00' Where IdProspecto = ?", k + "5");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.post("coaching/prospectosdeldia/index.html", "IdEjecutivo", k, "UltimaRevision", today, "Fecha", today, "ResponseContainerId", "CoachingDisplay");

    assertEquals(200, page.statusCode());
    String[] rows = Coaching.gridRows(page.body()).split("\n");
    // The four rows are prospects 1 to 4; rows[1] and rows[2] below start with keys 2 and 3.
    assertEquals(4, rows.length, String.join("\n", rows));
    // Prospect 2 is the inactive one; its row carries Si in the first of the three Si/No columns.
    assertTrue(rows[1].startsWith(k + "2|false|Nombre " + k + "2 Paterno |") && rows[1].contains("|Caliente " + k + "||Auto " + k + "||Si|No|No|Fuente " + k + "|"), rows[1]);
    // Prospect 3 has the test drive; its row carries Si in the second of those columns.
    assertTrue(rows[2].startsWith(k + "3|") && rows[2].contains("|No|Si|No|Fuente " + k + "|"), rows[2]);
    String summary = Coaching.text(page.body());
    // The percentages are taken over the 4 prospects: 1 inactive gives 25.00%, 1 test drive gives
    // 25.00%, and 0 quotes give 0.00%.
    assertTrue(summary.contains("|PROSPECTOS|4|100%|INACTIVOS|1|25.00%|DEMOSTRACIONES|1|25.00%|COTIZACIONES|0|0.00%|"), summary);
  }

  /** The workspace's coaching grid carries the executive's last review; Revisar (coaching/index.html with the row's values) counts in its step 2 the prospects since then. */
  @Test
  void prospectsAreCountedSinceTheLastReviewThatTheWorkspaceShows() throws Exception
  {
    Program program = new Program();
    String k = "H6U" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    Coaching.catalogos(k);
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo) Values (?, 'Coach', ?, 1)", k, k);
    // A coaching with Status 2 started three days ago is the review that the workspace is expected
    // to show.
    Program.sql("Insert Into " + db + "Coaching (IdCoaching, inicio, Status, IdEjecutivo) Values (?, Now() - Interval 3 Day, 2, ?)", k, k);
    Program.sql("Insert Into " + db + "Coaching (IdCoaching, inicio, IdEjecutivo) Values (?, Now(), ?)", k + "X", k); // opened, left unfinished: no review
    for (String p : new String[] { "1", "2" })
      Coaching.prospecto(k + p, k, k, k + "L", Program.sql("Select Now()"), null);
    // Prospect 2 is moved to five days ago, before the review, so the step counts only prospect 1.
    Program.sql("Update " + db + "ProspectosTipoNegocio Set PrimerContacto = Now() - Interval 5 Day Where IdProspecto = ?", k + "2");
    program.signIn(Program.USER, Program.PASSWORD);

    String workspace = program.get("workspace.html").body();
    List<String> row = Program.row(workspace.substring(workspace.indexOf("CoachingGridBody")), "Coach " + k);
    // revision[0] is the day/month/year form that the grid shows, and revision[1] is the ISO form
    // that the step's text prints.
    String[] revision = Program.sql("Select Date_Format(Now() - Interval 3 Day, '%d/%m/%Y|%Y-%m-%d')").split("\\|");
    // The last cell of the executive's workspace row must hold the review date.
    assertEquals(revision[0], row.get(row.size() - 1));
    // The date from the grid is passed on as UltimaRevision, just as the row's Revisar does.
    String coaching = program.get("coaching/index.html?IdEjecutivo=" + k + "&UltimaRevision=" + row.get(row.size() - 1)).body();
    // The step is posted with the coaching page passed to Program.form, so the review date comes
    // from that page and not from this test.
    String step = program.post("coaching/prospectosdeldia/index.html", Program.form(coaching, "ResponseContainerId", "CoachingDisplay")).body();
    assertTrue(step.contains("Total de Prospectos: 1  desde la última revisión: " + revision[1] + ","), step);
  }
}
