/*
 * Exercises the sales-goal forms and their shared save at coaching/update.html, where the posted
 * tipo chooses the executive goal (0) or the dealer goal (1). Data is seeded with Program.sql and
 * Coaching.catalogos, and results are read back from the dealer and brand tables. The tests
 * therefore rely on the demo dealer DEM001 and on the current date to place each goal in its
 * month.
 */
package com.caldedex.web.pages.dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.pages.coaching.Coaching;

import org.junit.jupiter.api.Test;

/**
 * The coaching's sales objectives grid opens the executive's goal (dashboard/addmetaventaejecutivo.html) and the dealer's goal
 * (dashboard/addmetaventacorporativo.html) of a car; their save (coaching/update.html) stores the goal of the month and writes it back in the grid's cell; a second save updates
 * that goal and leaves the last month's; the grid shows the goals saved.
 */
class AddMetaVentaTest
{
  @Test
  void executiveAndDealerGoalsAreStored() throws Exception
  {
    Program program = new Program();
    // One random key serves as executive, brand and catalog prefix, with A and T suffixes for the
    // car and the sale type, so the rows belong to this run alone.
    String k = "T33M" + (System.nanoTime() % 1000000);
    String auto = k + "A", tipo = k + "T";

    Coaching.catalogos(k);
    // Seeds a goal of 5 for the previous month, using the year and month of one month ago, so in
    // January the row falls in December of the year before.
    Program.sql("Insert Into sicop_distribuidor_demo.MetaVenta (IdEjecutivo, Periodo, IdAuto, IdTipoDeVenta, Mes, Meta) Values (?, Year(CurDate() - Interval 1 Month), ?, ?, Month(CurDate() - Interval 1 Month), '5')", k, auto, tipo);
    program.signIn(Program.USER, Program.PASSWORD);

    String grid = program.post("coaching/ventas/index.html", "IdEjecutivo", k, "Marca", k, "IdTipoDeNegocio", tipo, "ResponseContainerId", "CoachingDisplay").body();
    assertTrue(grid.contains("dashboard/addmetaventaejecutivo.html") && grid.contains("dashboard/addmetaventacorporativo.html"), grid);

    String form = program.get("dashboard/addmetaventaejecutivo.html?IdAuto=" + auto + "&IdTipoDeNegocio=" + tipo + "&IdEjecutivo=" + k
        + "&Prospectos=3&ObjetivosDeVentaGridRow=2&ObjetivosDeVentaGridColumn=4").body();
    assertTrue(form.contains("/coaching/update.html") && form.contains("name='tipo' value='0'"), form);
    String saved = program.post("coaching/update.html", "IdAuto", auto, "IdTipoDeNegocio", tipo, "IdEjecutivo", k, "ObjetivosDeVentaGridRow", "2",
        "ObjetivosDeVentaGridColumn", "4", "tipo", "0", "Meta", "9").body();
    // The save answers with a script that writes 9 into row 2, column 4 of the grid, the cell the
    // form was opened from.
    assertTrue(saved.contains("setGridCell(w, cn, 2, 4, '9')"), saved);
    // This save carries no grid position and must update this month's goal rather than add a row.
    program.post("coaching/update.html", "IdAuto", auto, "IdTipoDeNegocio", tipo, "IdEjecutivo", k, "tipo", "0", "Meta", "11");
    // Ordered by period and month, the goals read 5 for last month and 11 for this one, so the 9
    // was replaced rather than kept.
    assertEquals("5,11", Program.sql("Select Group_Concat(Meta Order By Periodo, Mes + 0) From sicop_distribuidor_demo.MetaVenta Where IdEjecutivo = ? And IdAuto = ? And IdTipoDeVenta = ?", k, auto, tipo));

    form = program.get("dashboard/addmetaventacorporativo.html?IdAuto=" + auto + "&IdTipoDeNegocio=" + tipo + "&IdDistribuidor=DEM001&Prospectos=3").body();
    assertTrue(form.contains("name='tipo' value='1'"), form);
    program.post("coaching/update.html", "IdAuto", auto, "IdTipoDeNegocio", tipo, "IdDistribuidor", "DEM001", "tipo", "1", "Meta", "12");
    program.post("coaching/update.html", "IdAuto", auto, "IdTipoDeNegocio", tipo, "IdDistribuidor", "DEM001", "tipo", "1", "Meta", "14");
    // Two dealer saves must leave a single row for this car and sale type.
    assertEquals("1", Program.sql("Select Count(*) From sicop_marca_demo.MetaVentaDistribuidor Where IdDistribuidor = 'DEM001' And IdAuto = ? And IdTipoDeVenta = ?", auto, tipo));

    grid = program.post("coaching/ventas/index.html", "IdEjecutivo", k, "Marca", k, "IdTipoDeNegocio", tipo, "ResponseContainerId", "CoachingDisplay").body();
    // The car's row shows the car id and its name, followed by 14 and 11, the last dealer and
    // executive goals saved.
    assertTrue(Coaching.gridRows(grid).startsWith(auto + "|Auto " + k + "|14|11|11|"), grid);
  }

  @Test
  void dealerGoalIsStoredForTheSessionDealer() throws Exception
  {
    Program program = new Program();
    String k = "T68M" + (System.nanoTime() % 1000000);
    // The form is opened without IdDistribuidor, so the dealer comes from the session.
    String form = "dashboard/addmetaventacorporativo.html?IdAuto=" + k + "&IdTipoDeNegocio=" + k + "&ObjetivosDeVentaGridRow=1&ObjetivosDeVentaGridColumn=2";

    program.signIn(Program.USER, Program.PASSWORD);
    // The first save stores 7, and the second must overwrite it with 9.
    program.post("coaching/update.html?PublicarGuardar=2", Program.form(program.get(form).body(), "Meta", "7"));
    assertTrue(program.post("coaching/update.html?PublicarGuardar=2", Program.form(program.get(form).body(), "Meta", "9")).body().contains("setGridCell(w, cn, 1, 2, '9')"));
    // Only one row exists for the car, and it belongs to DEM001 with the second value.
    assertEquals("DEM001|9", Program.sql("Select Group_Concat(Concat_WS('|', IdDistribuidor, Meta)) From sicop_marca_demo.MetaVentaDistribuidor Where IdAuto = ?", k));
    // Reopening the form shows the stored 9 in its Meta control.
    assertEquals("9", Program.control(program.get(form).body(), "Meta"));
  }

  /** The executive's goal form suggests the goal from last month's conversion: 1 sale over 10 prospects (10 %) of 40 expected prospects is 4. */
  @Test
  void suggestedGoalFollowsTheConversion() throws Exception
  {
    Program program = new Program();
    String auto = "T105M" + (System.nanoTime() % 1000000);

    // One sale and ten prospects of the car, all dated one day back, give the 1-in-10 ratio that
    // the suggestion is built from.
    Program.sql("Insert Into sicop_distribuidor_demo.Ventas (IdVenta, IdAuto, Facturada) Values (?, ?, CurDate() - Interval 1 Day)", auto, auto);
    for (int i = 0; i < 10; i++)
      Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, IdAuto, PrimerContacto) Values (?, ?, CurDate() - Interval 1 Day)", auto + i, auto);
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("dashboard/addmetaventaejecutivo.html?IdAuto=" + auto + "&IdTipoDeNegocio=" + auto + "&IdEjecutivo=" + auto + "&Prospectos=40").body();
    assertEquals("4", Program.control(form, "MetasSugeridas"), form);
  }
}
