/*
 * Seeds one system in the sicopbdc catalog with a single module, application and action, each row
 * pointing to its parent by id. The test then checks the list, the tree and the summary pages for
 * them. The system is inserted with Activo '0', so its summary is expected to show "No". An id
 * with no inserted row checks the summary's message for a missing record.
 */
package com.caldedex.web.pages.system.design;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The system design: systems listed, one system's tree of modules, applications and actions, and its summary. */
class DesignTest
{
  @Test
  void systemIsListedDrawnAsATreeAndSummarized() throws Exception
  {
    Program program = new Program();
    // The suffixes M, A and C derive each child's id from the system's, so the four ids belong
    // together and change with every run.
    String id = "T20S" + System.currentTimeMillis() % 100000000;

    Program.sql("Insert Into sicopbdc.Sistemas (IdSistema, Nombre, Descripcion, Activo) Values (?, ?, 'Sistema de prueba', '0')", id, "Sistema " + id);
    Program.sql("Insert Into sicopbdc.Modulos (IdModulo, Nombre, Descripcion, Activo, IdSistema) Values (?, ?, 'Modulo', '1', ?)", id + "M", "Modulo " + id, id);
    Program.sql("Insert Into sicopbdc.Aplicaciones (IdAplicacion, Titulo, IdModulo, Descripcion) Values (?, ?, ?, 'App')", id + "A", "Aplicacion " + id, id + "M");
    Program.sql("Insert Into sicopbdc.Accionables (IdAccionable, Titulo, IdAplicacion, Descripcion) Values (?, ?, ?, 'Boton')", id + "C", "Accionable " + id, id + "A");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    assertTrue(program.get("system/design/index.html").body().contains("Sistema " + id));
    String tree = program.get("system/design/edit.html?IdSistema=" + id).body();
    // The tree page is expected to show all four levels, which holds only if each child row's
    // parent id matches the row above it.
    assertTrue(tree.contains("Sistema " + id) && tree.contains("Modulo " + id) && tree.contains("Aplicacion " + id) && tree.contains("Accionable " + id), tree);

    String summary = program.get("system/design/summary.html?IdSistema=" + id).body();
    assertTrue(summary.contains("Sistema: Sistema " + id) && summary.contains("Sistema de prueba") && summary.contains("No"), summary);
    // No row is inserted under T20none here, so the summary is expected to answer with its
    // not-found message instead of a system.
    assertTrue(program.get("system/design/summary.html?IdSistema=T20none").body().contains("Sistemas: No existe un registro asociado."));
  }
}
