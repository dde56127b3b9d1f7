/*
 * Drives the follow-up modal's message actions end to end against the demo dealer schema. Each
 * test seeds a prospect and an open follow-up through open() and signs in. It then posts
 * TipoProceso values to accion/process.html and checks both the page it gets back and the rows
 * written. The SMS test starts its own HTTP server, points the SMSServer configuration rows at
 * that server's port, and reads the SMS log to see the server's answer stored. JUnit builds a new
 * instance for each test method, so every test gets fresh ids from its own suffix.
 */
package com.caldedex.web.pages.multi.seguimiento.accion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The follow-up modal's messages (multi/seguimiento/accion/process.html): SMS and WhatsApp with templates, the attachments to mail, the mail sent. */
class MensajesTest
{
  /**
   * Schema prefix placed before each table name, so every statement here reads and writes the demo
   * dealer schema.
   */
  private static final String DB = "sicop_distribuidor_demo.";

  /**
   * The last six digits of the clock keep this run's ids apart from rows left by earlier runs,
   * because prospect, follow-up and template rows are not removed afterwards.
   */
  private final String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
  private final String idProspecto = "T33MP" + suffix;
  private final String idSeguimiento = "T33MS" + suffix;
  /**
   * The result is always "55" followed by eight digits, because the remainder is zero-padded; a
   * remainder of 1234567 gives 5501234567.
   */
  private final String celular = "55" + String.format("%08d", System.currentTimeMillis() % 100000000);

