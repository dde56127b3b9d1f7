/*
 * Seeds a fixed dealer after deleting any leftover row, opens its edit form, and posts new address
 * and coordinates. It then checks the stored street, postal code and latitude and the list page,
 * and deletes the dealer.
 */
package com.caldedex.web.pages.catalogs.corporativo.distribuidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The brand's dealers: a dealer's address and location are edited and saved, and the list shows them. */
class DistribuidorTest
{
  @Test
  void dealerAddressIsEditedAndListed() throws Exception
  {
    Program program = new Program();
    String id = "TST11D";
    // An eight-digit suffix makes the street unique to this run, so finding it in the list proves
    // the update.
    String calle = "Av. Prueba " + System.currentTimeMillis() % 100000000;

    Program.sql("Delete From sicopdb.distribuidores Where IdDistribuidor = ?", id);
    Program.sql("Insert Into sicopdb.distribuidores (IdDistribuidor, Nombre, IdMarca, Activo) Values (?, 'Distribuidor de prueba 11', 'DEM', 1)", id);

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String form = program.get("catalogs/corporativo/distribuidor/edit.html?IdDistribuidor=" + id).body();
    assertTrue(form.contains("Distribuidor de prueba 11"), form);

    // Longitude and latitude are sent as decimal text, as the form would send them.
    String updated = program.post("catalogs/corporativo/distribuidor/update.html", "IdDistribuidor", id, "Calle", calle, "Colonia", "Centro",
        "CodigoPostal", "06000", "Delegacion", "Cuauhtemoc", "Longitud", "-99.13", "Latitud", "19.43").body();
    assertTrue(updated.contains("Se ha actualizado el distribuidor correctamente."), updated);
    assertEquals(calle, Program.sql("Select Calle From sicopdb.distribuidores Where IdDistribuidor = ?", id));
    // Stored as text, the postal code keeps its leading zero, 06000.
    assertEquals("06000", Program.sql("Select CodigoPostal From sicopdb.distribuidores Where IdDistribuidor = ?", id));
    assertEquals("19.43", Program.sql("Select Latitud From sicopdb.distribuidores Where IdDistribuidor = ?", id));
    assertTrue(program.get("catalogs/corporativo/distribuidor/index.html").body().contains(calle));

    // Removes the seeded dealer once the checks pass.
    Program.sql("Delete From sicopdb.distribuidores Where IdDistribuidor = ?", id);
  }
}
