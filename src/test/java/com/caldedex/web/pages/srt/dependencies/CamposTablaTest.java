/*
 * Seeds one selectable, active field in table T33TABLA and posts its id as condition 2's chosen
 * field. The response must set IdTabla2 to that table.
 */
package com.caldedex.web.pages.srt.dependencies;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Choosing a field of a filter condition (srt/dependencies/campostabla.html) sets the condition's table to the field's table. */
class CamposTablaTest
{
  @Test
  void theConditionTakesTheFieldsTable() throws Exception
  {
    Program program = new Program();
    String campo = "T33F" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.campos (IdCampo, Titulo, IdTabla, Grupo, Seleccionable, Activo) Values (?, 'Campo T33', 'T33TABLA', 'T33G', '1', '1')", campo);
    program.signIn(Program.USER, Program.PASSWORD);

    // IXParameter is the condition index, and IdTablaSelect2 names the parameter that holds the
    // chosen field.
    String tabla = program.post("srt/dependencies/campostabla.html", "IXParameter", "2", "IdTablaSelect2", "IdCampo2", "IdCampo2", campo).body();

    assertTrue(tabla.contains("setControlValue(w, cn, 'IdTabla2', 'T33TABLA')"), tabla);
  }
}
