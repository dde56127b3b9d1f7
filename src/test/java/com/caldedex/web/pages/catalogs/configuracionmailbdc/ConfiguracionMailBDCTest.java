/*
 * Posts Add twice with the same brand and template, expecting one row marked for appointments.
 * Then it posts Delete and expects every Tipo M row for that brand to be gone.
 */
package com.caldedex.web.pages.catalogs.configuracionmailbdc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The BDC mailing settings: a brand's appointment template is added once, then removed. */
class ConfiguracionMailBDCTest
{
  @Test
  void brandTemplateIsAddedOnceAndDeleted() throws Exception
  {
    Program program = new Program();
    String marca = "T12MB" + System.currentTimeMillis() % 100000;
    String table = "sicop_distribuidor_demo.configuracionplantillas";

    program.signIn(Program.USER, Program.PASSWORD);
    // Adding the same data twice shows the second Add does not create a duplicate.
    for (int i = 0; i < 2; i++)
      program.post("catalogs/configuracionmailbdc/addplantillas.html", "Tipo", "Marca", "Button", "Add", "OptionType", "1", "IdMarca1", "PL1", "IdMarcaDig1", marca);
    assertEquals("1", Program.sql("Select Count(*) From " + table + " Where Tipo = 'M' And Id = ? And Cita = '1' And IdPlantilla = 'PL1'", marca));

    // The Delete button post carries idM 1 and must remove the row added above.
    program.post("catalogs/configuracionmailbdc/addplantillas.html", "Tipo", "Marca", "Button", "Delete", "OptionType", "1", "idM", "1", "IdMarca1", "PL1", "IdMarcaDig1", marca);
    assertEquals("0", Program.sql("Select Count(*) From " + table + " Where Tipo = 'M' And Id = ?", marca));
  }
}
