/*
 * Exercises the advertising-schedule catalog with two inserts that share one orden, where the
 * second must be refused. It then updates and blocks the first entry, checking each step against
 * its Pauta row, which is looked up by orden.
 */
package com.caldedex.web.pages.catalogs.pauta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The brand's advertising schedule: an entry added in its order, a second one in the same order refused, renamed, then blocked. */
class PautaTest
{
  @Test
  void entryIsAddedOnceInItsOrderUpdatedAndBlocked() throws Exception
  {
    Program program = new Program();
    // For example, 1700000123456 % 800000 = 123456, so orden is 223456. It always stays between
    // 100000 and 899999.
    String orden = String.valueOf(100000 + System.currentTimeMillis() % 800000);
    String db = "sicop_marca_demo.";

    program.signIn(Program.USER, Program.PASSWORD);
    String add = program.get("catalogs/pauta/add.html").body();
    assertTrue(program.post("catalogs/pauta/insert.html", Program.form(add, "nombre", "Uno " + orden, "descripcion", "Prueba", "orden", orden, "activo", "1")).body()
        .contains("Se ha insertado la Pauta correctamente."));
    assertTrue(program.post("catalogs/pauta/insert.html", Program.form(add, "nombre", "Dos " + orden, "descripcion", "Prueba", "orden", orden, "activo", "1")).body()
        .contains("El orden ingresado ya existe"));
    // Only the first entry can match, because the duplicate orden was refused.
    String id = Program.sql("Select IdPauta From " + db + "Pauta Where orden = ?", orden);
    assertNotNull(id);
    assertEquals("Uno " + orden, Program.sql("Select Nombre From " + db + "Pauta Where IdPauta = ?", id));

    // Only the description change is checked afterwards.
    program.post("catalogs/pauta/update.html", "idpauta", id, "nombre", "Otro " + orden, "descripcion", "Cambiada", "orden", orden);
    assertEquals("Cambiada", Program.sql("Select descripcion From " + db + "Pauta Where IdPauta = ?", id));

    // The post toggles the block, and on this active entry it leaves activo at 0.
    assertTrue(program.post("catalogs/pauta/delete.html", "idpauta", id).body().contains("La Pauta se ha bloqueado/desbloqueado correctamente."));
    assertEquals("0", Program.sql("Select activo From " + db + "Pauta Where IdPauta = ?", id));
  }
}
