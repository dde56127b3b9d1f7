/*
 * Seeds one MDM account with TipoUsuario 0 in the dealer's configuracionmdm table and opens the
 * MDM form. It posts the form with the account's id in IdMDMSelectedHidden and TipoUsuario 1, then
 * reads the row back. TipoProceso is add, yet the post names the seeded id, and the test expects
 * that same row's name and user type to change.
 */
package com.caldedex.web.pages.datos.distribuidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The dealer's MDM accounts (datos/distribuidor/configuracion/mdm.html): an account edited through the form keeps the user type chosen. */
class ConfiguracionMDMTest
{
  @Test
  void editedAccountKeepsTheUserTypeChosen() throws Exception
  {
    Program program = new Program();
    String id = "H4M" + (System.nanoTime() % 1000000);
    String table = "sicop_distribuidor_demo.configuracionmdm";

    Program.sql("Insert Into " + table + " (IdMDM, Nombre, Usuario, eMail, TipoUsuario, Activo) Values (?, 'Cuenta', 'mdm', 'mdm@ejemplo.mx', '0', '1')", id);
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("datos/distribuidor/configuracion/mdm.html?ResponseContainerId=MDMDisplay").body();

    // The address is sent in two parts, eMailMDM and DominioMDM.
    program.post("datos/distribuidor/configuracion/mdm.html", Program.form(form, "TipoProceso", "add", "IdMDMSelectedHidden", id, "NombreMDM", "Cuenta " + id,
        "eMailMDM", "mdm", "DominioMDM", "ejemplo.mx", "TipoUsuario", "1"));

    assertEquals("Cuenta " + id, Program.sql("Select Nombre From " + table + " Where IdMDM = ?", id));
    assertEquals("1", Program.sql("Select TipoUsuario From " + table + " Where IdMDM = ?", id));
  }
}
