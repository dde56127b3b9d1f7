/*
 * Inserts an active executive in a new business unit, posts that unit as IdTipoDeNegocio to
 * coaching/search.html, and expects the coaching grid with that executive and without the demo
 * user, so the grid holds only the unit's executives.
 */
package com.caldedex.web.pages.coaching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The workspace's business-unit select (coaching/search.html) fills the coaching grid with that unit's executives. */
class SearchPageTest
{
  @Test
  void coachingGridListsTheExecutivesOfTheChosenUnit() throws Exception
  {
    Program program = new Program();
    // One suffix ties the unit, the executive id and his Paterno together for this run.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idUnidad = "T17U" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdUnidad) Values (?, 'Coach', ?, 1, ?)",
        "T17E" + suffix, "Prueba" + suffix, idUnidad);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> search = program.post("coaching/search.html", "IdTipoDeNegocio", idUnidad);

    assertEquals(200, search.statusCode());
    assertTrue(search.body().contains("CoachingGrid"), search.body());
    assertTrue(search.body().contains("Coach Prueba" + suffix), search.body());
    // The demo user signed in must not appear, since the grid is filtered by unit.
    assertFalse(search.body().contains("Usuario Demo"), search.body());
  }
}
