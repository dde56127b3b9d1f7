/*
 * Grants user DEM001001 the Prospectos/GuardarTelefono restriction and turns the dealer setting
 * on. It seeds a prospect, a follow-up and a survey under one clock-based id, then adds a question
 * and an answer through the catalog pages. It opens the BDC console, fills the telephone and
 * e-mail controls, and uses `press` to step through the welcome button and then the answer button,
 * posting each button's own parameters plus the typed controls. The prospect's row must then hold
 * the typed values; the finally block deletes the grant, the restriction and the setting whether
 * or not the test passed.
 */
package com.caldedex.web.pages.call.center.consola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The BDC console's new prospect: the two telephones and the e-mail that the operator types in the console's panel are
 * kept with the survey's answer, for a dealer that saves them (Prospectos/GuardarTelefono, and the user's restriction).
 */
class ConsolaTelefonosTest
{
  /**
   * Schema prefix with its trailing dot, so it can be placed directly before a table name in each
   * statement.
   */
  private static final String DB = "sicop_distribuidor_demo.";

  @Test
  void consoleKeepsTheTypedTelephonesAndEMail() throws Exception
  {
    // The prefix plus the last six digits of the clock, for example a clock ending in 123456 gives
    // T52B123456. The same id keys the restriction, prospect, follow-up and survey.
    String id = "T52B" + System.currentTimeMillis() % 1000000;
    try
    {
      Program program = new Program();
      Program.sql("Insert Into " + DB + "Restricciones (Aplicacion, Accion, IdRestriccion) Values ('Prospectos', 'GuardarTelefono', ?)", id);
      Program.sql("Insert Into " + DB + "RestriccionesUsuarios (IdUsuario, Conceder, IdRestriccion) Values ('DEM001001', '1', ?)", id);
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('Prospectos', 'GuardarTelefono', '1')");
      Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto) Values (?, 'Nuevo', 'Consola', 'DEM001001', 'DEM001', Now())", id);
      Program.sql("Insert Into " + DB + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", id, id);
      Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo, Intentos, Bienvenida, Despedida) Values (?, 'Datos', '1', '3', 'Buen día', 'Gracias')", id);
      program.signIn(Program.USER, Program.PASSWORD);
      program.post("call/center/catalogs/preguntas/insert.html", "IdEncuesta", id, "Titulo", "Datos", "Pregunta", "¿Nos da sus datos?", "Activo", "1");
      // The question insert page assigns the question's id, so it is read back by survey id before
      // the answer can point at it.
      String pregunta = Program.sql("Select IdPregunta From sicop_marca_demo.EncuestasPreguntas Where IdEncuesta = ?", id);
      // The answer titled Acepta is the button the second press looks for in the survey step.
      program.post("call/center/catalogs/respuestas/insert.html", "IdPregunta", pregunta, "Titulo", "Acepta", "IdPreguntaSiguiente", id + "00000", "Puntos", "1", "Activo", "1");

      String page = program.get("call/center/consola/indexbdc.html?IdProspecto=" + id + "&IdEncuesta=" + id + "&IdSeguimiento=" + id + "&Opcion=1").body();
      // Checks that the console rendered the telephone and domain controls before any values are
      // filled in; a failure prints the page.
      assertTrue(page.contains("name=\"Telefono0\"") && page.contains("name=\"Dominio\""), page);
      // Name/value pairs for the console's controls: two telephones, the second one's type, and
      // the e-mail split into user and domain. The same array goes with both presses.
      String[] datos = Program.form(page, "Telefono0", "5552000071", "TelefonoType1", "1", "Telefono1", "5552000072", "eMail", id, "Dominio", "consola.mx");
      // The first press returns the survey step's HTML, which holds the Acepta answer button
      // pressed next.
      String encuesta = press(program, page, datos, "Participa en la encuesta");
      press(program, encuesta, datos, "Acepta");

      // the console's answer stores its slots 0 and 1 in Telefono1 and Oficina1
      assertEquals("5552000071|5552000072|1|" + id + "@consola.mx", Program.sql("Select Concat_Ws('|', Telefono1, Oficina1, TelefonoTipo1, eMail) From " + DB + "Prospectos Where IdProspecto = ?", id));
    }
    finally
    {
      // The user's grant is removed before the restriction it names, and the setting row is
      // removed by process and variable.
      Program.sql("Delete From " + DB + "RestriccionesUsuarios Where IdRestriccion = ?", id);
      Program.sql("Delete From " + DB + "Restricciones Where IdRestriccion = ?", id);
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'Prospectos' And Variable = 'GuardarTelefono'");
    }
  }

  /** Presses the console's button of the title as validacioneMailConsola does: the button's parameters and the form's controls, to its step. */
  private static String press(Program program, String html, String[] controls, String title) throws Exception
  {
    // Captures the query string after "?" in data-parameters (group 1) and the word passed to
    // validacioneMailConsola (group 2), which names the step page. The title is spliced into the
    // pattern unquoted, so it must contain no regex metacharacters. Escaped `\x3C` and `\'` are
    // undone first, because the markup can arrive inside a script string.
    Matcher button = Pattern.compile("<button [^>]*title=\"" + title + "\" data-parameters=\"\\?([^\"]*)\" onclick=\"validacionTelefono\\(\\); validacioneMailConsola\\('(\\w+)'")
        .matcher(html.replace("\\x3C", "<").replace("\\'", "'"));
    assertTrue(button.find(), html);
    // Splits on both & and = with limit -1 so empty values stay in place: "a=&b=2" gives [a, "",
    // b, 2], keeping names and values paired.
    String[] parameters = button.group(1).replace("&amp;", "&").split("[&=]", -1);
    for (int i = 0; i < parameters.length; i++)
      parameters[i] = URLDecoder.decode(parameters[i], StandardCharsets.UTF_8);
    // Button parameters come first and the typed controls follow in one flat name/value array. For
    // example, group 2 "encuesta" posts to call/center/consola/encuesta.html.
    String[] fields = Arrays.copyOf(parameters, parameters.length + controls.length);
    System.arraycopy(controls, 0, fields, parameters.length, controls.length);
    return program.post("call/center/consola/" + button.group(2) + ".html", fields).body();
  }
}
