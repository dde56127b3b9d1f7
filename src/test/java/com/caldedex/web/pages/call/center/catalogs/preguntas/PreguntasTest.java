package com.caldedex.web.pages.call.center.catalogs.preguntas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The questions of a survey: one added with a key of its own and the fields it asks for, edited, then blocked. */
class PreguntasTest
{
  @Test
  void questionIsAddedWithItsFieldsUpdatedAndBlocked() throws Exception
  {
    Program program = new Program();
    String encuesta = "T09E" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo) Values (?, 'Encuesta de preguntas', '1')", encuesta);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String inserted = program.post("call/center/catalogs/preguntas/insert.html", "IdEncuesta", encuesta, "Titulo", "Pregunta uno",
        "Pregunta", "Como se entero?", "Activo", "1", "IdCampo", "T09CAMPO").body();
    String id = Program.sql("Select IdPregunta From sicop_marca_demo.EncuestasPreguntas Where IdEncuesta = ?", encuesta);
    assertNotNull(id, inserted);
    assertTrue(inserted.contains("PREGUNTA UNO"), inserted);
    assertEquals("T09CAMPO", Program.sql("Select IdCampo From sicop_marca_demo.EncuestasPreguntasCampos Where IdPregunta = ?", id));

    String updated = program.post("call/center/catalogs/preguntas/update.html", "IdEncuesta", encuesta, "IdPregunta", id, "Titulo", "Pregunta dos",
        "Pregunta", "Como se entero?", "Activo", "1", "IdCampo", "T09CAMPO").body();
    assertTrue(updated.contains("Registro actualizado correctamente"), updated);
    assertEquals("Pregunta dos", Program.sql("Select Titulo From sicop_marca_demo.EncuestasPreguntas Where IdPregunta = ?", id));

    String blocked = program.post("call/center/catalogs/preguntas/delete.html", "IdPregunta", id).body();
    assertTrue(blocked.contains("Registro bloqueado correctamente"), blocked);
    assertEquals("0", Program.sql("Select Activo From sicop_marca_demo.EncuestasPreguntas Where IdPregunta = ?", id));
  }

  /** A question with no field chosen is added all the same, and its node joins the survey's questions in the tree. */
  @Test
  void questionWithoutFieldsIsAdded() throws Exception
  {
    Program program = new Program();
    String encuesta = "H55E" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo) Values (?, 'Encuesta sin campos', '1')", encuesta);
    program.signIn(Program.USER, Program.PASSWORD);
    String inserted = program.post("call/center/catalogs/preguntas/insert.html", "IdEncuesta", encuesta, "Titulo", "Sin campos",
        "Pregunta", "Le interesa?", "Activo", "1").body();
    String id = Program.sql("Select IdPregunta From sicop_marca_demo.EncuestasPreguntas Where IdEncuesta = ?", encuesta);

    assertNotNull(id, inserted);
    assertTrue(inserted.contains("top.addTreeItem(w, cn, '" + id + "', '/images/actions/bulletlist.png', 'SIN CAMPOS', 'Le interesa?', '" + encuesta + "PRGS');"), inserted);
  }
}
