/*
 * Checks the survey-question catalogue in three ways. The first test makes plain posts through
 * insert, update and delete. The second uses a headless browser to add a question from a survey's
 * tree. The third reposts an edit form as scraped. Surveys and questions are seeded by SQL into
 * sicop_marca_demo, and each result is read back from there.
 */
package com.caldedex.web.pages.call.center.catalogs.preguntas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
import org.junit.jupiter.api.Test;

/** The questions of a survey: one added with a key of its own and the fields it asks for, edited, then blocked. */
class PreguntasTest
{
  @Test
  void questionIsAddedWithItsFieldsUpdatedAndBlocked() throws Exception
  {
    Program program = new Program();
    // The clock modulo 1000000 gives a short survey key that differs between runs.
    String encuesta = "T09E" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo) Values (?, 'Encuesta de preguntas', '1')", encuesta);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String inserted = program.post("call/center/catalogs/preguntas/insert.html", "IdEncuesta", encuesta, "Titulo", "Pregunta uno",
        "Pregunta", "Como se entero?", "Activo", "1", "IdCampo", "T09CAMPO").body();
    // The survey is new, so it has just one question, and the single-value query finds it.
    String id = Program.sql("Select IdPregunta From sicop_marca_demo.EncuestasPreguntas Where IdEncuesta = ?", encuesta);
    assertNotNull(id, inserted);
    // The insert's reply shows the title in capitals.
    assertTrue(inserted.contains("PREGUNTA UNO"), inserted);
    assertEquals("T09CAMPO", Program.sql("Select IdCampo From sicop_marca_demo.EncuestasPreguntasCampos Where IdPregunta = ?", id));

    // An extra field row is added behind the page's back, so the update must rebuild the fields:
    // afterwards only T09CAMPO is left, and the count is 1.
    Program.sql("Insert Into sicop_marca_demo.EncuestasPreguntasCampos (IdPregunta, IdCampo) Values (?, 'T09OTRO')", id);
    String updated = program.post("call/center/catalogs/preguntas/update.html", "IdEncuesta", encuesta, "IdPregunta", id, "Titulo", "Pregunta dos",
        "Pregunta", "Como se entero?", "Activo", "1", "IdCampo", "T09CAMPO").body();
    assertTrue(updated.contains("Registro actualizado correctamente"), updated);
    assertEquals("1", Program.sql("Select Count(*) From sicop_marca_demo.EncuestasPreguntasCampos Where IdPregunta = ?", id));
    assertEquals("Pregunta dos", Program.sql("Select Titulo From sicop_marca_demo.EncuestasPreguntas Where IdPregunta = ?", id));

    String blocked = program.post("call/center/catalogs/preguntas/delete.html", "IdPregunta", id).body();
    assertTrue(blocked.contains("Registro bloqueado correctamente"), blocked);
    assertEquals("0", Program.sql("Select Activo From sicop_marca_demo.EncuestasPreguntas Where IdPregunta = ?", id));
  }

  /** In the browser, a question with no field chosen is added, and its item joins the survey's questions in the tree beside
   *  the survey's own item, also when the survey and the question have the same key (the first of each on a new install). */
  @Test
  void questionWithoutFieldsIsAdded() throws Exception
  {
    new Program();
    // The survey key is the next numeric question key, padded to ten digits. For example, a
    // highest key of 0000000041 gives 0000000042, and with no numeric keys Coalesce gives
    // 0000000001. The new question is then expected to take this same key.
    String encuesta = Program.sql("Select Lpad(Coalesce(Max(Cast(IdPregunta As Unsigned)), 0) + 1, 10, '0') From sicop_marca_demo.EncuestasPreguntas Where IdPregunta Regexp '^[0-9]+$'");
    // Replace Into overwrites any survey already holding this key, so a rerun still starts from
    // this title.
    Program.sql("Replace Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo) Values (?, 'Encuesta sin campos', '1')", encuesta);
    String tree = "call/center/catalogs/encuestas/tree.html?IdEncuesta=" + encuesta;
    // The survey's item sits under MainTreeItems. The question's item sits under the survey's PRGS
    // node and has the same id as the survey, which is the key clash being tested.
    String survey = "//ul[@id = 'MainTreeItems']/li[@id = '" + encuesta + "']", question = survey + "//li[@id = '" + encuesta + "PRGS']/ul/li[@id = '" + encuesta + "']";

    try (Browser browser = new Browser())
    {
      HtmlPage page = browser.open(tree);
      ((HtmlElement) page.getFirstByXPath("//li[@id = '" + encuesta + "PRGS']//img[contains(@onclick, 'preguntas/add.html')]")).click();
      browser.page();
      ((HtmlInput) page.getElementByName("Titulo")).setValue("Sin campos");
      ((HtmlTextArea) page.getElementByName("Pregunta")).setText("Le interesa?");
      ((HtmlElement) page.getFirstByXPath("//button[contains(@onclick, 'insert.html')]")).click();
      browser.page();
      assertEquals("Sin campos", Program.sql("Select Titulo From sicop_marca_demo.EncuestasPreguntas Where IdPregunta = ?", encuesta));
      // Right after the insert, the tree shows the new item's title in capitals.
      assertTrue(((HtmlElement) page.getFirstByXPath(question)).asNormalizedText().startsWith("SIN CAMPOS"), page.asXml());

      // Reopening the tree rebuilds it from stored rows; there the title reads as typed.
      page = browser.open(tree);
      assertTrue(((HtmlElement) page.getFirstByXPath(survey)).asNormalizedText().startsWith("Encuesta sin campos"), page.asXml());
      assertTrue(((HtmlElement) page.getFirstByXPath(question)).asNormalizedText().startsWith("Sin campos"), page.asXml());
    }
  }

  /** The edit of a question checks one radio of each yes/no option, the stored one, so its save keeps them. */
  @Test
  void editShowsAndKeepsTheStoredOptions() throws Exception
  {
    Program program = new Program();
    String id = "T67P" + System.currentTimeMillis() % 1000000;

    // One key serves as both question and survey. The options are stored as phone 1, mail 0 and
    // appointment 1.
    Program.sql("Insert Into sicop_marca_demo.EncuestasPreguntas (IdPregunta, IdEncuesta, Titulo, Pregunta, Activo, PreguntaTelefono, PreguntaCorreo, ConfirmaCita) "
        + "Values (?, ?, 'Pregunta', 'Le interesa?', '1', 1, 0, 1)", id, id);
    program.signIn(Program.USER, Program.PASSWORD);
    String edit = program.get("call/center/catalogs/preguntas/edit.html?IdPregunta=" + id + "&IdEncuesta=" + id).body();
    assertTrue(edit.contains("name=\"PreguntaTelefono\" value=\"1\" checked>") && edit.contains("name=\"PreguntaTelefono\" value=\"0\">"), edit);
    // Every yes/no option renders two radios with exactly one checked, so the checked count must
    // be half the radio count. For example, six radios need three checked.
    assertEquals(edit.split("type=\"radio\"").length - 1, 2 * (edit.split("\" checked>").length - 1), edit);

    program.post("call/center/catalogs/preguntas/update.html", Program.form(edit, "Titulo", "Editada"));
    // Reposting the scraped form with only the title changed must keep the stored 1, 0 and 1.
    assertEquals("Editada 1 0 1", Program.sql("Select Concat_Ws(' ', Titulo, PreguntaTelefono, PreguntaCorreo, ConfirmaCita) From sicop_marca_demo.EncuestasPreguntas Where IdPregunta = ?", id));
  }
}
