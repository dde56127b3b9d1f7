/*
 * Drives the dealers' sales-goal pages over HTTP as the demo user and checks the stored goals with
 * direct SQL. Each test makes sure brand DEM exists, then adds a new active car whose key carries
 * the clock, so runs don't collide. The first test posts fields it builds itself. The second posts
 * back the fields scraped from the edit form, twice. Both end by deactivating their car, which
 * keeps it out of later runs' forms.
 */
package com.caldedex.web.pages.call.center.catalogs.metaventadistribu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.time.Year;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The dealers' sales goals: the brand's active cars are listed; a dealer's goal is stored for a car, then changed for the same period. */
class MetaVentaDistribuidorTest
{
  @Test
  void dealerGoalIsStoredThenUpdated() throws Exception
  {
    Program program = new Program();
    // The clock modulo 100000000 keeps the key short and new on each run. The key's order among
    // the brand's active cars decides which Meta<n> field is this car's, as the count below shows.
    String auto = "T09MD" + System.currentTimeMillis() % 100000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Marcas (IdMarca, Nombre, Activo) Select 'DEM', 'Marca demo', '1' From Dual "
        + "Where Not Exists (Select 1 From sicop_distribuidor_demo.Marcas Where IdMarca = 'DEM')");
    Program.sql("Insert Into sicop_distribuidor_demo.Autos (IdAuto, Nombre, IdMarca, Activo) Values (?, ?, 'DEM', '1')", auto, "Auto " + auto);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("call/center/catalogs/metaventadistribu/index.html").body().contains("Auto " + auto));

    // the form numbers the goals Meta1, Meta2... in the order of the cars' keys
    String meta = "Meta" + Program.sql("Select Count(*) From sicop_distribuidor_demo.Autos a, sicop_distribuidor_demo.Marcas b "
        + "Where a.IdMarca = b.IdMarca And a.IdMarca = 'DEM' And a.Activo <> 0 And a.IdAuto <= ?", auto);
    // The goal is posted for dealer DEM001, period 2015, month 4. The field name computed above
    // picks this car's entry out of the form's numbered goals.
    program.post("call/center/catalogs/metaventadistribu/update.html", "IdDistribuidor", "DEM001", "Periodo", "2015", "IdTipoDeVenta", "T09TV",
        "Mes", "4", meta, "12");
    // Goals land in the sicop_marca_demo schema, while the cars are in sicop_distribuidor_demo.
    assertEquals("12", Program.sql("Select Meta From sicop_marca_demo.MetaVentaDistribuidor Where IdAuto = ? And IdDistribuidor = 'DEM001' And Mes = '4'", auto));

    program.post("call/center/catalogs/metaventadistribu/update.html", "IdDistribuidor", "DEM001", "Periodo", "2015", "IdTipoDeVenta", "T09TV",
        "Mes", "4", meta, "18");
    // Group_Concat over all of the car's rows gives exactly "18" only if the second post changed
    // the existing row instead of adding another.
    assertEquals("18", Program.sql("Select Group_Concat(Meta) From sicop_marca_demo.MetaVentaDistribuidor Where IdAuto = ?", auto));
    // out of the next runs' lists
    Program.sql("Update sicop_distribuidor_demo.Autos Set Activo = '0' Where IdAuto = ?", auto);
  }

  @Test
  void goalSavedFromTheFormKeepsTheSessionsDealer() throws Exception
  {
    Program program = new Program();
    // A new sale type makes the period, type and month combination start with no stored goals.
    String auto = "T3MD" + System.currentTimeMillis() % 100000000, tipo = "T3TV" + System.currentTimeMillis() % 100000;
    String path = "call/center/catalogs/metaventadistribu/edit.html?Periodo=2014&IdTipoDeVenta=" + tipo + "&Mes=5";

    Program.sql("Insert Into sicop_distribuidor_demo.Marcas (IdMarca, Nombre, Activo) Select 'DEM', 'Marca demo', '1' From Dual "
        + "Where Not Exists (Select 1 From sicop_distribuidor_demo.Marcas Where IdMarca = 'DEM')");
    Program.sql("Insert Into sicop_distribuidor_demo.Autos (IdAuto, Nombre, IdMarca, Activo) Values (?, ?, 'DEM', '1')", auto, "Auto " + auto);
    program.signIn(Program.USER, Program.PASSWORD);
    // Each pass reloads the edit form, so the second pass starts from what the first saved. No
    // dealer is set by hand, so the dealer stored comes from the form and session.
    for (String meta : new String[] { "7", "9" })
    {
      String[] fields = Program.form(program.get(path).body(), "Periodo", "2014", "IdTipoDeVenta", tipo, "Mes", "5");
      fields[Arrays.asList(fields).indexOf("Auto " + auto) + 2] = meta; // the car's Meta<n> follows its viewer
      program.post("call/center/catalogs/metaventadistribu/update.html", fields);
    }
    // A single row holding DEM001 and 9 shows that the second save replaced the first and kept the
    // session's dealer.
    assertEquals("DEM001:9", Program.sql("Select Group_Concat(Concat(IdDistribuidor, ':', Meta)) From sicop_marca_demo.MetaVentaDistribuidor Where IdAuto = ?", auto));
    String[] reopened = Program.form(program.get(path).body());
    assertEquals("9", reopened[Arrays.asList(reopened).indexOf("Auto " + auto) + 2]);
    // Year.now() makes this check follow the clock: the period list must include the current year.
    assertTrue(program.get(path).body().contains("<option value=\"" + Year.now() + "\">"), "the form offers this year's period");
    Program.sql("Update sicop_distribuidor_demo.Autos Set Activo = '0' Where IdAuto = ?", auto);
  }
}
