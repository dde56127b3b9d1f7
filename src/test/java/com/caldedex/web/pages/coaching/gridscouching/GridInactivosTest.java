/*
 * Checks that the inactive-prospects coaching grid lists only the prospects of the given executive
 * and car that are inactive. Three prospects share the owner and a first contact of now, and
 * differ only in Inactivo or IdAuto, so each filter is tested on its own.
 */
package com.caldedex.web.pages.coaching.gridscouching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The coaching grid of inactive prospects (coaching/gridscouching/gridinactivos.html): an executive's inactive prospects of a car, since last month. */
class GridInactivosTest
{
  @Test
  void listsOnlyTheInactiveProspectsOfTheExecutiveAndCar() throws Exception
  {
    Program program = new Program();
    String id = "T21G" + (System.nanoTime() % 1000000);
    // Each prospect has Paterno Grid and Materno Coach and a first contact at the time of
    // insertion, which keeps it inside the grid's period.
    String insert = "Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, IdAuto, Inactivo, PrimerContacto) Values (?, ?, '', 'Grid', 'Coach', ?, ?, ?, Now())";

    Program.sql(insert, id + "I", "Inactivo" + id, id, id + "A", 1);
    Program.sql(insert, id + "V", "Vigente" + id, id, id + "A", 0);
    // This one is inactive but belongs to car B, so only the car filter excludes it.
    Program.sql(insert, id + "O", "OtroAuto" + id, id, id + "B", 1);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> grid = program.get("coaching/gridscouching/gridinactivos.html?IdEjecutivo=" + id + "&IdAuto=" + id + "A");

    assertEquals(200, grid.statusCode());
    // The prospect id is expected as a cell's whole text, between > and <.
    assertTrue(grid.body().contains(">" + id + "I<"), grid.body());
    // The empty SegundoNombre leaves two spaces between the first name and Grid Coach.
    assertTrue(grid.body().contains("Inactivo" + id + "  Grid Coach"), grid.body());
    assertFalse(grid.body().contains("Vigente" + id), grid.body());
    assertFalse(grid.body().contains("OtroAuto" + id), grid.body());
  }
}
