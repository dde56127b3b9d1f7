/*
 * Starts the GMLeadsStandIn service and loads it with two leads over HTTP. It then points the
 * dealer's ProcesoGM URLdescargaLeads setting at that service and posts the monitor's download
 * filters. The service's logger is captured in memory while the post runs, so the request it
 * received and its answer can be checked afterwards.
 */
package com.caldedex.web.pages.dashboard.administrador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import standin.GMLeadsStandIn;

/** The leads monitor's Descarga de Leads: it requests the brand's lead download service (ProcesoGM/URLdescargaLeads) with the day's token, which answers the dealer's leads. */
class DescargaLeadsTest
{
  @Test
  void downloadIsRequestedWithTheDaysToken() throws Exception
  {
    Program program = new Program();
    String id = "T88DL" + (System.nanoTime() % 1000000);
    // The brand id is read from the dealers table, so the posted leads and the expected query
    // carry the same value.
    String marca = Program.sql("Select IdMarca From sicopbdc.Distribuidores Where IdDistribuidor = 'DEM001'");
    LocalDate today = LocalDate.now();

    // The brand sends the dealer (001 of the brand) a lead, and another dealer one.
    GMLeadsStandIn service = GMLeadsStandIn.start(0);
    // Each pair holds a dealer number within the brand and a lead id. Only 001 is the demo dealer,
    // so only the lead ending in 1 should come back.
    for (String[] lead : new String[][] {{"001", id + "1"}, {"002", id + "2"}})
      assertEquals(200, HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(service.url())).POST(HttpRequest.BodyPublishers.ofString(new JSONObject()
          .put("IdMarca", marca).put("IdDistribuidor", lead[0]).put("Fecha", today.toString()).put("LeadId", lead[1]).put("Name", "Ana " + id)
          .put("TipoContacto", "Correo").put("Status", "1").toString())).build(), HttpResponse.BodyHandlers.ofString()).statusCode());
    // the seed's setting, pointed at this test's stand-in
    Program.sql("Update sicop_distribuidor_demo.Configuracion Set Valor = ? Where Proceso = 'ProcesoGM' And Variable = 'URLdescargaLeads'", service.url());
    // A StreamHandler attached to the service's logger writes its records into this buffer.
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    StreamHandler answers = new StreamHandler(log, new SimpleFormatter());
    Logger.getLogger(GMLeadsStandIn.class.getName()).addHandler(answers);
    program.signIn(Program.USER, Program.PASSWORD);

    // the monitor's filters, which its button posts
    HttpResponse<String> descarga = program.post("dashboard/administrador/descargaLeads.html",
        "FechaInicio", today.withDayOfMonth(1).toString(), "FechaInicioYear", "" + today.getYear(), "FechaInicioMonth", "" + today.getMonthValue(), "FechaInicioDay", "1",
        "FechaFin", today.toString(), "FechaFinYear", "" + today.getYear(), "FechaFinMonth", "" + today.getMonthValue(), "FechaFinDay", "" + today.getDayOfMonth(),
        "NombreFiltro", "", "TipoNegocio", "", "IdFuente", "", "IdStatus", "", "mostrarTiposProspectos", "nuevo", "origenFiltro", "");
    // The handler is removed and then flushed before the buffer is read, because StreamHandler
    // holds its output until it is flushed.
    Logger.getLogger(GMLeadsStandIn.class.getName()).removeHandler(answers);
    answers.flush();

    assertTrue(descarga.body().contains("Solicitud procesada con éxito"), descarga.body());
    String answered = log.toString(StandardCharsets.UTF_8);
    // The request must carry the dealer, the brand and an Access_Token, and be answered with 200.
    // The answer must include the demo dealer's lead but not the other dealer's.
    assertTrue(answered.contains("iddistribuidor=DEM001&IdMarca=" + marca + "&Access_Token=") && answered.contains(": 200 [") && answered.contains(id + "1")
        && !answered.contains(id + "2"), answered);
  }
}
