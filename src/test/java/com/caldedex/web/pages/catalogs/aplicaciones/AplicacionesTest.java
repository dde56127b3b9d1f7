/*
 * Tests the applications catalog two ways. One test adds an application to a new module through
 * insert.html, sees it listed with the module's name and retitles it through update.html. The
 * other adds an application from a position's form, which must also relate it to that position.
 * Module and position keys come from the clock, so the lookups by title or position find only this
 * run's rows.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The applications catalog: an application added to a module, listed with its module's name, then retitled. */
class AplicacionesTest
{
  @Test
  void applicationIsAddedListedWithItsModuleAndUpdated() throws Exception
  {
    Program program = new Program();
    String modulo = "T12AP" + System.currentTimeMillis() % 100000;
    String titulo = "App " + modulo;

    // The module is created first so that the list can show its name next to the application.
    Program.sql("Insert Into sicopbdc.Modulos (IdModulo, Nombre, Activo) Values (?, ?, 1)", modulo, "Modulo " + modulo);
    program.signIn(Program.USER, Program.PASSWORD);
    String inserted = program.post("catalogs/aplicaciones/insert.html", "Titulo", titulo, "Nombre", "app" + modulo, "IdModulo", modulo, "Activo", "1",
        "Ubicacion", "app/index.html", "Descripcion", "Prueba").body();
    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    // IdAplicacion is assigned by the server, so the row is found through its unique title.
    String id = Program.sql("Select IdAplicacion From sicopbdc.Aplicaciones Where Titulo = ?", titulo);
    assertNotNull(id);
    String index = program.get("catalogs/aplicaciones/index.html").body();
    assertTrue(index.contains(titulo) && index.contains("Modulo " + modulo), index);

    // The update also posts Activo 0, but only the new title is asserted.
    program.post("catalogs/aplicaciones/update.html", "IdAplicacion", id, "Titulo", "Otra " + titulo, "IdModulo", modulo, "Activo", "0");
    assertEquals("Otra " + titulo, Program.sql("Select Titulo From sicopbdc.Aplicaciones Where IdAplicacion = ?", id));
  }

  @Test
  void applicationAddedFromAPositionIsRelatedToIt() throws Exception
  {
    Program program = new Program();
    String puesto = "T3P" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicopbdc.Puestos (IdPuesto, Nombre, Activo) Values (?, ?, '1')", puesto, "Puesto " + puesto);
    program.signIn(Program.USER, Program.PASSWORD);
    // The add form is fetched for the position and handed to Program.form. The test posts no
    // IdPuesto itself, so the relation to the position must come from that form.
    String form = program.get("catalogs/aplicaciones/addEnPuestos.html?IdPuesto=" + puesto).body();
    String saved = program.post("catalogs/aplicaciones/insertRelationPuestoAplicaciones.html", Program.form(form, "Titulo", "App " + puesto, "Nombre", "app" + puesto,
        "IdModulo", "DEMMOD01", "Activo", "1", "Ubicacion", "app/index.html")).body();
    // The response must report a successful save before the database is queried.
    assertTrue(saved.contains("Guardado exitoso"), saved);
    // The relation row in PuestosAplicaciones is how the new application is found.
    String id = Program.sql("Select IdAplicacion From sicopbdc.PuestosAplicaciones Where IdPuesto = ?", puesto);
    assertEquals("App " + puesto, Program.sql("Select Titulo From sicopbdc.Aplicaciones Where IdAplicacion = ?", id));
    // The position's edit page must list the new application's title.
    assertTrue(program.get("seguridad/puestos/edit.html?IdPuesto=" + puesto).body().contains("App " + puesto));
  }
}
