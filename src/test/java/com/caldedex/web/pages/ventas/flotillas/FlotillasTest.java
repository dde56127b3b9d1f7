/*
 * Seeds a prospect's business lines and products directly, then posts the fleet pages and reads
 * quantities and the sale back with SQL. The first test gives one prospect two active processes,
 * each with the same product line of 3 units. It checks that adding 2 units changes only the most
 * recent process and that a post without new units is refused and leaves the total alone. The
 * second test posts a one-car fleet sale, then checks the stored VIN and the car kept on the
 * business line.
 */
package com.caldedex.web.pages.ventas.flotillas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Adding units to a fleet line (ventas/prospectos/add/actualizarunidadesflotilla.html): the line's quantity grows in the prospect's current process. */
class FlotillasTest
{
  @Test
  void newUnitsAreAddedToTheFleetLine() throws Exception
  {
    Program program = new Program();
    String id = "T21F" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // Registro separates the two processes: N is registered now and V one day earlier, and only
    // N's line is expected to grow.
    Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdProceso, Activo, Registro) Values (?, ?, 1, Now())", id, id + "N");
    Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdProceso, Activo, Registro) Values (?, ?, 1, Now() - Interval 1 Day)", id, id + "V");
    for (String proceso : new String[] { id + "N", id + "V" })
    {
      // Both processes get the model, product and color that the post below names, so the product
      // alone cannot tell which process should change.
      Program.sql("Insert Into " + db + "ProspectosTipoProductoDeInteres (IdProspecto, IdProceso, Cantidad, Modelo, IdProducto, IdColor) Values (?, ?, 3, '2031', 'PRD', 'ROJO')", id, proceso);
      Program.sql("Insert Into " + db + "ProspectosProductos (IdProspecto, IdProceso, Cantidad, Modelo, IdProducto, IdColor) Values (?, ?, '3', '2031', 'PRD', 'ROJO')", id, proceso);
    }
    program.signIn(Program.USER, Program.PASSWORD);

    // Unidades matches the seeded quantity of 3 and numUnidadesNuevas adds 2, giving the 5 checked
    // below.
    HttpResponse<String> add = program.post("ventas/prospectos/add/actualizarunidadesflotilla.html", "IdProspecto", id, "Unidades", "3", "numUnidadesNuevas", "2",
        "Modelo", "2031", "IdProducto", "PRD", "IdColor", "ROJO", "GridVentasEspecialesRow", "0");
    // This post carries neither numUnidadesNuevas nor the product fields, so the page's validation
    // message is expected instead of an update.
    HttpResponse<String> none = program.post("ventas/prospectos/add/actualizarunidadesflotilla.html", "IdProspecto", id, "Unidades", "3");

    assertEquals(200, add.statusCode());
    assertTrue(add.body().contains("hideModalDialog"), add.body());
    assertEquals("5", Program.sql("Select Cantidad From " + db + "ProspectosTipoProductoDeInteres Where IdProspecto = ? And IdProceso = ?", id, id + "N"));
    assertEquals("5", Program.sql("Select Cantidad From " + db + "ProspectosProductos Where IdProspecto = ? And IdProceso = ?", id, id + "N"));
    // The older process V keeps its 3.
    assertEquals("3", Program.sql("Select Cantidad From " + db + "ProspectosProductos Where IdProspecto = ? And IdProceso = ?", id, id + "V"));
    assertTrue(none.body().contains("Debes ingresar la cantidad de unidades"), none.body());
    // N is checked again after the refused post: it is still 5, so the refused request changed
    // nothing.
    assertEquals("5", Program.sql("Select Cantidad From " + db + "ProspectosProductos Where IdProspecto = ? And IdProceso = ?", id, id + "N"));
  }

  /** A fleet line's sale (ventas/prospectos/add/ventaflotilla.html) keeps the sold car on the prospect's business line. */
  @Test
  void aFleetSaleKeepsTheCarOnTheBusinessLine() throws Exception
  {
    Program program = new Program();
    String id = "T21S" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // The prospect and its business line share a fixed first-contact time, and the line's process
    // ends in N.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto) Values (?, 'Flor', ?, 'DEM001001', 'DEM001', '2031-01-02 10:00:00')", id, id);
    Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdProceso, Activo, PrimerContacto) Values (?, ?, 1, '2031-01-02 10:00:00')", id, id + "N");
    program.signIn(Program.USER, Program.PASSWORD);

    // The sale's per-car fields carry the suffix 0 for the single car that total counts. The VIN
    // and IdAuto are built from the run's id, so the checks can match this run's rows.
    HttpResponse<String> venta = program.post("ventas/prospectos/add/ventaflotilla.html", "IdProspecto", id, "total", "1", "VIN0", id + "VIN", "IdAuto0", "AUT" + id,
        "Modelo0", "2031", "IdProducto0", "PRD", "IdColor0", "ROJO", "CountPart", "1", "GridVentasEspecialesMultiplesColumn", "4");

    assertTrue(venta.body().contains("hideModalDialog"), venta.body());
    assertEquals(id + "VIN", Program.sql("Select VIN From " + db + "Ventas Where IdProspecto = ?", id));
    assertEquals("AUT" + id + " 2031", Program.sql("Select Concat(IdAuto, ' ', Modelo) From " + db + "ProspectosTipoNegocio Where IdProspecto = ?", id));
  }
}
