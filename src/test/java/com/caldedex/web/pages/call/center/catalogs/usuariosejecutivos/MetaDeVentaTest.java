/*
 * Checks the sales-goal path for one executive from start to finish. An executive row is inserted
 * and its sale-type tab is read. The sale type is then assigned by a direct insert, and the goal
 * form is read, saved and read back through metadeventaselect. All pages go through one signed-in
 * Program session, and Program.sql sets and checks database rows between requests.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The executive's Tipos de venta tab offers the seed's sale type (the dealer's ListaDeTiposDeVenta); once assigned, the sales goal offers it and Guardar keeps the goals, which the form reads back. */
class MetaDeVentaTest
{
  @Test
  void salesGoalIsSavedForTheSeedsSaleType() throws Exception
  {
    Program program = new Program();
    // The id ends in the clock's milliseconds modulo 100000, so each run writes fresh rows; at
    // 1700000012345 ms it is T97E12345.
    String id = "T97E" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Meta', ?, 'X', 1, 'DEM001', '')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);
    // Markup embedded in script escapes "<" as \x3C, so it is turned back into "<" before the
    // option tag is searched for.
    String tab = program.get("call/center/catalogs/usuariosejecutivos/tiposdeventa.html?IdEjecutivo=" + id + "&ResponseContainerId=T").body().replace("\\x3C", "<");
    assertTrue(tab.contains("<option value=\"DEMTV01\">Flotillas</option>"), tab);

    // Assigning the sale type directly in the table is what lets the goal form offer DEMTV01 next.
    Program.sql("Insert Into sicop_distribuidor_demo.EjecutivosTiposDeVenta (Idejecutivo, IdTipoDeVenta) Values (?, 'DEMTV01')", id);
    String form = program.get("call/center/catalogs/usuariosejecutivos/metadeventa.html?IdEjecutivo=" + id).body().replace("\\x3C", "<");
    assertTrue(form.contains("<option value=\"DEMTV01\">Flotillas</option>"), form);
    String saved = program.post("call/center/catalogs/usuariosejecutivos/metadeventainsert.html?IdEjecutivo=" + id,
        Program.form(form, "Periodo", "2026", "IdTipoDeVenta", "DEMTV01", "IdAuto", "T97AU", "M1", "7")).body();

    assertTrue(saved.contains("usuariosejecutivos/index.html"), saved);
    // One save with only M1 filled must still leave twelve rows for this executive and sale type.
    assertEquals("12", Program.sql("Select Count(*) From sicop_distribuidor_demo.metaventa Where IdEjecutivo = ? And IdTipoDeVenta = 'DEMTV01'", id));
    // The value 7 sent as M1 comes back formatted as 7.0.
    assertTrue(program.post("call/center/catalogs/usuariosejecutivos/metadeventaselect.html?IdEjecutivo=" + id, "Periodo", "2026", "IdTipoDeVenta", "DEMTV01",
        "IdAuto", "T97AU").body().contains("'M1', '7.0'"));
  }
}
