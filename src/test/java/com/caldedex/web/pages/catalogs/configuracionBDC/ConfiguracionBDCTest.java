/*
 * Seeds two MonitorBDC variables, one editable with value 5 and one not editable with value 7.
 * Only the editable one may appear in the index, and posting an update must change its value to 9.
 */
package com.caldedex.web.pages.catalogs.configuracionBDC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The BDC monitor settings: the editable ones are listed, and a value is changed. */
class ConfiguracionBDCTest
{
  @Test
  void editableSettingIsListedAndChanged() throws Exception
  {
    Program program = new Program();
    String variable = "T12CB" + System.currentTimeMillis() % 100000;
    String table = "sicop_distribuidor_demo.configuracion";

    Program.sql("Insert Into " + table + " (Proceso, Variable, Valor, Editable) Values ('MonitorBDC', ?, '5', 1), ('MonitorBDC', ?, '7', 0)", variable, variable + "X");
    program.signIn(Program.USER, Program.PASSWORD);
    String index = program.get("configuracionBDC/index.html").body();
    assertTrue(index.contains(variable), index);
    // The hidden variable's name starts with the visible one's, so the check above would also pass
    // on it; this line makes sure it is absent.
    assertFalse(index.contains(variable + "X"));

    assertTrue(program.post("configuracionBDC/update.html", "Variable", variable, "Valor", "9").body().contains("Se ha actualizado correctamente."));
    assertEquals("9", Program.sql("Select Valor From " + table + " Where Proceso = 'MonitorBDC' And Variable = ?", variable));
  }
}
