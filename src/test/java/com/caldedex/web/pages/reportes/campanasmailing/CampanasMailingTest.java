package com.caldedex.web.pages.reportes.campanasmailing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The mailing campaigns report: per campaign of the range, the mails sent, received, invalid, read and clicked, and the prospects mailed. */
class CampanasMailingTest
{
  @Test
  void campaignMailsAreCounted() throws Exception
  {
    Program program = new Program();
    String id = "T04M" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // A campaign running today mailed three prospects: Ana read it and clicked, Beto received it, Carla's address was invalid.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Mailing', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Campanas (IdCampana, Nombre, Inicio, Fin, ArchivosAdjuntos) Values (?, ?, CurDate() - Interval 1 Day, CurDate() + Interval 1 Day, '0')", id, "Campana " + id);
    String[] nombres = { "Ana", "Beto", "Carla" };
    for (String nombre : nombres)
      Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, eMail, IdPropietario, Registro) Values (?, ?, '', ?, '', ?, ?, Now())",
          id + nombre, nombre, id, nombre + "@" + id + ".mx", id);
    Program.sql("Insert Into " + db + "CorreosProspectosMailing (IdCorreo, IdCampaña, IdProspecto, Registro, Enviado, NoValido, Omitido, Leido, ClickURL, Url) Values "
        + "(?, ?, ?, Now(), 1, 0, 0, 1, 1, 'https://demo.mx'), (?, ?, ?, Now(), 1, 0, 0, 0, 0, 'https://demo.mx'), (?, ?, ?, Now(), 0, 1, 0, 0, 0, 'https://demo.mx')",
        id + "1", id, id + "Ana", id + "2", id, id + "Beto", id + "3", id, id + "Carla");

    program.signIn(Program.USER, Program.PASSWORD);
    String[] range = { "FechaIYear", "" + today.getYear(), "FechaIMonth", "" + today.getMonthValue(), "FechaIDay", "" + today.getDayOfMonth(),
        "FechaFYear", "" + today.getYear(), "FechaFMonth", "" + today.getMonthValue(), "FechaFDay", "" + today.getDayOfMonth() };
    List<String> form = new ArrayList<>(List.of(range));
    form.addAll(List.of("boton", "filter", "back", "", "ResponseContainerId", "MainFrameRecordDisplay"));
    HttpResponse<String> results = program.post("reportes/campanasmailing/results.html", form.toArray(new String[0]));

    assertEquals(200, results.statusCode());
    List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Campana " + id);
    // Nombre, Inicio, Fin, Total enviados, Enviados, No validos, Adjuntos, Leidos, Url, Clicks
    assertEquals("3", row.get(3), row.toString());
    assertEquals("2", row.get(4), row.toString());
    assertEquals("1", row.get(5), row.toString());
    assertEquals("1", row.get(7), row.toString());
    assertEquals("1", row.get(9), row.toString());

    // The prospects behind the total: all three.
    HttpResponse<String> enviados = program.get("reportes/campanasmailing/TotalEnviados.html?IdEjecutivo=" + id + "&IdCampana=" + id);
    assertEquals(200, enviados.statusCode());
    for (String nombre : nombres)
      assertTrue(enviados.body().contains(nombre + "@" + id + ".mx"), enviados.body());

    // Buscar in the browser: the campaigns show in the page's frame (MainFrameRecordDisplay), under the filters that stay.
    try (Browser browser = new Browser())
    {
      ((HtmlElement) browser.open("reportes/campanasmailing/index.html").getElementById("Buscar")).click();
      HtmlPage page = browser.page();
      assertTrue(page.getElementById("MainFrameRecordDisplay").asNormalizedText().contains("Campana " + id), page.asXml());
      assertTrue(page.getElementById("Buscar") != null, page.asXml());
    }
  }
}
