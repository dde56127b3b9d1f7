/*
 * Checks that the interfaces catalog shows the dealers joined to the signed-in user's interface.
 * It copies a user per run, links it to an interface and seeds dealers in sicopdb before signing
 * in. The first test contrasts a dealer of the user's interface with one of another interface, in
 * both the list and the summary. The other two add a dealer through the form, one for a copied
 * user and one for the seed user. They check the join row, the leads row with its IDU, and the
 * list.
 */
package com.caldedex.web.pages.catalogs.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The interfaces catalog: the dealers joined to the signed-in user's interface are listed with who registered them; others are left out. */
class CatalogoInterfacesTest
{
  @Test
  void dealersOfTheUsersInterfaceAreListed() throws Exception
  {
    Program program = new Program();
    // Six clock digits, e.g. "T16U345678"; the copied user signs in with this id's mail address.
    String user = "T16U" + System.currentTimeMillis() % 1000000;

    // Cleaning before as well as after removes rows an earlier run left under the fixed T16 ids.
    clean();
    try
    {
      Program.copyUser(user, user + "@caldedex.local");
      // The user is linked only to T16IF1; T16IF2 exists so that a dealer joined to another
      // interface can be shown to be left out.
      Program.sql("Insert Into sicopdb.InterfacesUsuarios (IdUsuario, IdInterfaz) Values (?, 'T16IF1')", user);
      Program.sql("Insert Into sicopdb.interfaces (IdInterfaz, Nombre, Activo) Values ('T16IF1', 'Portal T16', '1'), ('T16IF2', 'Otro T16', '1')");
      Program.sql("Insert Into sicopdb.basesdedatos (IdBaseDeDatos, Nombre) Values ('T16BD', 'sicop_distribuidor_demo')");
      Program.sql("Insert Into sicopdb.distribuidores (IdDistribuidor, Nombre, Activo, IdBaseDeDatos) Values "
          + "('T16D1', 'Agencia Uno T16', 1, 'T16BD'), ('T16D2', 'Agencia Dos T16', 1, 'T16BD')");
      // T16D1 joins the user's interface with Status 2 and T16D2 joins the other with Status 0;
      // both are recorded as created by DEM001001.
      Program.sql("Insert Into sicopdb.distribuidoresinterfaces (IdDistribuidor, IdInterfaz, IdCreado, FechaRegistro, Status) Values "
          + "('T16D1', 'T16IF1', 'DEM001001', '2026-03-04 10:00:00', '2'), ('T16D2', 'T16IF2', 'DEM001001', '2026-03-04 10:00:00', '0')");

      program.signIn(user + "@caldedex.local", Program.PASSWORD);
      String index = program.get("catalogs/interfaces/index.html").body();
      // The list must show the dealer, the name of the user who registered it and the registration
      // date.
      assertTrue(index.contains("Agencia Uno T16") && index.contains("Usuario Demo") && index.contains("2026-03-04"), index);
      assertTrue(index.contains("Producci"), index);
      assertFalse(index.contains("Agencia Dos T16"), index);

      assertTrue(program.get("catalogs/interfaces/summary.html?IdDistribuidor=T16D1").body().contains("Nombre: Agencia Uno T16"));
      // A dealer outside the user's interface gets the no-record message instead of a summary.
      assertTrue(program.get("catalogs/interfaces/summary.html?IdDistribuidor=T16D2").body().contains("No existe un registro asociado"));
    }
    finally
    {
      clean();
    }
  }

