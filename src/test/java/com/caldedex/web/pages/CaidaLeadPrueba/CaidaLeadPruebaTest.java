/*
 * One test simulates a lead arriving. It seeds a digital dealer and a car of the same brand, T20M,
 * and links the digital dealer to DEM001. The add form must offer them, and the insert must store
 * an AsignacionLead row with the car and the assignment type that were posted.
 */
package com.caldedex.web.pages.CaidaLeadPrueba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The simulated arrival of a lead: the form offers the dealer's digital dealers and their brand's cars; the lead is stored for assignment. */
class CaidaLeadPruebaTest
{
  @Test
  void simulatedLeadIsStored() throws Exception
  {
    Program program = new Program();
    // The name is Lead plus the clock mod 100000000, at most eight digits; the lookups below find
    // this run's row by it.
    String nombre = "Lead" + System.currentTimeMillis() % 100000000;

    // Insert Ignore lets later runs reuse the rows already there.
    Program.sql("Insert Ignore Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdMarca) Values ('T20999', 'Digital T20', 1, 'T20M')");
    // The link is checked by count first, so it is inserted only once across runs.
    if (Program.sql("Select Count(*) From sicopdb.DistribuidoresDigitales Where IdDistribuidorDigital = 'T20999'").equals("0"))
      Program.sql("Insert Into sicopdb.DistribuidoresDigitales (IdDistribuidor, IdDistribuidorDigital) Values ('DEM001', 'T20999')");
    // The car shares brand T20M with the digital dealer, which is what lets the form list it
    // beside that dealer.
    Program.sql("Insert Ignore Into sicopdb.Autos (IdAuto, Nombre, IdMarca, Activo) Values ('T20AUTOM', 'Auto Digital T20', 'T20M', 1)");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String form = program.get("CaidaLead/add.html").body();
    // One check covers both seeded names, the demo dealer and the insert action, and prints the
    // whole form if any of them is missing.
    assertTrue(form.contains("Digital T20") && form.contains("Auto Digital T20") && form.contains("Distribuidor Demo") && form.contains("/CaidaLead/insert.html"), form);

    // tipoasignacion carries the digital dealer's key, and idtipoasignacion 1 goes with it.
    String inserted = program.post("CaidaLead/insert.html", "IdDistribuidor", "DEM001", "idtipoasignacion", "1", "tipoasignacion", "T20999", "IdAuto", "T20AUTOM",
        "Nombre", nombre, "paterno", "Prueba", "telefono", "5550001111", "email", nombre + "@caldedex.local", "PublicarGuardar", "2").body();
    // Success means the response leads back to add.html with no error text.
    assertTrue(inserted.contains("CaidaLead/add.html") && !inserted.contains("Ocurrio un error"), inserted);
    assertEquals("T20AUTOM", Program.sql("Select IdAuto From sicop_distribuidor_demo.AsignacionLead Where Nombre = ?", nombre));
    assertEquals("5550100000", Program.sql("Select Movil From sicop_distribuidor_demo.AsignacionLead Where Nombre = ?", nombre));
    assertEquals("T20999", Program.sql("Select TipoAsignacion From sicop_distribuidor_demo.AsignacionLead Where Nombre = ?", nombre));
  }
}
