/*
 * Adds an evaluation type through the target of its add form, finds it in the list and on its edit
 * page, then updates it. Each step is checked against sicopbdc.TiposDeEvaluacion. The row is found
 * by a clock-based title, because its key is read back from the table.
 */
package com.caldedex.web.pages.call.center.catalogs.tiposdeevaluacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call centre's evaluation types: one added with a key of its own, listed, then edited. */
class TiposDeEvaluacionTest
{
  @Test
  void evaluationTypeIsAddedListedAndUpdated() throws Exception
  {
    Program program = new Program();
    String titulo = "Tipo " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    // The add page's form must post to the insert page that the next step calls.
    assertTrue(program.get("call/center/catalogs/tiposdeevaluacion/add.html").body().contains("/call/center/catalogs/tiposdeevaluacion/insert.html"));

    String inserted = program.post("call/center/catalogs/tiposdeevaluacion/insert.html", "Titulo", titulo, "Observaciones", "Prueba",
        "Estilo", "2", "Activo", "1").body();
    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    String id = Program.sql("Select IdTipoDeEvaluacion From sicopbdc.TiposDeEvaluacion Where Titulo = ?", titulo);
    assertNotNull(id);
    // Estilo is stored as sent.
    assertEquals("2", Program.sql("Select Estilo From sicopbdc.TiposDeEvaluacion Where IdTipoDeEvaluacion = ?", id));
    assertTrue(program.get("call/center/catalogs/tiposdeevaluacion/index.html").body().contains(titulo));

    assertTrue(program.get("call/center/catalogs/tiposdeevaluacion/edit.html?IdTipoDeEvaluacion=" + id).body().contains(titulo));
    // The update changes the title and style and also sends Activo 0. The test reads back only the
    // title and the style.
    String updated = program.post("call/center/catalogs/tiposdeevaluacion/update.html", "IdTipoDeEvaluacion", id, "Titulo", titulo + " B",
        "Observaciones", "Prueba", "Estilo", "3", "Activo", "0").body();
    assertTrue(updated.contains("El registro fue guardado."), updated);
    assertEquals(titulo + " B", Program.sql("Select Titulo From sicopbdc.TiposDeEvaluacion Where IdTipoDeEvaluacion = ?", id));
    // A style of 3 here, against 2 at insert, shows the update reached the row.
    assertEquals("3", Program.sql("Select Estilo From sicopbdc.TiposDeEvaluacion Where IdTipoDeEvaluacion = ?", id));
  }
}
