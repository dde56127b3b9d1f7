/*
 * Seeds a prospect with an active business type and process, plus a survey for that type with two
 * questions and three answers. It then walks the three pages in order. The list must name the
 * survey, and the question page must render each question and choice. The insert must store one
 * answer per question, plus the process the survey was applied under.
 */
package com.caldedex.web.pages.prospectos.encuestas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A survey applied to a prospect: the surveys of his business type (index.html), its questions (result.html), the answers stored (insert.html). */
class EncuestasTest
{
  @Test
  void surveyIsOfferedShownAndAnswered() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T07E" + suffix;
    String idEncuesta = "T07EN" + suffix;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Encuesta', 'DEM001001', Now())", idProspecto);
    // The process key T07PROC set here is the value expected in ProspectosEncuestasAplicada after
    // the insert. TN00000001 also matches the survey's business type, so the list page can offer
    // it.
    Program.sql("Insert Into " + dealer + "ProspectosTipoNegocio (IdProspecto, IdTipoNegocio, PrimerContacto, Activo, IdProceso, Registro) Values (?, 'TN00000001', Now(), 1, 'T07PROC', Now())", idProspecto);
    Program.sql("Insert Into " + dealer + "Encuestas (IdEncuesta, Nombre, IdAuto, IdTipoNegocio) Values (?, ?, '0', 'TN00000001')", idEncuesta, "Satisfaccion " + suffix);
    Program.sql("Insert Into " + dealer + "EncuestasPreguntas (IdEncuesta, IdPregunta, Pregunta) Values (?, '1', 'Como fue la atencion?'), (?, '2', 'Recomendaria la agencia?')", idEncuesta, idEncuesta);
    Program.sql("Insert Into " + dealer + "EncuestasPreguntasRespuestas (IdEncuesta, IdPregunta, IdRespuesta, Respuesta) Values (?, '1', '11', 'Buena'), (?, '1', '12', 'Mala'), (?, '2', '21', 'Si')",
        idEncuesta, idEncuesta, idEncuesta);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/encuestas/index.html?IdProspecto=" + idProspecto + "&UrlReturn=A");

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains("Satisfaccion " + suffix), form.body());

    HttpResponse<String> preguntas = program.get("prospectos/encuestas/result.html?IdProspecto=" + idProspecto + "&IdEncuesta=" + idEncuesta);

    assertTrue(preguntas.body().contains("Pregunta 2- Recomendaria la agencia?"), preguntas.body());
    // The backslash-x3C in the expected text is a script escape of the < sign, so the choices are
    // written out from script. The second choice of question 1, Mala with IdRespuesta 12, carries
    // the label id 1_1.
    assertTrue(preguntas.body().contains("name=\"1\" value=\"12\">\\x3Clabel for=\"1_1\">Mala"), preguntas.body());

    // Each question's IdPregunta is a field name and the chosen IdRespuesta its value. So 1 with
    // 12 and 2 with 21 pick Mala and Si, the values read back below.
    program.post("prospectos/encuestas/insert.html", "IdProspecto", idProspecto, "IdEncuesta", idEncuesta, "IdTipoNegocio", "TN00000001", "1", "12", "2", "21", "UrlReturn", "A");

    assertEquals("12", Program.sql("Select IdRespuesta From " + dealer + "ProspectosEncuestas Where IdProspecto = ? And IdEncuesta = ? And IdPregunta = '1'", idProspecto, idEncuesta));
    assertEquals("21", Program.sql("Select IdRespuesta From " + dealer + "ProspectosEncuestas Where IdProspecto = ? And IdEncuesta = ? And IdPregunta = '2'", idProspecto, idEncuesta));
    assertEquals("T07PROC", Program.sql("Select IdProceso From " + dealer + "ProspectosEncuestasAplicada Where IdProspecto = ? And IdEncuesta = ?", idProspecto, idEncuesta));
  }
}
