/*
 * Drives the car catalog over HTTP and checks the database directly. Two business units are seeded
 * first, one active and one inactive, because the car is linked to units when it is inserted. The
 * car is then added, its row and links are checked, and it is blocked.
 */
package com.caldedex.web.pages.catalogs.autos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The cars catalog: a car added with its creator and joined to every active business unit of the brand, then blocked. */
class AutosTest
{
  @Test
  void carIsAddedToTheActiveUnitsAndBlocked() throws Exception
  {
    Program program = new Program();
    // The remainder is 0 to 99999, so a clock ending in 73456 gives T12AU73456; the same key comes
    // back only every 100 seconds.
    String clave = "T12AU" + System.currentTimeMillis() % 100000;

    // The unit ids are the car's key plus A or I, so the link counts below can find exactly these
    // two units.
    Program.sql("Insert Into sicop_marca_demo.unidadesdenegocio (IdUnidad, Nombre, Activo) Values (?, 'Activa', 1), (?, 'Inactiva', 0)", clave + "A", clave + "I");
    program.signIn(Program.USER, Program.PASSWORD);
    String inserted = program.post("catalogs/autos/insert.html", "Nombre", "Auto " + clave, "Clave", clave, "IdMarca", "DEM", "Activo", "1").body();
    assertTrue(inserted.contains("Se ha insertado el auto correctamente."), inserted);
    // The car's id is assigned by the server, so it is looked up by the unique key that was
    // posted.
    String id = Program.sql("Select IdAuto From sicopdb.Autos Where Clave = ?", clave);
    assertNotNull(id);
    assertEquals("DEM001001", Program.sql("Select IdCreado From sicopdb.Autos Where IdAuto = ?", id));
    // Exactly one link to the active unit and none to the inactive one show that the insert
    // filters on Activo.
    assertEquals("1", Program.sql("Select Count(*) From sicop_marca_demo.UnidadesDeNegocioAutos Where IdAuto = ? And IdUnidad = ?", id, clave + "A"));
    assertEquals("0", Program.sql("Select Count(*) From sicop_marca_demo.UnidadesDeNegocioAutos Where IdAuto = ? And IdUnidad = ?", id, clave + "I"));

    // Delete is posted with Activo 1 and toggles the car, so the row must end with Activo 0.
    assertTrue(program.post("catalogs/autos/delete.html", "IdAuto", id, "Activo", "1").body().contains("Se ha bloqueado/desbloqueado el auto correctamente."));
    assertEquals("0", Program.sql("Select Activo From sicopdb.Autos Where IdAuto = ?", id));
  }
}
