/*
 * Seeds two fields in one fresh group, one active and one inactive, then posts that group as
 * condition 3's table. Only the active field may come back as an option.
 */
package com.caldedex.web.pages.srt.dependencies;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Choosing a table of a filter condition fills the field list with that table's active, selectable fields. */
class DependenciesTest
{
  @Test
  void theFieldListHoldsTheGroupsActiveFields() throws Exception
  {
    Program program = new Program();
    String grupo = "T19G" + System.currentTimeMillis() % 1000000;

    // Both fields share table T19T and the group and differ only in Activo, so the inactive one
    // must be filtered out.
    Program.sql("Insert Into sicop_distribuidor_demo.campos (IdCampo, Titulo, IdTabla, Grupo, Seleccionable, Activo) Values (?, 'Color de agenda', 'T19T', ?, '1', '1')", grupo + "A", grupo);
    Program.sql("Insert Into sicop_distribuidor_demo.campos (IdCampo, Titulo, IdTabla, Grupo, Seleccionable, Activo) Values (?, 'Campo inactivo', 'T19T', ?, '1', '0')", grupo + "B", grupo);
    program.signIn(Program.USER, Program.PASSWORD);

    // IdTablaSelect names Tabla3 as the parameter carrying the group, and IXParameter 3 selects
    // the condition whose controls the script fills.
    HttpResponse<String> campos = program.post("srt/dependencies/camposcondicion.html", "IdTablaSelect", "Tabla3", "Tabla3", grupo, "IXParameter", "3");

    // Choosing a table must also clear condition 3's value.
    assertTrue(campos.body().contains("setControlValue(w, cn, 'Valor3', '')"), campos.body());
    assertTrue(campos.body().contains("addOption(w, cn, '" + grupo + "A', 'Color de agenda')"), campos.body());
    assertFalse(campos.body().contains(grupo + "B"), campos.body());
  }
}
