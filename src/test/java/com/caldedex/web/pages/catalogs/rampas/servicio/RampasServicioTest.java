package com.caldedex.web.pages.catalogs.rampas.servicio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The service ramps: a ramp added and listed with its dealer, the two fixed ramps kept last in the order; then blocked. */
class RampasServicioTest
{
  @Test
  void rampIsAddedBeforeTheFixedRampsAndBlocked() throws Exception
  {
    Program program = new Program();
    String titulo = "Rampa T12R" + System.currentTimeMillis() % 100000;
    String table = "sicop_distribuidor_demo.RampasDeServicio";

    for (String fixed : new String[] { "0000000001", "0000000002" })
      Program.sql("Insert Into " + table + " (IdRampa, Titulo, Orden, Activo, Editable) Select ?, 'Fija', '1', '1', 0 From Dual"
          + " Where Not Exists (Select 1 From " + table + " Where IdRampa = ?)", fixed, fixed);
    program.signIn(Program.USER, Program.PASSWORD);
    String inserted = program.post("catalogs/rampas/servicio/insert.html", "Titulo", titulo, "Orden", "900", "Activo", "1",
        "IdDistribuidorDigital", "DEM001", "Observaciones", "Prueba").body();
    assertTrue(inserted.contains("Se ha insertado la rampa de servicio correctamente."), inserted);
    String id = Program.sql("Select IdRampa From " + table + " Where Titulo = ?", titulo);
    assertNotNull(id);
    String max = Program.sql("Select Max(Orden + 0) From " + table + " Where IdRampa Not In ('0000000001', '0000000002')");
    assertEquals(Integer.parseInt(max) + 1, Integer.parseInt(Program.sql("Select Orden From " + table + " Where IdRampa = '0000000001'")));
    assertEquals(Integer.parseInt(max) + 2, Integer.parseInt(Program.sql("Select Orden From " + table + " Where IdRampa = '0000000002'")));
    String index = program.get("catalogs/rampas/servicio/index.html").body();
    assertTrue(index.contains(titulo) && index.contains("Distribuidor Demo"), index);

    assertTrue(program.post("catalogs/rampas/servicio/delete.html", "IdRampa", id).body().contains("se ha bloqueado/desbloqueado correctamente"));
    assertEquals("0", Program.sql("Select Activo From " + table + " Where IdRampa = ?", id));
  }
}
