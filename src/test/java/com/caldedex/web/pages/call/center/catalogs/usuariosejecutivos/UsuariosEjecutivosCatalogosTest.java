/*
 * Seeds one row into each catalog an executive can be given, all tied to dealer DEM001 or brand
 * DEM. It then signs in and checks that the add form and four tabs of the new executive list those
 * rows. Catalog keys are the timestamped id plus one letter (V, C, R, I, J), so each run's rows
 * are told apart from rows left by earlier runs.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * The executive's form and tabs list what may be given to the executive: the dealer's profiles and sale types, the
 * brand's first-contact types and roles (name and description), and the dealer's active used-car sites.
 */
class UsuariosEjecutivosCatalogosTest
{
  @Test
  void theExecutiveTabsListTheCatalogs() throws Exception
  {
    Program program = new Program();
    // Up to seven digits of the clock keep the executive and its derived catalog keys unique per
    // run.
    String id = "H4U" + System.currentTimeMillis() % 10000000;

    Program.sql("Insert Into sicopbdc.Ejecutivos (IdEjecutivo, Nombre, Paterno, IdPuesto, Activo, IdDistribuidor, IdGrupo) Values (?, 'Eje', ?, 'PR001', 1, 'DEM001', '')", id, id);
    // Insert Ignore keeps the fixed profile id '24' from failing when an earlier run already
    // inserted it.
    Program.sql("Insert Ignore Into sicop_distribuidor_demo.Perfiles (IdPerfil, Nombre, Activo) Values ('24', 'Perfil H4', '1')");
    Program.sql("Insert Into sicop_distribuidor_demo.ListaDeTiposDeVenta (IdTipoDeVenta, Nombre, Marca, Activo) Values (?, ?, 'Demo', '1')", id + "V", "Venta " + id);
    Program.sql("Insert Into sicop_marca_demo.TiposDePrimerContacto (IdTipoPrimerContacto, Nombre, Activo, IdMarca, Postventa, Seleccionable) Values (?, ?, '1', 'DEM', 0, 1)",
        id + "C", "Contacto " + id);
    Program.sql("Insert Into sicop_marca_demo.Roles (IdRol, Nombre, Descripcion, Activo, bpm) Values (?, ?, 'Cierra ventas', '1', 1)", id + "R", "Rol " + id);
    Program.sql("Insert Into sicop_marca_demo.PuestosActividades (IdPuesto, IdTipoActividadDetalle) Values (?, '')", id + "R");
    Program.sql("Insert Into sicopdb.Interfaces (IdInterfaz, Nombre, Activo, Aseguradora) Values (?, ?, '1', 0), (?, ?, '0', 0)", id + "I", "Sitio " + id, id + "J", "Cerrado " + id);
    Program.sql("Insert Into sicopdb.DistribuidoresInterfaces (IdDistribuidor, IdInterfaz, ActivoInterfaz) Values ('DEM001', ?, 1), ('DEM001', ?, 1)", id + "I", id + "J");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String form = program.get("call/center/catalogs/usuariosejecutivos/add.html").body();
    assertTrue(form.contains("Perfil H4"), form);
    // One template serves every tab: %s takes the tab page name, so tiposdeventa gives
    // call/center/catalogs/usuariosejecutivos/tiposdeventa.html with the same query.
    String base = "call/center/catalogs/usuariosejecutivos/%s.html?ResponseContainerId=Tab&IdEjecutivo=" + id;
    String ventas = program.get(String.format(base, "tiposdeventa")).body();
    assertTrue(ventas.contains("Venta " + id), ventas);
    String contactos = program.get(String.format(base, "tiposdeprimercontacto")).body();
    assertTrue(contactos.contains("Contacto " + id), contactos);
    String roles = program.get(String.format(base, "roles")).body();
    // A role is listed as its name and its description joined by " - ".
    assertTrue(roles.contains("Rol " + id + " - Cierra ventas"), roles);
    String sitios = program.get(String.format(base, "interfaces")).body();
    assertTrue(sitios.contains("Sitio " + id), sitios);
    // The inactive site must be left out even though its dealer link is active.
    assertFalse(sitios.contains("Cerrado " + id), sitios);
  }
}
