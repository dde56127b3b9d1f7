/*
 * Runs one scenario for each console folder. A local SMS server is started and the dealer's
 * SMSServer and monitorBDC settings are pointed at it. A prospect with a mobile number, a
 * follow-up and its message are seeded, and a survey question flagged to send SMS is added through
 * the catalog pages. The console is opened from the follow-up and answered step by step through
 * ConsolaPoolTest.press. The SMS server's record of received messages is then read over HTTP and
 * matched to bitacorasms. The finally block rewrites the SMSServer settings whether or not the
 * checks pass.
 */
package com.caldedex.web.pages.call.center.consola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import standin.SMSStandIn;

/**
 * A contact of a survey whose question sends an SMS, opened in a console from its follow-up and finished, sends the
 * dealer's message for that follow-up to the prospect's mobile through the SMS server's stand-in; the send is logged
 * with its answer. The call centre's console and the BDC console each.
 */
class ConsolaSMSTest
{
  /**
   * The dealer database's schema prefix, joined to table names.
   */
  private static final String DB = "sicop_distribuidor_demo.";

  @Test
  void callCentreConsoleSendsTheSurveysSms() throws Exception
  {
    finishAndReadTheSms("call/center/consola/");
  }

  @Test
  void bdcConsoleSendsTheSurveysSms() throws Exception
  {
    finishAndReadTheSms("bdc/consola/");
  }

  private static void finishAndReadTheSms(String consola) throws Exception
  {
    // The server's port is read back through port() wherever it is needed rather than fixed here.
    SMSStandIn sms = SMSStandIn.start(0);
    // Four digits of the clock, zero-padded: 7 gives 0007, so the mobile number always has ten
    // digits, as in 5597490007.
    String suffix = String.format("%04d", System.currentTimeMillis() % 10000);
    // The folder's first letter (c or b) keeps the two tests' ids apart, as in T49c123456.
    String id = "T49" + consola.charAt(0) + System.currentTimeMillis() % 1000000;
    String celular = "559749" + suffix;
    // Every listed SMSServer and monitorBDC variable is cleared first, so the inserts below cannot
    // collide with rows left by another run.
    String clear = "Delete From " + DB + "Configuracion Where Proceso In ('SMSServer', 'monitorBDC') And Variable In ('Activo', 'Host', 'Port', 'enviarSMS', 'enviarSMSTipo')";
    String settings = "Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('SMSServer', 'Port', ?), ('SMSServer', 'Host', '127.0.0.1'), ('SMSServer', 'Activo', '1')";
    try
    {
      Program program = new Program();
      Program.sql(clear);
      // The monitorBDC rows switch sending on for this run only; the restore in finally leaves
      // them out.
      Program.sql(settings + ", ('monitorBDC', 'enviarSMS', '1'), ('monitorBDC', 'enviarSMSTipo', '2')", String.valueOf(sms.port()));
      // The phone series starts and ends at the suffix, so it covers only this number and gives it
      // type M.
      Program.sql("Insert Into sicopdb.SeriesTelefonicas (Lada, Serie, NumeracionInicial, NumeracionFinal, Tipo) Values ('55', '9749', ?, ?, 'M')", Integer.valueOf(suffix), Integer.valueOf(suffix));
      Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto, Celular) Values (?, 'Sara', 'Consola', 'DEM001001', 'DEM001', Now(), ?)", id, celular);
      Program.sql("Insert Into " + DB + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", id, id);
      // This text, tied to the prospect and the follow-up, is what the SMS server must receive.
      Program.sql("Insert Into " + DB + "mensajeSMS (IdProspecto, IdSeguimiento, MensajeCompleto) Values (?, ?, ?)", id, id, "Su cita es mañana " + id);
      Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo, Intentos, Bienvenida, Despedida) Values (?, 'Confirmación de cita', '1', '3', 'Buen día', 'Gracias')", id);
      program.signIn(Program.USER, Program.PASSWORD);
      // The question form must offer the Enviar SMS flag before the question is posted with it.
      assertTrue(program.get("call/center/catalogs/preguntas/add.html?IdEncuesta=" + id).body().contains("Enviar SMS"));
      program.post("call/center/catalogs/preguntas/insert.html", "IdEncuesta", id, "Titulo", "Confirma", "Pregunta", "¿Confirma su cita?", "Activo", "1", "EnviarSMS", "1");
      // The survey has only this one question, so its single IdPregunta is read.
      String pregunta = Program.sql("Select IdPregunta From sicop_marca_demo.EncuestasPreguntas Where IdEncuesta = ?", id);
      // The answer's title Confirma is the title of the button pressed below.
      program.post("call/center/catalogs/respuestas/insert.html", "IdPregunta", pregunta, "Titulo", "Confirma", "IdPreguntaSiguiente", id + "00000", "Puntos", "1", "Activo", "1");

      // The console opens directly with the prospect, survey and follow-up ids, which all equal
      // id.
      String page = program.get(consola + "indexbdc.html?IdProspecto=" + id + "&IdEncuesta=" + id + "&IdSeguimiento=" + id + "&Opcion=1").body();
      String encuesta = ConsolaPoolTest.press(program, consola, page, "Participa en la encuesta", "IdEncuesta=" + id);
      // Each step answers with script-escaped markup, so it is unescaped before the next button is
      // looked up.
      String despedida = ConsolaPoolTest.press(program, consola, unescape(encuesta), "Confirma", "IdPregunta=" + pregunta);
      ConsolaPoolTest.press(program, consola, unescape(despedida), "Da por terminada la encuesta", "IdEncuesta=" + id);

      // A plain GET to the server's root returns the messages it received as a JSON array.
      JSONArray mensajes = new JSONArray(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + sms.port() + "/")).build(),
          HttpResponse.BodyHandlers.ofString()).body());
      // Exactly one message means that finishing the survey sent the SMS once.
      assertEquals(1, mensajes.length(), mensajes.toString());
      JSONObject kept = mensajes.getJSONObject(0);
      assertEquals(celular, kept.getString("telefono"));
      assertEquals("Su cita es mañana " + id, kept.getString("mensaje"));
      // The server's answer to the send must be logged in bitacorasms as IdEnvio.
      assertEquals(kept.getString("respuesta"), Program.sql("Select IdEnvio From " + DB + "bitacorasms Where Telefono = ? And Mensaje = ?", celular, "Su cita es mañana " + id));
    }
    finally
    {
      // Only the SMSServer rows are put back, with a fixed port, whatever the outcome of the
      // checks.
      Program.sql(clear);
      Program.sql(settings, "8284");
    }
  }

  /** A step's answer as the page shows it. */
  private static String unescape(String script)
  {
    // Turns \x3C back into "<" and \' back into "'", so press's regex meets the literal button tag
    // and the quoted step name.
    return script.replace("\\x3C", "<").replace("\\'", "'");
  }
}
