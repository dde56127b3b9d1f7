package com.caldedex.web.pages.reportes.analisisdescargaleads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import standin.GMLeadsStandIn;

/** The analysis of lead downloads: the leads the brand's service sent the dealer in the range, downloaded well or not, and their totals. */
class AnalisisDescargaLeadsTest
{
  @Test
  void downloadsAreTallied() throws Exception
  {
    Program program = new Program();
    String id = "T04A" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    String marca = Program.sql("Select IdMarca From sicopbdc.Distribuidores Where IdDistribuidor = 'DEM001'");

    // The brand posts the dealer (001 of the brand) two leads today, one downloaded well; one long ago; one to another dealer.
    GMLeadsStandIn service = GMLeadsStandIn.start(0);
    post(service, marca, "001", today, id + "1", "Ana " + id, "Correo", "1");
    post(service, marca, "001", today, id + "2", "Beto " + id, "Chat", "0");
    post(service, marca, "001", today.minusDays(400), id + "3", "Carla " + id, "Correo", "1");
    post(service, marca, "002", today, id + "4", "Dora " + id, "Correo", "1");
    Program.sql("Delete From " + db + "Configuracion Where Proceso = 'ProcesoGM' And Variable = 'URLAnalisisDescargaLeads'");
    Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('ProcesoGM', 'URLAnalisisDescargaLeads', ?)", service.url());

    program.signIn(Program.USER, Program.PASSWORD);
    // A range of one year is always allowed, whatever the dealer's limit of days.
    LocalDate from = today.minusDays(364);
    HttpResponse<String> results = program.post("reportes/analisisdescargaleads/results.html",
        "IdFechaInicioYear", "" + from.getYear(), "IdFechaInicioMonth", "" + from.getMonthValue(), "IdFechaInicioDay", "" + from.getDayOfMonth(),
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
        "boton", "filter", "back", "");

    assertEquals(200, results.statusCode());
    String html = results.body().replace("\\x3C", "<");
    // Id lead, Nombre, Tipo de contacto, Status
    assertEquals(List.of(id + "1", "Ana " + id, "Correo", ""), Program.row(html, id + "1"));
    assertTrue(html.substring(html.indexOf(id + "1"), html.indexOf("</tr>", html.indexOf(id + "1"))).contains("ok.png"), html);
    assertEquals(List.of(id + "2", "Beto " + id, "Chat", ""), Program.row(html, id + "2"));
    assertTrue(html.substring(html.indexOf(id + "2"), html.indexOf("</tr>", html.indexOf(id + "2"))).contains("error.png"), html);
    assertFalse(html.contains(id + "3") || html.contains(id + "4"), html);
    // Fecha de inicio, Fecha de fin, Total, Correctos, Incorrectos
    assertEquals(List.of(from.toString(), today.toString(), "2", "1", "1"), Program.row(html, from.toString()));

    // The form's months count from 1: 3 February to 1 May is 87 days, within the dealer's 90.
    LocalDate feb = LocalDate.of(today.getYear() - 1, 2, 3), may = LocalDate.of(today.getYear() - 1, 5, 1);
    post(service, marca, "001", feb.plusDays(30), id + "5", "Eva " + id, "Correo", "1");
    html = program.post("reportes/analisisdescargaleads/results.html",
        "IdFechaInicioYear", "" + feb.getYear(), "IdFechaInicioMonth", "2", "IdFechaInicioDay", "3",
        "IdFechaFinYear", "" + may.getYear(), "IdFechaFinMonth", "5", "IdFechaFinDay", "1", "boton", "filter", "back", "").body().replace("\\x3C", "<");
    assertEquals(List.of(id + "5", "Eva " + id, "Correo", ""), Program.row(html, id + "5"));
  }

  /** Posts a lead to the stand-in as the brand does. */
  private static void post(GMLeadsStandIn service, String marca, String distribuidor, LocalDate fecha, String leadId, String name, String tipoContacto, String status) throws Exception
  {
    String lead = new JSONObject().put("IdMarca", marca).put("IdDistribuidor", distribuidor).put("Fecha", fecha.toString())
        .put("LeadId", leadId).put("Name", name).put("TipoContacto", tipoContacto).put("Status", status).toString();
    assertEquals(200, HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(service.url())).POST(HttpRequest.BodyPublishers.ofString(lead)).build(),
        HttpResponse.BodyHandlers.ofString()).statusCode());
  }
}