  /**
   * Seeds a prospect with the test's celular and mail, then a follow-up whose Cumplida is in year
   * 1900, which the queries in these tests read as not yet fulfilled; it signs in only after both
   * rows exist.
   */
  private Program open() throws Exception
  {
    Program program = new Program();
    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto, Celular, eMail) Values (?, 'Mia', 'Mensajes', 'DEM001001', 'DEM001', Now(), ?, ?)",
        idProspecto, celular, "mia" + suffix + "@example.com");
    // The Observaciones text is what the SENDEM check at the end of the attachments test looks for
    // among the pending activities.
    Program.sql("Insert Into " + DB + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00', ?)",
        idSeguimiento, idProspecto, "Contactar " + suffix);
    program.signIn(Program.USER, Program.PASSWORD);
    return program;
  }

  @Test
  void smsOfTheTemplateGoesThroughTheServerAndIsLogged() throws Exception
  {
    // the SMS server on this machine: takes the form and answers the length of the message as its number
    List<String> recibidos = new ArrayList<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      String mensaje = "";
      // Each field is split at its first '=' only, so a value that contains '=' stays whole after
      // URL decoding.
      for (String field : form.split("&"))
      {
        String[] pair = field.split("=", 2);
        if ("telefono".equals(pair[0]))
          recibidos.add(URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
        if ("mensaje".equals(pair[0]))
          mensaje = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
      }
      // The answer is the message's length, so for a six-digit suffix "Te esperamos en la agencia
      // " plus the suffix gives 27 + 6 = 33.
      byte[] answer = String.valueOf(mensaje.length()).getBytes(StandardCharsets.UTF_8);
      // The exact byte count is declared, and closing the body in try-with-resources completes the
      // exchange.
      exchange.sendResponseHeaders(200, answer.length);
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(answer);
      }
    });
    server.start();
    // The finally block stops the server and drops the Host and Port rows even when an assertion
    // fails, so later runs are not pointed at a closed port.
    try
    {
      // Existing Host and Port rows are deleted first, so the insert leaves one row for each
      // variable.
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'SMSServer' And Variable In ('Host', 'Port')");
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('SMSServer', 'Host', '127.0.0.1'), ('SMSServer', 'Port', ?)", String.valueOf(server.getAddress().getPort()));
      String idPlantilla = "T33PS" + suffix;
      String texto = "Te esperamos en la agencia " + suffix;
      Program.sql("Insert Into " + DB + "PlantillasSms (IdPlantilla, Titulo, Contenido, Activo) Values (?, ?, ?, 1)", idPlantilla, "Visita " + suffix, texto);
      Program program = open();

      // The SMS form has to offer the template selector, the SMSPLANTILLAS action and the
      // prospect's number.
      HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=SMS&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento);

      assertEquals(200, form.statusCode());
      assertTrue(form.body().contains("PlantillaSMS") && form.body().contains("SMSPLANTILLAS") && form.body().contains(celular), form.body());

      // Picking a template answers its content inside the PlantillaSMS control.
      HttpResponse<String> plantilla = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "SMSPLANTILLAS", "IdPlantillaSMS", idPlantilla,
          "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento);

      assertTrue(plantilla.body().contains("PlantillaSMS") && plantilla.body().contains(texto), plantilla.body());

      // No Telefonos field is posted, so the page refuses to send.
      HttpResponse<String> sin = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "SMS", "PlantillaSMS", texto, "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento);

      assertTrue(sin.body().contains("Seleccione al menos un tel"), sin.body());

      HttpResponse<String> sent = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "SMS", "IdPlantillaSMS", idPlantilla, "PlantillaSMS", texto,
          "Telefonos", celular, "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento);

      assertTrue(sent.body().contains("SMS enviado"), sent.body());
      assertEquals(List.of(celular), recibidos);
      // IdEnvio in the log equals the length the server answered, which shows the server's reply
      // is stored as the send id.
      assertEquals(String.valueOf(texto.length()), Program.sql("Select IdEnvio From " + DB + "bitacorasms Where Telefono = ? And Mensaje = ?", celular, texto));

      // the server is gone: the send is refused and logged as failed
      server.stop(0);
      // With the server stopped the connection fails; the page reports it and logs the message
      // with IdEnvio -1.
      HttpResponse<String> refused = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "SMS", "PlantillaSMS", texto + " otra vez",
          "Telefonos", celular, "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento);

      assertTrue(refused.body().contains("No fue posible enviar el SMS"), refused.body());
      assertEquals("-1", Program.sql("Select IdEnvio From " + DB + "bitacorasms Where Telefono = ? And Mensaje = ?", celular, texto + " otra vez"));
    }
    finally
    {
      server.stop(0);
      // Removes the configuration so no other test sends SMS to this test's port.
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'SMSServer' And Variable In ('Host', 'Port')");
    }
  }

  @Test
  void whatsAppOfTheTemplateOpensTheChatWithTheText() throws Exception
  {
    String idPlantilla = "T33PW" + suffix;
    String texto = "Hola, tu auto esta listo " + suffix;
    Program.sql("Insert Into " + DB + "PlantillasWhatsApp (IdPlantilla, Titulo, Contenido, Activo) Values (?, ?, ?, 1)", idPlantilla, "Listo " + suffix, texto);
    Program program = open();

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=WA&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento);

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains("WAPLANTILLAS") && form.body().contains("PlantillaWhatsApp") && form.body().contains(celular), form.body());

    HttpResponse<String> plantilla = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "WAPLANTILLAS", "IdPlantillaWA", idPlantilla,
        "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento);

    assertTrue(plantilla.body().contains("PlantillaWhatsApp") && plantilla.body().contains(texto), plantilla.body());

    // A text of a single space counts as empty and is refused before any link is built.
    HttpResponse<String> vacio = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "WA", "PlantillaWhatsApp", " ", "Telefonos", celular,
        "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento);

    assertTrue(vacio.body().contains("Capture el texto del mensaje"), vacio.body());

    HttpResponse<String> sent = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "WA", "IdPlantillaWA", idPlantilla, "PlantillaWhatsApp", texto,
        "Telefonos", celular, "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento);

    // The chat link puts 52 before the ten-digit celular and URL-encodes the text with URLEncoder,
    // so spaces appear as '+', just as the page is expected to encode them.
    assertTrue(sent.body().contains("api.whatsapp.com/send?phone=52" + celular + "&text=" + URLEncoder.encode(texto, StandardCharsets.UTF_8)), sent.body());
    assertTrue(sent.body().contains("WhatsApp enviado"), sent.body());

    // the dealer's own WhatsApp platform: each telephone opens its conversation
    HttpResponse<String> plataforma = program.get("multi/seguimiento/modal.html?Tipo=WA&WhatsAppCaldedex=1&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento);

    assertTrue(plataforma.body().contains("WAS"), plataforma.body());

    // WAS answers a link to the WHATSAPPCONVERSACION modal for the telephone given.
    HttpResponse<String> conversacion = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "WAS", "TelefonoWhats", celular, "IdProspecto", idProspecto);

    assertTrue(conversacion.body().contains("Tipo=WHATSAPPCONVERSACION") && conversacion.body().contains("TelefonoWhats=" + celular), conversacion.body());
  }

  @Test
  void attachmentsChosenGoToTheMailAndTheMailSentShowsThePendingActivities() throws Exception
  {
    Program program = open();
    // One attachment starts with Envio '0' and the other with '1', so the checks after the post
    // can tell a chosen file from one that is cleared.
    Program.sql("Insert Into " + DB + "ProspectosArchivosAdjuntos (IdProspecto, NombreArchivo, Envio, IdArchivo) Values (?, 'cotizacion.pdf', '0', ?), (?, 'ine.pdf', '1', ?)",
        idProspecto, "T33A1" + suffix, idProspecto, "T33A2" + suffix);

    HttpResponse<String> form = program.get("multi/seguimiento/modal.html?Tipo=ENVIOADJU&IdProspecto=" + idProspecto);

    assertTrue(form.body().contains("cotizacion.pdf") && form.body().contains("ENVIOADJU"), form.body());

    // No checkbox is posted, so no file is chosen.
    HttpResponse<String> ninguno = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "ENVIOADJU", "IdProspecto", idProspecto);

    assertTrue(ninguno.body().contains("Seleccione al menos un archivo"), ninguno.body());

    // A checkbox is named by the attachment's IdArchivo and posted with the value "on".
    HttpResponse<String> elegido = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "ENVIOADJU", "IdProspecto", idProspecto, "T33A1" + suffix, "on");

    // The chosen file is marked 1 and ine.pdf, which started at 1, drops to 0, so files not chosen
    // are cleared.
    assertEquals("1", Program.sql("Select Envio From " + DB + "ProspectosArchivosAdjuntos Where IdArchivo = ?", "T33A1" + suffix));
    assertEquals("0", Program.sql("Select Envio From " + DB + "ProspectosArchivosAdjuntos Where IdArchivo = ?", "T33A2" + suffix));
    assertTrue(elegido.body().contains("email/manager/compose.html") && elegido.body().contains("Adjunto=1"), elegido.body());

    // SENDEM with VentanaMultiSeguimiento=1 answers the pending-activities container, which must
    // hold the follow-up seeded by open().
    HttpResponse<String> enviado = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "SENDEM", "VentanaMultiSeguimiento", "1",
        "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento);

    assertTrue(enviado.body().contains("TareasContainer") && enviado.body().contains("Contactar " + suffix), enviado.body());
  }

  @Test
  void dealerSettingsEnableTheMiddlewareAndListTheTemplatesOfTheMethod() throws Exception
  {
    Program program = open();
    // A user-category template that is not marked plantillaMeInteresa is inserted so that method D
    // can list it.
    Program.sql("Insert Into " + DB + "plantillas (id_plantilla, nombre_plantilla, plantillaMeInteresa, categoria) Values (?, ?, 0, 'usuario')", "T33PL" + suffix, "Me interesa " + suffix);

    HttpResponse<String> metodo = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "METODOPLANTILLA", "MetodoDePlantillaMeInteresa", "D");

    assertTrue(metodo.body().contains("PlantillaMeInteresa") && metodo.body().contains("T33PL" + suffix) && metodo.body().contains("Me interesa " + suffix), metodo.body());

    // Empty ApiKey and IdMiddleware values still answer the middleware fields, with the disabled
    // attribute in the markup.
    HttpResponse<String> editar = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "MESSAGEEDIT", "ApiKey", "", "IdMiddleware", "");

    assertTrue(editar.body().contains("ApiKey") && editar.body().contains("IdInterfaz") && editar.body().contains("disabled"), editar.body());
  }

  @Test
  void appointmentCancelAsksFirstAndTheValuationOpensItsPdf() throws Exception
  {
    Program program = open();

    // Every parameter travels in the query string; this step only answers a confirmation link to
    // CANCELCITAMIDD that carries the appointment and the prospect.
    HttpResponse<String> cita = program.post("multi/seguimiento/accion/process.html?TipoProceso=MESSAGEDELETECITAVALIDATE&IdSeguimiento=" + idSeguimiento + "&IdProspecto=" + idProspecto
        + "&IdTarea=&IdCitaMiddleware=C" + suffix + "&UrlReturn=&IdDistribuidorDigital=&IdEjecutivoFilter=&Programada=");

    assertTrue(cita.body().contains("TipoProceso=CANCELCITAMIDD") && cita.body().contains("IdCitaMiddleware=C" + suffix) && cita.body().contains("IdProspecto=" + idProspecto), cita.body());

    // One valuation has a PDF URL and the other has an empty URL, to cover both answers of DESPDF.
    Program.sql("Insert Into " + DB + "Valuacion (IdValuacion, IdProspecto, URL) Values (?, ?, ?), (?, ?, '')", "T33V1" + suffix, idProspecto, "http://localhost/valuacion" + suffix + ".pdf",
        "T33V2" + suffix, idProspecto);

    HttpResponse<String> pdf = program.post("multi/seguimiento/accion/process.html?TipoProceso=DESPDF", "IdValuacion", "T33V1" + suffix);

    assertTrue(pdf.body().contains("http://localhost/valuacion" + suffix + ".pdf"), pdf.body());

    // An empty URL is answered with the "no tiene PDF" message instead of a link.
    HttpResponse<String> sinPdf = program.post("multi/seguimiento/accion/process.html?TipoProceso=DESPDF", "IdValuacion", "T33V2" + suffix);

    assertTrue(sinPdf.body().contains("no tiene PDF"), sinPdf.body());
  }
}
