/*
 * Seeds a car of a brand with three prospects and one demo vehicle of its product, then three test
 * drives spread over two prospects. Posting the test-drive analysis for that brand must give one
 * row per car. That row and the summary hold the prospects, those with a test drive and their
 * share, and the drives and their ratio to prospects.
 */
package com.caldedex.web.pages.coaching.demostraciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.pages.coaching.Coaching;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The coaching analysis of test drives (coaching/demostraciones/index.html): per car of the brand, the executive's prospects since last month, those with a test drive and the test drives. */
class DemostracionesTest
{
  @Test
  void prospectsAndTestDrivesAreCountedPerCar() throws Exception
  {
    Program program = new Program();
    String k = "T21E" + (System.nanoTime() % 1000000);
    String today = Program.sql("Select CurDate()");
    String db = "sicop_distribuidor_demo.";

    Coaching.catalogos(k);
    for (String p : new String[] { "1", "2", "3" })
      Coaching.prospecto(k + p, k, k, k + "V", today + " 10:00:00", null);
    // The demo vehicle is of product k+"P", which belongs to car k+"A", so its drives count for
    // that car.
    Program.sql("Insert Into " + db + "inventariosautosdemo (VIN, IdProducto, Activo) Values (?, ?, 1)", k + "VIN", k + "P");
    // Prospect 1 gets two drives, prospect 2 one and prospect 3 none.
    Program.sql("Insert Into " + db + "Demostraciones (IdProspecto, NoMotor, Fecha) Values (?, ?, Now())", k + "1", k + "VIN");
    Program.sql("Insert Into " + db + "Demostraciones (IdProspecto, NoMotor, Fecha) Values (?, ?, Now())", k + "1", k + "VIN");
    Program.sql("Insert Into " + db + "Demostraciones (IdProspecto, NoMotor, Fecha) Values (?, ?, Now())", k + "2", k + "VIN");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.post("coaching/demostraciones/index.html", "IdEjecutivo", k, "Marca", k, "Fecha", today, "ResponseContainerId", "CoachingDisplay");

    assertEquals(200, page.statusCode());
    // Three prospects, two with a drive, 2/3=66.67%, and three drives over three prospects,
    // 100.00%.
    assertEquals(k + "A|Auto " + k + "|3|2|66.67%|3|100.00%|", Coaching.gridRows(page.body()));
    String summary = Coaching.text(page.body());
    assertTrue(summary.contains("|PROSPECTOS|3|100%|PROSPECTOS C/DEMO.|2|66.67%|DEMOSTRACIONES|3|100.00%|"), summary);
  }
}
