/*
 * One test drives the mobile survey catalog through HTTP in a single signed-in session. It fetches
 * the question dialog and the activity details for the chosen status, then posts the question to
 * the list page. insert.html then saves the survey with no question fields, so the question posted
 * before is what ends up saved. The test checks the stored rows and the survey's summary page.
 */
package com.caldedex.web.mobile.pages.catalogs.configuracion.encuestas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The mobile surveys' catalog: a question of the dialog (add/pregunta.html: the statuses of StatusConfiguracionEncuestasMobile/Status)
 * goes to the list (addpregunta.html), the survey and its questions are saved (insert.html), each question under a key of its own; the survey's summary (summary.html) shows that survey. */
class EncuestasMobileTest
{
  @Test
  void surveyWithItsQuestionIsSaved() throws Exception
  {
    Program program = new Program();

    // Keeps one survey row, T44E0, in the table before the insert, so the new survey gets its key
    // while another row already exists.
    Program.sql("Delete From sicop_distribuidor_demo.EncuestasMobile Where IdEncuestas = 'T44E0'");
    Program.sql("Insert Into sicop_distribuidor_demo.EncuestasMobile (IdEncuestas, Nombre, Activo) Values ('T44E0', 'Encuesta anterior', '1')");
    program.signIn(Program.USER, Program.PASSWORD);
    // nanoTime makes the name unique, so the lookup by Nombre afterwards finds only this run's
    // survey.
    String nombre = "Encuesta prueba " + System.nanoTime();

    assertEquals(200, program.get("mobile/catalogs/configuracion/encuestas/index.html").statusCode());
    String dialogo = program.get("mobile/catalogs/configuracion/encuestas/add/pregunta.html").body();
    assertTrue(dialogo.contains("<option value=\"DEMST00001\">Prospecto</option>"), dialogo);
    // The status's dependency page must list DEMTAD0001, the activity detail paired with
    // DEMST00001 in the post that follows.
    assertTrue(program.get("dependencies/mobile/statustipoactividaddetalle.html?IdStatus=DEMST00001").body().contains("DEMTAD0001"));
    // Program.form starts from the dialog's own fields and supplies these values; AddDelete is 0
    // for this post.
    HttpResponse<String> pregunta = program.post("mobile/catalogs/configuracion/encuestas/addpregunta.html", Program.form(dialogo, "AddDelete", "0",
        "Pregunta", "¿Le gustó la prueba?", "Descripcion", "Satisfacción", "IdStatus", "DEMST00001", "IdTipoActividadDetalle", "DEMTAD0001"));

    assertTrue(pregunta.body().contains("¿Le gustó la prueba?"), pregunta.body());
    // Only the survey's own fields are posted, so the saved questions come from the list that
    // addpregunta.html built earlier in the session.
    HttpResponse<String> insert = program.post("mobile/catalogs/configuracion/encuestas/insert.html",
        "Nombre", nombre, "DescripcionEncuesta", "Encuesta de la prueba", "IdModulo", "1");

    assertTrue(insert.body().contains("Se ha actualizado correctamente"), insert.body());
    String idEncuestas = Program.sql("Select IdEncuestas From sicop_distribuidor_demo.EncuestasMobile Where Nombre = ?", nombre);

    assertTrue(idEncuestas != null && !idEncuestas.isEmpty(), "survey row");
    assertEquals("¿Le gustó la prueba?", Program.sql("Select Nombre From sicop_distribuidor_demo.EncuestasPreguntasMobile Where IdEncuestas = ?", idEncuestas));
    // The IdPregunta <> '' filter checks that the saved question got a non-empty key of its own.
    assertEquals("DEMST00001", Program.sql("Select IdStatus From sicop_distribuidor_demo.EncuestasPreguntasMobile Where IdEncuestas = ? And IdPregunta <> ''", idEncuestas));
    String resumen = program.get("mobile/catalogs/configuracion/encuestas/summary.html?IdEncuestas=" + idEncuestas).body();
    assertTrue(resumen.contains(nombre), resumen);
  }
}
