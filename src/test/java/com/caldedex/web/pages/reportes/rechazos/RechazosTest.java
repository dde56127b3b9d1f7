/*
 * Seeds two brands with a car each, a rejection type, a prospect with phones and observations, and
 * one rejection tying them to an executive. It then checks the rejections report three ways: a
 * direct post of the filter, a temperature filter over a checklist row added afterwards, and the
 * report's index page driven in an HtmlUnit browser. Finally it posts update.html to move the
 * rejection to the other brand's car and reads the stored ids back from the database. The
 * checklist row is inserted only after the first listing, and the browser run comes before the
 * update.
 */
package com.caldedex.web.pages.reportes.rechazos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/** The rejections report: an executive's rejections of the range with the prospect's phones, the reason and the car lost to; and a rejection's car edited. */
class RechazosTest
{
  @Test
  void rejectionsAreListedAndEdited() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // Ana rejected today for the price: she bought another brand's car.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Rechazos', ?, '', 1, 'DEM001', '')", id, id);
    // The second brand and car, suffixed 2, exist only as the target of the later update.
    Program.sql("Insert Into sicopdb.Marcas (IdMarca, Nombre, Activo) Values (?, ?, '1'), (?, ?, '1')", id, "Marca " + id, id + "2", "Otra " + id);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, ?), (?, ?, 1, ?)", id, "Auto " + id, id, id + "2", "Otro " + id, id + "2");
    Program.sql("Insert Into sicop_marca_demo.TiposDeRechazo (IdTipoDeRechazo, Nombre, Activo) Values (?, ?, '1')", id, "Precio " + id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, Observaciones, Oficina1, Oficina2, Telefono1, Telefono2, Celular) "
        + "Values (?, 'Ana', '', ?, 'L', 'Compro otra', '', '', '5551', '5552', '')", id + "A", id);
    Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto) Values (?)", id + "A");
    // The rejection uses the id for itself, its executive, its type, its brand and its car, so
    // every lookup resolves to the first brand's rows.
    Program.sql("Insert Into " + db + "Rechazos (IdRechazo, IdProspecto, IdEjecutivo, IdTipoDeRechazo, IdMarcaRechazo, IdAutoRechazo, Fecha) Values (?, ?, ?, ?, ?, ?, Now())",
        id, id + "A", id, id, id, id);

    program.signIn(Program.USER, Program.PASSWORD);
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    HttpResponse<String> results = program.post("reportes/rechazos/results.html", "ResponseContainerId", "MainFrameRecordDisplay", "boton", "filter", "IdEjecutivo", id,
        "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "1",
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth());

    assertEquals(200, results.statusCode());
    String body = results.body().replace("\\x3C", "<");
    // Prospecto, Telefono 1, Telefono 2, Ejecutivo, Motivo, Marca, Auto, Observaciones
    assertEquals(List.of("Ana " + id + " L", "5551", "5552", "Rechazos " + id, "Precio " + id, "Marca " + id, "Auto " + id, "Compro otra"), Program.row(body, "Ana " + id).subList(0, 8));
    // Total counts the single rejection.
    assertEquals("1", Program.row(body, ">Total<").get(1));
    // Ana's checklist heats her to 80 %: a minimum temperature of 50 % keeps her, a maximum of 50 % leaves her out.
    Program.sql("Insert Into " + db + "ProspectosCheckList (IdProspecto, IdTipoActividadDetalle, ContadorActividadDetalle, Calentura) Values (?, ?, 1, '80')", id + "A", id);
    // For each filter, Ana is expected only under CalenturaMin: 80 is at least 50, so the minimum
    // keeps her, and 80 is above 50, so the maximum drops her.
    for (String calentura : new String[] { "CalenturaMin", "CalenturaMax" })
      assertEquals(calentura.equals("CalenturaMin"), program.post("reportes/rechazos/results.html", "ResponseContainerId", "MainFrameRecordDisplay", "boton", "filter", "IdEjecutivo", id,
          "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "1", "IdFechaFinYear", "" + today.getYear(),
          "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(), calentura, "50").body().contains("Ana " + id + " L"), calentura);
    // The report's page shows its filters, and Buscar the rejections under them (MainFrameRecordDisplay).
    try (Browser browser = new Browser())
    {
      // Only the executive select is set; the other filters are left as the page serves them.
      HtmlPage page = browser.open("reportes/rechazos/index.html");
      ((HtmlSelect) page.getElementById("IdEjecutivo")).setSelectedAttribute(id, true);
      ((HtmlElement) page.getElementById("Buscar")).click();
      // The page is read again from the browser after the click, before MainFrameRecordDisplay is
      // inspected.
      page = browser.page();
      assertTrue(page.getElementById("MainFrameRecordDisplay").asNormalizedText().contains("Ana " + id + " L"), page.asXml());
    }

    // All of the rejection's fields are posted, with brand and car switched to the suffix-2 rows
    // and the type and prospect unchanged.
    HttpResponse<String> update = program.post("reportes/rechazos/update.html", "IdRechazo", id, "IdAutoRechazo", id + "2", "IdMarcaRechazo", id + "2",
        "IdTipoDeRechazo", id, "IdProspecto", id + "A");
    assertTrue(update.body().contains("Rechazo actualizado correctamente."), update.body());
    // Both ids are read back from the table, so the check covers the stored row and not only the
    // success message.
    assertEquals(id + "2", Program.sql("Select IdAutoRechazo From " + db + "Rechazos Where IdRechazo = ?", id));
    assertEquals(id + "2", Program.sql("Select IdMarcaRechazo From " + db + "Rechazos Where IdRechazo = ?", id));
  }
}
