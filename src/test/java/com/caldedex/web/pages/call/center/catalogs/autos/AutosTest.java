/*
 * Seeds a brand and a car in the shared catalogue database, checks that the car list shows the car
 * with its brand name and that its edit page shows the stored pronunciation, then saves a new
 * pronunciation. The update posts only the key and the pronunciation, and the last check shows the
 * name is left as it was.
 */
package com.caldedex.web.pages.call.center.catalogs.autos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call centre's cars: a car is listed with its brand and its pronunciation is edited. */
class AutosTest
{
  @Test
  void carIsListedAndItsPronunciationUpdated() throws Exception
  {
    Program program = new Program();
    String id = "T09A" + System.currentTimeMillis() % 100000000;

    // Insert Ignore keeps this fixed brand, which the dealer test also seeds, when the test runs
    // again.
    Program.sql("Insert Ignore Into sicopbdc.Marcas (IdMarca, Nombre, Activo) Values ('T09MARCA', 'Marca T09', '1')");
    Program.sql("Insert Into sicopbdc.Autos (IdAuto, Nombre, Activo, IdMarca, Pronunciacion) Values (?, ?, 1, 'T09MARCA', 'antes')", id, "Auto " + id);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String index = program.get("call/center/catalogs/autos/index.html").body();
    assertTrue(index.contains("Auto " + id) && index.contains("Marca T09"), index);
    assertTrue(program.get("call/center/catalogs/autos/edit.html?IdAuto=" + id).body().contains("antes"));

    String updated = program.post("call/center/catalogs/autos/update.html", "IdAuto", id, "Pronunciacion", "ao to").body();
    assertTrue(updated.contains("El registro fue guardado."), updated);
    assertEquals("ao to", Program.sql("Select Pronunciacion From sicopbdc.Autos Where IdAuto = ?", id));
    assertEquals("Auto " + id, Program.sql("Select Nombre From sicopbdc.Autos Where IdAuto = ?", id));
  }
}
