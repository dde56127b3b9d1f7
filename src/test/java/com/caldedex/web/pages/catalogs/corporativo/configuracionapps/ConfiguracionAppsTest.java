/*
 * Edits a fixed app menu item for user type 3. The row is deleted before seeding and again at the
 * end, so reruns start clean. The update must write the title, help, order and state into the
 * prospect columns, leave the general order untouched, and store sinImagen when no image was sent.
 * A second post names a file never uploaded and must be refused without changing the image.
 */
package com.caldedex.web.pages.catalogs.corporativo.configuracionapps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The app's menu: a menu item is edited for prospects; its title, help, order and state are saved under that user type; an image never uploaded is refused. */
class ConfiguracionAppsTest
{
  @Test
  void menuItemIsEditedForProspects() throws Exception
  {
    Program program = new Program();
    String id = "TST11M";
    // A new title on each run proves the update actually wrote, rather than matching a value left
    // from an earlier run.
    String titulo = "Menu " + System.currentTimeMillis() % 100000000;

    // A failed earlier run may have skipped the final delete, so the row is removed before
    // seeding.
    Program.sql("Delete From sicopbdc.configuracionapps Where IdMenu = ? And IdMarca = 'DEM'", id);
    // Orden and OrdenProspecto both start at 1, so an update can be traced to the column it
    // changed.
    Program.sql("Insert Into sicopbdc.configuracionapps (IdMarca, IdMenu, IdAplicacion, Titulo, Orden, Activo, OrdenProspecto, ActivoProspecto) "
        + "Values ('DEM', ?, 'TST11A', 'Menu de prueba 11', '1', '1', '1', '1')", id);

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String form = program.get("catalogs/corporativo/configuracionapps/edit.html?IdMenu=" + id + "&tipoUsuario=3").body();
    assertTrue(form.contains("Menu de prueba 11"), form);

    String updated = program.post("catalogs/corporativo/configuracionapps/update.html", "tipoUsuario", "3", "IdMenu", id, "IdMarca", "DEM", "TemporalId", "1",
        "Titulo", titulo, "Descripcion", "Descripcion 11", "Orden", "7", "Activo", "0", "Ayuda", "Ayuda 11").body();
    assertTrue(updated.contains("Se ha actualizado la configuracion del App correctamente."), updated);
    assertEquals(titulo, Program.sql("Select Titulo From sicopbdc.configuracionapps Where IdMenu = ? And IdMarca = 'DEM'", id));
    assertEquals("Ayuda 11", Program.sql("Select Ayuda From sicopbdc.configuracionapps Where IdMenu = ? And IdMarca = 'DEM'", id));
    // Orden 7 and Activo 0 were posted for user type 3, and they land in the prospect columns.
    assertEquals("7", Program.sql("Select OrdenProspecto From sicopbdc.configuracionapps Where IdMenu = ? And IdMarca = 'DEM'", id));
    assertEquals("0", Program.sql("Select ActivoProspecto From sicopbdc.configuracionapps Where IdMenu = ? And IdMarca = 'DEM'", id));
    // The general Orden stays at 1, so type 3 must not write the other user type's columns.
    assertEquals("1", Program.sql("Select Orden From sicopbdc.configuracionapps Where IdMenu = ? And IdMarca = 'DEM'", id));
    assertEquals("sinImagen", Program.sql("Select Imagen From sicopbdc.configuracionapps Where IdMenu = ? And IdMarca = 'DEM'", id));

    String notUploaded = program.post("catalogs/corporativo/configuracionapps/update.html", "tipoUsuario", "3", "IdMenu", id, "IdMarca", "DEM", "TemporalId", "1",
        "Titulo", titulo, "Descripcion", "Descripcion 11", "Orden", "7", "Activo", "0", "Ayuda", "Ayuda 11", "RequestFileName", "t11.jpg").body();
    // The error text must appear and the success text must not, so a partial save would be caught.
    assertTrue(notUploaded.contains("Error al subir la imagen.") && !notUploaded.contains("correctamente"), notUploaded);
    // The image column keeps its earlier value after the refused upload.
    assertEquals("sinImagen", Program.sql("Select Imagen From sicopbdc.configuracionapps Where IdMenu = ? And IdMarca = 'DEM'", id));

    // Removes the seeded row once the checks pass.
    Program.sql("Delete From sicopbdc.configuracionapps Where IdMenu = ? And IdMarca = 'DEM'", id);
  }
}
