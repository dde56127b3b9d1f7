/*
 * Inserts three cars under one time-based id, each differing in one property: an active car of
 * brand DEM, an inactive car of DEM and an active car of another brand. The test expects the
 * simple capture page to offer only the first as an option, so each negative assertion pins down
 * one filter, activity or brand.
 */
package com.caldedex.web.pages.capturasimple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The simple prospect capture offers, as the car of interest, the active cars of the session's brand. */
class CapturaSimpleTest
{
  @Test
  void theCaptureOffersTheBrandsActiveCars() throws Exception
  {
    Program program = new Program();
    String id = "T19AU" + System.currentTimeMillis() % 1000000;

    // The three rows share the id and differ by the letter suffix A, B and C.
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, IdMarca, Activo) Values (?, ?, 'DEM', 1), (?, ?, 'DEM', 0), (?, ?, 'OTR', 1)",
        id + "A", "Auto " + id, id + "B", "Retirado " + id, id + "C", "Otra marca " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> captura = program.get("page/capturasimple/indexpagecapturasimple.html");

    assertEquals(200, captura.statusCode());
    assertTrue(captura.body().contains("<title>CapturaSimple</title>"), captura.body());
    // The exact option markup is matched, with value id+"A" and the car's name as its label.
    assertTrue(captura.body().contains("<option value=\"" + id + "A\">Auto " + id + "</option>"), captura.body());
    assertFalse(captura.body().contains("Retirado " + id), captura.body());
    assertFalse(captura.body().contains("Otra marca " + id), captura.body());
  }
}
