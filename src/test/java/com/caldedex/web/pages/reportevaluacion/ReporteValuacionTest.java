/*
 * Seeds a brand, an auto and a version across three schemas, a prospect interested in that
 * version, a valuation of her current car and its price proposals. It then posts the valuation
 * report's search for this month, filtered by the prospect's name. The grid values are scraped in
 * order from setGridValue calls and compared column by column.
 */
package com.caldedex.web.pages.reportevaluacion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The valuation report: the used-car valuations requested in the range, with the prospect, the car, the prices, the proposal made and the valuer. */
class ReporteValuacionTest
{
  @Test
  void valuationsAreListedWithTheirProposal() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    // One executive key serves as the prospect's owner and as both the requester and the valuer,
    // so the Solicita and Valuador columns both read "Valuador" plus the id.
    String valuador = "DEM001" + id;

    // Ana, who wants a new car, brought her 2019 car today; the second proposal (160,000) was made.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Valuador', ?, '', 1, 'DEM001', '')", valuador, id);
    // The brand and auto rows sit in sicopdb and the version in sicop_marca_demo. The "Auto de
    // interes" column joins them as auto, version and the prospect's Modelo 2026.
    Program.sql("Insert Into sicopdb.Marcas (IdMarca, Nombre, Activo) Values (?, ?, '1')", id, "Marca " + id);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, ?)", id, "Auto " + id, id);
    Program.sql("Insert Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto) Values (?, ?, '1', ?)", id, "Version " + id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, IdAuto, IdProducto, Modelo) Values (?, 'Ana', '', ?, 'L', ?, ?, ?, '2026')",
        id + "A", id, valuador, id, id);
    // PrecioVenta 250000 is expected back formatted as "$250,000".
    Program.sql("Insert Into " + db + "Valuacion (IdValuacion, IdProspecto, Solicitud, IdStatus, IdAutoActual, ModeloActual, Kilometraje, PrecioVenta, Observaciones, IdSolicita, IdEjecutivoValuacion, NoSerie, URL) "
        + "Values (?, ?, Now(), '10', ?, '2019', '45000', '250000', 'Buen estado', ?, ?, ?, '')", id, id + "A", id, valuador, valuador, "S" + id);
    // With Propuesta 2, the Propuesta column shows Propuesta2 (160000, "$160,000") rather than
    // Propuesta1 (150000). PrecioMercado 180000 appears as Precio compra "$180,000".
    Program.sql("Insert Into " + db + "ValuacionPrecios (IdValuacion, Propuesta, PrecioMercado, Propuesta1, Propuesta2) Values (?, 2, '180000', '150000', '160000')", id);

    program.signIn(Program.USER, Program.PASSWORD);
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    // There are two spaces in the name because SegundoNombre is empty.
    HttpResponse<String> search = program.post("reportevaluacion/search.html", "ProspectoText", "Ana  " + id + " L",
        "FechaIYear", "" + today.getYear(), "FechaIMonth", "" + today.getMonthValue(), "FechaIDay", "1",
        "FechaFYear", "" + today.getYear(), "FechaFMonth", "" + today.getMonthValue(), "FechaFDay", "" + today.getDayOfMonth());

    assertEquals(200, search.statusCode());
    List<String> values = new ArrayList<>();
    Matcher value = Pattern.compile("setGridValue\\(w, cn, '([^']*)'\\)").matcher(search.body());
    while (value.find())
      values.add(value.group(1));
    // No, Solicitud (skipped), IdValuacion, Prospecto, Solicita, Distribuidor, Auto de interes, Marca, Auto, Modelo, Precio venta, Precio compra, Propuesta, Km,
    // Distribuidor, Status, Fecha de inventario, Observaciones, Valuador
    assertEquals("1", values.get(0), values.toString());
    // Fecha de inventario is expected empty, as no inventory date was seeded.
    assertEquals(List.of(id, "Ana " + id + " L", "Valuador " + id, "Distribuidor Demo", "Auto " + id + ", Version " + id + ", 2026", "Marca " + id, "Auto " + id, "2019",
        "$250,000", "$180,000", "$160,000", "45000", "Distribuidor Demo", "Propuesta segundo intento", "", "Buen estado", "Valuador " + id), values.subList(2, 19));
  }
}
