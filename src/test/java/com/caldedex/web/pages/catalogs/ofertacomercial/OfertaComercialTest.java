/*
 * Exercises the commercial-offer catalog with two inserts that share the same orden, where the
 * second must be refused. It then updates and blocks the first entry, checking each step against
 * its OfertaComercial row. The entry's id is looked up by orden, so orden must differ from run to
 * run.
 */
package com.caldedex.web.pages.catalogs.ofertacomercial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The brand's commercial offers: an entry added in its order, a second one in the same order refused, renamed, then blocked. */
class OfertaComercialTest
{
  @Test
  void entryIsAddedOnceInItsOrderUpdatedAndBlocked() throws Exception
  {
    Program program = new Program();
    // orden falls between 100000 and 899999. For example, 1700000123456 % 800000 = 123456, which
    // gives 223456.
    String orden = String.valueOf(100000 + System.currentTimeMillis() % 800000);
    String db = "sicop_marca_demo.";

    program.signIn(Program.USER, Program.PASSWORD);
    String add = program.get("catalogs/ofertacomercial/add.html").body();
    assertTrue(program.post("catalogs/ofertacomercial/insert.html", Program.form(add, "nombre", "Uno " + orden, "descripcion", "Prueba", "orden", orden, "activo", "1")).body()
        .contains("Se ha insertado la oferta comercial correctamente."));
    assertTrue(program.post("catalogs/ofertacomercial/insert.html", Program.form(add, "nombre", "Dos " + orden, "descripcion", "Prueba", "orden", orden, "activo", "1")).body()
        .contains("El orden ingresado ya existe"));
    // Only the first entry can match this orden, because the second insert was refused.
    String id = Program.sql("Select IdOfertaComercial From " + db + "OfertaComercial Where orden = ?", orden);
    assertNotNull(id);
    assertEquals("Uno " + orden, Program.sql("Select Nombre From " + db + "OfertaComercial Where IdOfertaComercial = ?", id));

    // Changes the name and description, but only the description is checked afterwards.
    program.post("catalogs/ofertacomercial/update.html", "idofertacomercial", id, "nombre", "Otro " + orden, "descripcion", "Cambiada", "orden", orden);
    assertEquals("Cambiada", Program.sql("Select descripcion From " + db + "OfertaComercial Where IdOfertaComercial = ?", id));

    // The same delete post blocks or unblocks the entry, and on this active entry it leaves activo
    // at 0.
    assertTrue(program.post("catalogs/ofertacomercial/delete.html", "idofertacomercial", id).body().contains("La Oferta Comercial se ha bloqueado/desbloqueado correctamente."));
    assertEquals("0", Program.sql("Select activo From " + db + "OfertaComercial Where IdOfertaComercial = ?", id));
  }
}
