/*
 * Tests the installation-link flow for a prospect: codigoinstalacion.html renders the form and
 * save.html sends the SMS and logs it. The first test seeds a one-number mobile series and a
 * prospect with that Celular. It checks that a five-digit number is refused, then checks the
 * bitacorasms row of the accepted send. The second points SMSServer at an SMSStandIn server and
 * posts the rendered form back with one telephone changed. It checks the send, the log and the
 * prospect's stored telephones, restoring the settings in finally.
 */
package com.caldedex.web.pages.prospectos.GeneracionInstalacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import standin.SMSStandIn;

/** Sending the app's installation link to a prospect (codigoinstalacion.html, then save.html): one SMS a mobile number, logged with the installation code; a short number is refused. */
class SavePageTest
{
  /**
   * Uses whatever SMSServer settings Configuracion already holds and checks only the log row, not
   * what any server received.
   */
  @Test
  void installationLinkGoesToTheMobileNumbers() throws Exception
  {
    Program program = new Program();
    // Built as in the other tests: millis ending 0815 give suffix 0815 and Celular 5597070815.
    String suffix = String.format("%04d", System.currentTimeMillis() % 10000);
    String idProspecto = "T07GI" + System.currentTimeMillis() % 1000000;
    String celular = "559707" + suffix;

    // the number is in a mobile series
    Program.sql("Insert Into sicopdb.SeriesTelefonicas (Lada, Serie, NumeracionInicial, NumeracionFinal, Tipo) Values ('55', '9707', ?, ?, 'M')", Integer.valueOf(suffix), Integer.valueOf(suffix));
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Materno, IdPropietario, PrimerContacto, Celular) Values (?, 'Eva', 'Instala', 'App', 'DEM001001', Now(), ?)", idProspecto, celular);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/GeneracionInstalacion/codigoinstalacion.html?IdProspecto=" + idProspecto);

    assertEquals(200, form.statusCode());
    // The page must show the prospect's surname and the stored Celular together.
    assertTrue(form.body().contains("Instala") && form.body().contains(celular), form.body());
    assertTrue(form.body().contains("prospectos/GeneracionInstalacion/save.html"), form.body());

    // Five digits, under the ten-digit minimum that the page's message reports.
    HttpResponse<String> corto = program.post("prospectos/GeneracionInstalacion/save.html", "IdProspecto", idProspecto, "Telefono0", "55970");

    assertTrue(corto.body().contains("Telefono no valido, longitud minima de 10"), corto.body());

    HttpResponse<String> save = program.post("prospectos/GeneracionInstalacion/save.html", "IdProspecto", idProspecto, "Telefono0", celular);

    assertTrue(save.body().contains("closeDesktopPage"), save.body());
    // The log row is matched by the number and the signed-in executive's id, and the message must
    // end with the dealer code.
    assertTrue(Program.sql("Select Mensaje From sicop_distribuidor_demo.bitacorasms Where Telefono = ? And IdEjecutivo = 'DEM001001'", celular)
        .endsWith("Una vez instalada agregar el siguiente CÓDIGO DE INSTALACIÓN: DEM001"));
  }

  /** The form's telephones are posted with Enviar: the code reaches the mobile through the SMS server's stand-in, and the prospect keeps its telephones, the one changed stored. */
  @Test
  void formSendsToTheMobileAndKeepsTheTelephones() throws Exception
  {
    SMSStandIn sms = SMSStandIn.start(0);
    String suffix = String.format("%04d", System.currentTimeMillis() % 10000);
    String idProspecto = "T52GI" + System.currentTimeMillis() % 1000000;
    String celular = "559752" + suffix;
    // Kept as strings so the finally block can run the same two statements with the restored port.
    String clear = "Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'SMSServer' And Variable In ('Host', 'Port')";
    String settings = "Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('SMSServer', 'Host', '127.0.0.1'), ('SMSServer', 'Port', ?)";
    try
    {
      Program program = new Program();
      Program.sql(clear);
      Program.sql(settings, String.valueOf(sms.port()));
      Program.sql("Insert Into sicopdb.SeriesTelefonicas (Lada, Serie, NumeracionInicial, NumeracionFinal, Tipo) Values ('55', '9752', ?, ?, 'M')", Integer.valueOf(suffix), Integer.valueOf(suffix));
      // The mobile is stored as Oficina1 with TelefonoTipo0 0 and a landline as Oficina2 with
      // TelefonoTipo1 1; Celular is not set.
      Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Oficina1, TelefonoTipo0, Oficina2, TelefonoTipo1) Values (?, 'Eva', 'Instala', 'DEM001001', Now(), ?, 0, '5552000041', 1)",
          idProspecto, celular);
      program.signIn(Program.USER, Program.PASSWORD);

      String form = program.get("prospectos/GeneracionInstalacion/codigoinstalacion.html?IdProspecto=" + idProspecto).body();
      // The post body is built by Program.form from the rendered page with Telefono1 set to
      // 5552000042, and sent with the Enviar action of that form.
      String save = program.post("prospectos/GeneracionInstalacion/save.html?IdProspecto=" + idProspecto, Program.form(form, "Telefono1", "5552000042")).body();

      assertTrue(save.contains("closeDesktopPage"), save);
      assertEquals(celular, Program.sql("Select Telefono From sicop_distribuidor_demo.bitacorasms Where Mensaje Like '%DEM001' And Telefono = ?", celular));
      // The server's message list must hold a message whose telefono is the mobile number.
      assertTrue(java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(java.net.URI.create("http://127.0.0.1:" + sms.port() + "/")).build(),
          HttpResponse.BodyHandlers.ofString()).body().contains("\"telefono\":\"" + celular + "\""));
      // Expected celular|5552000042|1: Oficina1 keeps the mobile, Oficina2 takes the posted
      // Telefono1, and its type stays 1.
      assertEquals(celular + "|5552000042|1", Program.sql("Select Concat_Ws('|', Oficina1, Oficina2, TelefonoTipo1) From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
    }
    finally
    {
      // Resets the settings to the local host and port 8284 even when an assertion fails.
      Program.sql(clear);
      Program.sql(settings, "8284");
    }
  }
}
