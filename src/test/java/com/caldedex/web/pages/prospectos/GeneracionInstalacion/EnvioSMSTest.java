package com.caldedex.web.pages.prospectos.GeneracionInstalacion;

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

/** The installation code and a prospect's message go through the SMS server's stand-in of the SMSServer parameters, which keeps them; each send is logged with its answer. */
class EnvioSMSTest
{
  /**
   * Schema prefix, with its dot, put before every dealer table name in the queries below.
   */
  private static final String DB = "sicop_distribuidor_demo.";

  @Test
  void messagesReachTheSmsServerAndAreLoggedWithItsAnswer() throws Exception
  {
    // The test reads the server's actual port through port() wherever it needs it, both for the
    // settings and for reading messages back.
    SMSStandIn sms = SMSStandIn.start(0);
    // Last four digits of the clock, zero-padded: millis ending in 0042 give 0042, so the mobile
    // number below is 5597460042, ten digits.
    String suffix = String.format("%04d", System.currentTimeMillis() % 10000);
    // Not padded, so the id's length varies with the clock's last six digits; the same id is also
    // used as the follow-up id.
    String idProspecto = "T46SM" + System.currentTimeMillis() % 1000000;
    String celular = "559746" + suffix;
    try
    {
      Program program = new Program();
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'SMSServer' And Variable In ('Host', 'Port')");
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('SMSServer', 'Host', '127.0.0.1'), ('SMSServer', 'Port', ?)", String.valueOf(sms.port()));
      // Integer.valueOf drops the padding, so 0042 becomes 42 and the series starts and ends at
      // the suffix, covering exactly this one number, typed M.
      Program.sql("Insert Into sicopdb.SeriesTelefonicas (Lada, Serie, NumeracionInicial, NumeracionFinal, Tipo) Values ('55', '9746', ?, ?, 'M')", Integer.valueOf(suffix), Integer.valueOf(suffix));
      Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto, Celular) Values (?, 'Iris', 'Envio', 'DEM001001', 'DEM001', Now(), ?)", idProspecto, celular);
      Program.sql("Insert Into " + DB + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", idProspecto, idProspecto);
      program.signIn(Program.USER, Program.PASSWORD);

      HttpResponse<String> save = program.post("prospectos/GeneracionInstalacion/save.html", "IdProspecto", idProspecto, "Telefono0", celular);

      assertTrue(save.body().contains("closeDesktopPage"), save.body());
      // Index 0 is the first message this server received, the installation code sent by
      // save.html.
      JSONObject kept = mensajes(sms).getJSONObject(0);
      assertEquals(celular, kept.getString("telefono"));
      assertTrue(kept.getString("mensaje").endsWith("CÓDIGO DE INSTALACIÓN: DEM001"), kept.toString());
      // The log's IdEnvio for the number must equal the answer the server returned for that send.
      assertEquals(kept.getString("respuesta"), Program.sql("Select IdEnvio From " + DB + "bitacorasms Where Telefono = ?", celular));

      // a number that is not a telephone: the server does not take it, the send is refused and logged as failed
      HttpResponse<String> invalido = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "SMS", "PlantillaSMS", "Hola " + suffix,
          "Telefonos", "sin-numero", "IdProspecto", idProspecto, "IdSeguimiento", idProspecto);

      assertTrue(invalido.body().contains("No fue posible enviar el SMS"), invalido.body());
      // The refused send is the server's second message, answered with -1, and the log keeps that
      // same -1 as its IdEnvio.
      assertEquals("-1", mensajes(sms).getJSONObject(1).getString("respuesta"));
      assertEquals("-1", Program.sql("Select IdEnvio From " + DB + "bitacorasms Where Telefono = 'sin-numero' And Mensaje = ?", "Hola " + suffix));
    }
    finally
    {
      // Runs even when an assertion fails, so later tests do not keep sending to this test's port.
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'SMSServer' And Variable In ('Host', 'Port')");
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('SMSServer', 'Host', '127.0.0.1'), ('SMSServer', 'Port', '8284')");
    }
  }

  /**
   * Sends a GET to the server root and parses the body as a JSON array of received messages, each
   * read here for telefono, mensaje and respuesta.
   */
  private static JSONArray mensajes(SMSStandIn sms) throws Exception
  {
    return new JSONArray(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + sms.port() + "/")).build(),
        HttpResponse.BodyHandlers.ofString()).body());
  }
}
