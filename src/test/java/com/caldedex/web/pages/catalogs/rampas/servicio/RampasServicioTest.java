/*
 * Holds two scenarios on the service ramp pages, each filling the add page's own fields with
 * Program.form and posting them to insert.html. The first checks ordering: the typed order is
 * kept, and the seed's fixed ramps 0000000001 and 0000000002 take the two positions after the
 * highest other order. It then blocks the new ramp. The second creates a seller with profile 3
 * before opening the form, so the Responsable list can offer it.
 */
package com.caldedex.web.pages.catalogs.rampas.servicio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The service ramps: a ramp added from its form and listed with its dealer and the order typed, the seed's two fixed ramps kept last in the order; then blocked. */
class RampasServicioTest
{
  @Test
  void rampIsAddedBeforeTheFixedRampsAndBlocked() throws Exception
  {
    Program program = new Program();
    String titulo = "Rampa T12R" + System.currentTimeMillis() % 100000;
    String table = "sicop_distribuidor_demo.RampasDeServicio";

    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("catalogs/rampas/servicio/add.html").body();
    String inserted = program.post("catalogs/rampas/servicio/insert.html", Program.form(form, "Titulo", titulo, "Orden", "7", "Activo", "1",
        "IdDistribuidorDigital", "DEM001", "Observaciones", "Prueba")).body();
    assertTrue(inserted.contains("Se ha insertado la rampa de servicio correctamente."), inserted);
    String id = Program.sql("Select IdRampa From " + table + " Where Titulo = ?", titulo);
    assertNotNull(id);
    // the seed's fixed ramps keep their keys: the dealer's ramp keeps the order typed
    assertEquals("7", Program.sql("Select Orden From " + table + " Where IdRampa = ?", id));
    // Orden + 0 makes Max compare the values as numbers. If the other ramps reach at most 7, for
    // example, the fixed ramps must read 8 and 9.
    String max = Program.sql("Select Max(Orden + 0) From " + table + " Where IdRampa Not In ('0000000001', '0000000002')");
    assertEquals(Integer.parseInt(max) + 1, Integer.parseInt(Program.sql("Select Orden From " + table + " Where IdRampa = '0000000001'")));
    assertEquals(Integer.parseInt(max) + 2, Integer.parseInt(Program.sql("Select Orden From " + table + " Where IdRampa = '0000000002'")));
    String index = program.get("catalogs/rampas/servicio/index.html").body();
    assertTrue(index.contains(titulo) && index.contains("Distribuidor Demo"), index);

    // delete.html blocks rather than removes: the row stays, with Activo 0.
    assertTrue(program.post("catalogs/rampas/servicio/delete.html", "IdRampa", id).body().contains("se ha bloqueado/desbloqueado correctamente"));
    assertEquals("0", Program.sql("Select Activo From " + table + " Where IdRampa = ?", id));
  }

  /** Distribuidores Digitales offers the seed's digital dealer (the demo dealer) and Responsable a seller (profile 3), so the form's own controls save a ramp. */
  @Test
  void rampIsSavedWithTheSeedsDigitalDealer() throws Exception
  {
    Program program = new Program();
    String titulo = "Rampa T97R" + System.currentTimeMillis() % 100000;
    // The title and the seller key take separate clock readings, so their digits can differ.
    String vendedor = "T97V" + System.currentTimeMillis() % 100000;

    // The seller is created through Program.copyUser with a test mail, then given profile 3
    // directly in sicopdb.
    Program.copyUser(vendedor, vendedor + "@t97.local");
    Program.sql("Update sicopdb.Usuarios Set IdPerfil = '3' Where IdUsuario = ?", vendedor);
    program.signIn(Program.USER, Program.PASSWORD);
    // Escaped \x3C sequences, the way JavaScript string literals write "<", are turned back into
    // "<". This lets the option markup be matched and its fields be read by Program.form.
    String form = program.get("catalogs/rampas/servicio/add.html").body().replace("\\x3C", "<");
    assertTrue(form.contains("<option value=\"DEM001\">Distribuidor Demo</option>"), form);
    String inserted = program.post("catalogs/rampas/servicio/insert.html", Program.form(form, "Titulo", titulo, "Orden", "3", "IdResponsable", vendedor,
        "IdDistribuidorDigital", "DEM001", "Activo", "1", "Observaciones", "Prueba")).body();

    assertTrue(inserted.contains("Se ha insertado la rampa de servicio correctamente."), inserted);
    // IdDistribuidorDigital is posted, but the value is read back from IdDistribuidor, joined with
    // the responsible seller as "DEM001|<seller key>".
    assertEquals("DEM001|" + vendedor, Program.sql("Select Concat(IdDistribuidor, '|', IdResponsable) From sicop_distribuidor_demo.RampasDeServicio Where Titulo = ?", titulo));
    assertTrue(program.get("catalogs/rampas/servicio/index.html").body().contains(titulo));
  }
}