  @Test
  void dealerAddedToTheUsersInterfaceKeepsItsLeadsData() throws Exception
  {
    Program program = new Program();
    // One clock value gives the user id and the database id, and with D appended the dealer id.
    String id = "T3I" + System.currentTimeMillis() % 1000000, dealer = id + "D";

    Program.copyUser(id, id + "@caldedex.local");
    // The Leads interface is inserted only when the seed lacks it, so the row is shared with the
    // third test and is not deleted here.
    Program.sql("Insert Into sicopdb.interfaces (IdInterfaz, Nombre, Activo) Select 'MX00000002', 'Leads', '1' From Dual Where Not Exists (Select 1 From sicopdb.interfaces Where IdInterfaz = 'MX00000002')");
    Program.sql("Insert Into sicopdb.InterfacesUsuarios (IdUsuario, IdInterfaz) Values (?, 'MX00000002')", id);
    Program.sql("Insert Into sicopdb.basesdedatos (IdBaseDeDatos, Nombre) Values (?, 'sicop_distribuidor_demo')", id);
    Program.sql("Insert Into sicopdb.distribuidores (IdDistribuidor, Nombre, Activo, IdBaseDeDatos) Values (?, ?, 1, ?)", dealer, "Agencia " + id, id);
    program.signIn(id + "@caldedex.local", Program.PASSWORD);
    String form = program.get("catalogs/interfaces/add.html").body();
    // The form must offer brand DEM, and the brand dependency must answer with the demo dealer as
    // an option for IdDistribuidor.
    assertTrue(form.contains("<option value=\"DEM\">") && program.post("dependencies/prospectos/marcas.html", "IdMarca", "DEM", "ResponseContainerId", "IdDistribuidor").body().contains("'DEM001'"), form);
    // PublicarGuardar=2 travels in the URL, while the form's fields go with the brand, dealer,
    // status and the Leads fields IDU and Agencia.
    program.post("catalogs/interfaces/insert.html?PublicarGuardar=2", Program.form(form, "IdMarca", "DEM", "IdDistribuidor", dealer, "Status", "1", "IDU", "IDU" + id, "Agencia", "Agencia " + id));
    // The IDU is stored per dealer and interface in interfacesleadssm, apart from the join row
    // checked next.
    assertEquals("IDU" + id, Program.sql("Select IDU From sicopdb.interfacesleadssm Where IdDistribuidor = ? And IdInterfaz = 'MX00000002'", dealer));
    assertEquals("MX00000002", Program.sql("Select IdInterfaz From sicopdb.distribuidoresinterfaces Where IdDistribuidor = ?", dealer));
    assertTrue(program.get("catalogs/interfaces/index.html").body().contains("Agencia " + id));
    // The edit form must show the stored IDU again in its IDU control.
    assertEquals("IDU" + id, Program.control(program.get("catalogs/interfaces/edit.html?IdDistribuidor=" + dealer).body(), "IDU"));
    Program.sql("Delete From sicopdb.distribuidores Where IdDistribuidor = ?", dealer);
  }

  /** On the seed as it ships, the demo user's interface (MX00000002): a dealer added is stored under it and listed. */
  @Test
  void dealerAddedByTheSeedUserIsListed() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    try
    {
      // The seed user's own interface is used as shipped, with the seed dealer DEM001.
      program.post("catalogs/interfaces/insert.html?PublicarGuardar=2", Program.form(program.get("catalogs/interfaces/add.html").body(),
          "IdMarca", "DEM", "IdDistribuidor", "DEM001", "Status", "1", "IDU", "IDU-DEM", "Agencia", "Agencia Demo"));
      assertEquals("IDU-DEM", Program.sql("Select IDU From sicopdb.interfacesleadssm Where IdDistribuidor = 'DEM001' And IdInterfaz = 'MX00000002'"));
      assertTrue(program.get("catalogs/interfaces/index.html").body().contains("Distribuidor Demo"));
    }
    finally
    {
      // Both rows this test adds are removed even when an assertion fails, so the seed is left as
      // it was.
      Program.sql("Delete From sicopdb.distribuidoresinterfaces Where IdDistribuidor = 'DEM001' And IdInterfaz = 'MX00000002'");
      Program.sql("Delete From sicopdb.interfacesleadssm Where IdDistribuidor = 'DEM001' And IdInterfaz = 'MX00000002'");
    }
  }

  /**
   * Deletes each row the first test creates, matched by fixed ids and prefixes; T16D_ matches T16D
   * plus any one character, so T16D1 and T16D2.
   */
  private static void clean() throws Exception
  {
    Program.sql("Delete From sicopdb.InterfacesUsuarios Where IdInterfaz Like 'T16IF%'");
    Program.sql("Delete From sicopdb.interfaces Where IdInterfaz Like 'T16IF%'");
    Program.sql("Delete From sicopdb.basesdedatos Where IdBaseDeDatos = 'T16BD'");
    Program.sql("Delete From sicopdb.distribuidores Where IdDistribuidor Like 'T16D_'");
    Program.sql("Delete From sicopdb.distribuidoresinterfaces Where IdDistribuidor Like 'T16D_'");
  }
}
