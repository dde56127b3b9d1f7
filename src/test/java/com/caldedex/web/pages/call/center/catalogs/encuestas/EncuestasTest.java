/*
 * Seeds a survey type in the brand database, then inserts a survey through the page, finds its key
 * by title, and checks that the list shows the title with the type name. The edit page's form is
 * posted again with only the attempts changed, and one concatenated query checks attempts,
 * description, type and active flag together. The delete page then blocks the survey, which leaves
 * the row with Activo 0.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The surveys (of the brand, for a brand user): one added with a key of its own, listed with its type, edited, then blocked. */
class EncuestasTest
{
  @Test
  void surveyIsAddedUpdatedAndBlocked() throws Exception
  {
    Program program = new Program();
    String titulo = "Encuesta T09 " + System.currentTimeMillis() % 100000000;

    // The Not Exists guard adds the type only when its key is absent, so later runs reuse it.
    Program.sql("Insert Into sicop_marca_demo.TiposDeEncuesta (IdTipoEncuesta, Nombre) Select 'T09TE', 'Tipo T09' From Dual "
        + "Where Not Exists (Select 1 From sicop_marca_demo.TiposDeEncuesta Where IdTipoEncuesta = 'T09TE')");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String inserted = program.post("call/center/catalogs/encuestas/insert.html", "Titulo", titulo, "Descripcion", "Uno",
        "IdTipoEncuesta", "T09TE", "Intentos", "3", "Activo", "1").body();
    assertTrue(inserted.contains("Registro insertado correctamente."), inserted);
    String id = Program.sql("Select IdEncuesta From sicop_marca_demo.Encuestas Where Titulo = ?", titulo);
    assertNotNull(id);
    String index = program.get("call/center/catalogs/encuestas/index.html").body();
    assertTrue(index.contains(titulo) && index.contains("Tipo T09"), index);

    String edit = program.get("call/center/catalogs/encuestas/edit.html?IdEncuesta=" + id).body();
    program.post("call/center/catalogs/encuestas/update.html", Program.form(edit, "Intentos", "5"));
    // Expects 5 from the edit, Uno from the insert, and T09TE and 1 unchanged, separated by
    // spaces.
    assertEquals("5 Uno T09TE 1", Program.sql("Select Concat(Intentos, ' ', Descripcion, ' ', IdTipoEncuesta, ' ', Activo) From sicop_marca_demo.Encuestas Where IdEncuesta = ?", id));

    String blocked = program.post("call/center/catalogs/encuestas/delete.html", "IdEncuesta", id).body();
    assertTrue(blocked.contains("Registro bloqueado correctamente."), blocked);
    assertEquals("0", Program.sql("Select Activo From sicop_marca_demo.Encuestas Where IdEncuesta = ?", id));
  }
}
