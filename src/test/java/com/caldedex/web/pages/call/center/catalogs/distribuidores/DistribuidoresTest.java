/*
 * Two tests of the dealer catalogue in the shared database. The first seeds its own brand,
 * locality and dealer, checks the list and the edit page, and posts an update built by hand. The
 * second works on the seed's dealer DEM001 and builds its post from the edit page's own controls,
 * so fields the test does not name keep the values the form showed.
 */
package com.caldedex.web.pages.call.center.catalogs.distribuidores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call centre's dealers: a dealer is listed with its brand, country and locality, and its names are edited. */
class DistribuidoresTest
{
  @Test
  void dealerIsListedAndUpdated() throws Exception
  {
    Program program = new Program();
    // Here the clock is cut to five digits, so the key is T09D plus at most five digits.
    String id = "T09D" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Ignore Into sicopbdc.Marcas (IdMarca, Nombre, Activo) Values ('T09MARCA', 'Marca T09', '1')");
    Program.sql("Insert Ignore Into sicopbdc.Localidades (IdLocalidad, Nombre, IdPais) Values ('T09LOC', 'Localidad T09', 'MX')");
    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdMarca, IdPais, IdLocalidad, RazonComercial, ServicioCallCenter) "
        + "Values (?, ?, 1, 'T09MARCA', 'MX', 'T09LOC', 'Antes', '0')", id, "Distribuidor " + id);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String index = program.get("call/center/catalogs/distribuidores/index.html").body();
    assertTrue(index.contains("Distribuidor " + id) && index.contains("Localidad T09"), index);
    assertTrue(program.get("call/center/catalogs/distribuidores/edit.html?IdDistribuidor=" + id).body().contains("Antes"));

    program.post("call/center/catalogs/distribuidores/update.html", "IdDistribuidor", id, "RazonComercial", "Comercial T09",
        "RazonSocial", "Social T09", "IdLocalidad", "T09LOC", "ServicioCallCenter", "1");
    assertEquals("Comercial T09", Program.sql("Select RazonComercial From sicopbdc.Distribuidores Where IdDistribuidor = ?", id));
    // ServicioCallCenter is seeded as '0', so reading '1' shows the update wrote it.
    assertEquals("1", Program.sql("Select ServicioCallCenter From sicopbdc.Distribuidores Where IdDistribuidor = ?", id));
  }

  /** The seed's dealer is listed with the seed's locality, and its edit, opened from the list, is saved with the form's own controls. */
  @Test
  void seedDealerIsListedAndSaved() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    assertTrue(Program.row(program.get("call/center/catalogs/distribuidores/index.html").body(), ">DEM001<").contains("Ciudad de México"));
    String form = program.get("call/center/catalogs/distribuidores/edit.html?IdDistribuidor=DEM001").body();
    program.post("call/center/catalogs/distribuidores/update.html", Program.form(form, "RazonSocial", "Distribuidor Demo SA"));
    // Concat_WS joins both columns with a bar, so one query checks the new business name and that
    // the locality the form sent back is still DEMLO00001.
    assertEquals("Distribuidor Demo SA|DEMLO00001", Program.sql("Select Concat_WS('|', RazonSocial, IdLocalidad) From sicopbdc.Distribuidores Where IdDistribuidor = 'DEM001'"));
  }
}
