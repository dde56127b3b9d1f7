/*
 * Checks the featured-prospects coaching step. Of three prospects of the executive, the two with a
 * prospectoscategorias row are listed, with true in their second field, and counted. One of the
 * two is inactive and has a test drive, so the summary percentages are taken over two.
 */
package com.caldedex.web.pages.coaching.prospectosdestacados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.pages.coaching.Coaching;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The coaching analysis of featured prospects (coaching/prospectosdestacados/index.html): the executive's prospects that the user featured, with the inactive ones and test drives counted. */
class ProspectosDestacadosTest
{
  @Test
  void featuredProspectsAreListedAndCounted() throws Exception
  {
    Program program = new Program();
    String k = "T21H" + (System.nanoTime() % 1000000);
    String today = Program.sql("Select CurDate()");
    String db = "sicop_distribuidor_demo.";

    Coaching.catalogos(k);
    for (String p : new String[] { "1", "2", "3" })
      Coaching.prospecto(k + p, k, k, k + "L", today + " 10:00:00", null);
    // Prospects 1 and 2 get category 00001 from user DEM001001; prospect 3 stays unfeatured and is
    // expected to be left out.
    for (String p : new String[] { "1", "2" })
      Program.sql("Insert Into " + db + "prospectoscategorias (IdProspecto, IdCategoria, IdEjecutivo, IdUsuario) Values (?, '00001', ?, 'DEM001001')", k + p, k);
    // Prospect 2 becomes both inactive and test-driven, so its row shows Si in both of the first
    // two Si/No columns.
    Program.sql("Update " + db + "Prospectos Set Inactivo = 1 Where IdProspecto = ?", k + "2");
    Program.sql("Insert Into " + db + "Demostraciones (IdProspecto, NoMotor, Fecha) Values (?, 'VIN', Now())", k + "2");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.post("coaching/prospectosdestacados/index.html", "IdEjecutivo", k, "UltimaRevision", today, "Fecha", today, "ResponseContainerId", "CoachingDisplay");

    assertEquals(200, page.statusCode());
    String[] rows = Coaching.gridRows(page.body()).split("\n");
    assertEquals(2, rows.length, String.join("\n", rows));
    assertTrue(rows[0].startsWith(k + "1|true|Nombre " + k + "1 Paterno |") && rows[0].contains("|Auto " + k + "||No|No|No|Fuente " + k + "|"), rows[0]);
    assertTrue(rows[1].startsWith(k + "2|true|") && rows[1].contains("|Si|Si|No|"), rows[1]);
    String summary = Coaching.text(page.body());
    // One of the two featured prospects is inactive and one has a test drive, each giving 1 of 2 =
    // 50.00%.
    assertTrue(summary.contains("|PROSPECTOS|2|100%|INACTIVOS|1|50.00%|DEMOSTRACIONES|1|50.00%|COTIZACIONES|0|0.00%|"), summary);
  }
}
