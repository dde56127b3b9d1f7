/*
 * Both tests seed a stale VIEJO replacement for a fresh car id and then post the update. One posts
 * two chosen cars and expects only those two to remain. The other posts none and expects every row
 * for the car to be removed.
 */
package com.caldedex.web.pages.catalogs.autosreemplazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The replacement cars of a car: the chosen cars replace the ones saved before. */
class AutosReemplazoTest
{
  @Test
  void chosenCarsReplaceTheSavedOnes() throws Exception
  {
    Program program = new Program();
    String auto = "T12AR" + System.currentTimeMillis() % 100000;
    String table = "sicop_marca_demo.autosdereemplazo";

    // Without this old row, the tests could not tell replacing the saved cars apart from adding to
    // them.
    Program.sql("Insert Into " + table + " (IdAuto, IdAutoReemplazo) Values (?, 'VIEJO')", auto);
    program.signIn(Program.USER, Program.PASSWORD);
    // Repeating the parameter name sends a multi-valued field, one value per chosen car.
    assertTrue(program.post("catalogs/autosreemplazo/update.html", "IdAuto", auto, "ColumnsAutoRelacionQuery", "R1", "ColumnsAutoRelacionQuery", "R2").body()
        .contains("Se ha actualizado el auto correctamente."));
    // Ordering inside Group_Concat makes the result a fixed string, R1,R2, whatever order the rows
    // were inserted in.
    assertEquals("R1,R2", Program.sql("Select Group_Concat(IdAutoReemplazo Order By IdAutoReemplazo) From " + table + " Where IdAuto = ?", auto));
  }

  @Test
  void removingEveryCarLeavesNone() throws Exception
  {
    Program program = new Program();
    String auto = "T12AN" + System.currentTimeMillis() % 100000;
    String table = "sicop_marca_demo.autosdereemplazo";

    Program.sql("Insert Into " + table + " (IdAuto, IdAutoReemplazo) Values (?, 'VIEJO')", auto);
    program.signIn(Program.USER, Program.PASSWORD);
    // The update is posted with no ColumnsAutoRelacionQuery at all, the case where every car was
    // unticked.
    assertTrue(program.post("catalogs/autosreemplazo/update.html", "IdAuto", auto).body().contains("Se ha actualizado el auto correctamente."));
    assertEquals("0", Program.sql("Select Count(*) From " + table + " Where IdAuto = ?", auto));
  }
}
