/*
 * Checks the sales history report and its spreadsheet export. The test seeds one invoiced sale
 * with its car, version, two colors, purchase type and invoice address, searches from the first of
 * the month to the database's today, and matches the flattened text of the result. It then
 * exports, lets a second signed-in user export in between, and checks that the first user's
 * download still holds the first user's sale.
 */
package com.caldedex.web.pages.reportes.historico.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The sales history: an executive's sales invoiced in the range with the car, colors, payment and invoice data; and its Excel export. */
class HistoricoVentasTest
{
  @Test
  void salesAreListedAndExported() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // Ana's car was invoiced today to her company.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Historico', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo) Values (?, ?, 1)", id, "Auto " + id);
    Program.sql("Insert Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto) Values (?, ?, '1', ?)", id, "Version " + id, id);
    // Two colors are added, the key itself for the exterior and the key plus "I" for the interior.
    Program.sql("Insert Into sicop_marca_demo.Colores (IdColor, Nombre, Activo) Values (?, ?, '1'), (?, ?, '1')", id, "Rojo " + id, id + "I", "Negro " + id);
    Program.sql("Insert Into sicop_marca_demo.TiposDeCompra (IdTipoDeCompra, Nombre) Values (?, ?)", id, "Contado " + id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, NombreFactura, SegundoNombreFactura, PaternoFactura, MaternoFactura, RFCFacturacion, "
        + "CalleFacturacion, CalleNoFacturacion, CalleNoIntFacturacion, ColoniaFacturacion, MunicipioFacturacion, CiudadFacturacion, CPFacturacion) "
        + "Values (?, 'Ana', '', ?, 'L', 'Fletes', '', 'Ana', 'SA', 'FAN010101AAA', 'Reforma', '1', '', 'Centro', 'Cuauhtemoc', 'CDMX', '06000')", id + "A", id);
    // Facturada is now, so the sale falls within the range searched below.
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo, IdAuto, IdProducto, IdColor, IdColorInterior, IdTipoDeCompra, VIN, Factura, Facturada, Entrega, Registro) "
        + "Values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, Now(), Now(), Now())", id, id + "A", id, id, id, id, id + "I", id, "VIN" + id, "F-" + id);

    program.signIn(Program.USER, Program.PASSWORD);
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    // Name and value pairs. The range runs from day 1 of the current month to today; filters[1] is
    // the executive's value, which is changed further down.
    String[] filters = { "IdEjecutivo", id, "tipoFecha", "0",
        "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "1",
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth() };
    // The search is the four fields for the container and the button, followed by every filter, so
    // its length is filters.length + 4.
    String[] search = new String[filters.length + 4];
    System.arraycopy(new String[] { "ResponseContainerId", "MainFrameRecordDisplay", "boton", "filter" }, 0, search, 0, 4);
    System.arraycopy(filters, 0, search, 4, filters.length);
    HttpResponse<String> results = program.post("reportes/historico/ventas/results.html", search);

    assertEquals(200, results.statusCode());
    // Removing every tag and collapsing whitespace into single spaces turns each label and its
    // value into one run of text that contains can match.
    String text = results.body().replace("\\x3C", "<").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    // The report writes dates as dd/MM/yyyy.
    String date = today.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    assertTrue(text.contains("Historico " + id + " Fecha Facturacion: " + date + " Prospecto: " + id + "A - Ana " + id + " L Auto: Auto " + id
        + " Versión: Version " + id + " Color Versión: Rojo " + id + " Color Interior: Negro " + id + " No Serie: VIN" + id + " Factura: F-" + id), text);
    assertTrue(text.contains("Forma de Pago: Contado " + id + " Datos de Facturacion Facturado a: Fletes Ana SA Direccion Factura: Reforma 1 Centro Cuauhtemoc CDMX 06000 RFC Factura: FAN010101AAA"), text);
    assertTrue(text.contains("TOTAL: 1 "), text);

    // The export answers with a reference to descarga.html rather than with the file itself.
    assertTrue(program.post("reportes/historico/ventas/exportar.html", filters).body().contains("descarga.html"));
    // Another user's export in between, of an executive without sales, leaves this user's file as it is.
    Program other = new Program();
    // A second login with its own session runs the export for a different executive.
    Program.copyUser(id + "U", id + "u@caldedex.local");
    other.signIn(id + "u@caldedex.local", Program.PASSWORD);
    // Changing the shared array after the first export makes the second export ask for an
    // executive who has no sales.
    filters[1] = id + "U";
    assertTrue(other.post("reportes/historico/ventas/exportar.html", filters).body().contains("descarga.html"));
    // The first program downloads the file after the other user has exported, so the check shows
    // each session keeps its own file.
    HttpResponse<String> xls = program.get("reportes/historico/ventas/descarga.html");
    assertEquals("application/vnd.ms-excel", xls.headers().firstValue("Content-Type").orElse(""));
    assertTrue(xls.body().contains("VIN" + id) && xls.body().contains("F-" + id) && xls.body().contains("Contado " + id));
  }
}
