package com.caldedex.web.pages.reportes.mesdecontrol.bdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The BDC control desk: the day's BDC surveys counted as shows, sales, complaints and wrong data, total, to confirm and confirmed; and the shows listed. */
class MesaDeControlBDCTest
{
  @Test
  void surveysAreCountedAndListed() throws Exception
  {
    Program program = new Program();
    long n = System.nanoTime() % 1000000;
    String id = "T04B" + n, db = "sicop_distribuidor_demo.";
    // A day of its own, so that no other survey counts.
    LocalDate day = LocalDate.of(2015, 1, 1).plusDays(n % 2500);

    // Ana showed up and bought (confirmed as valid), Beto showed up, Carla complained, Dora's data were wrong.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno) Values (?, 'Ana', '', ?, 'L'), (?, 'Beto', '', ?, 'M'), (?, 'Carla', '', ?, 'N'), (?, 'Dora', '', ?, 'O')",
        id + "A", id, id + "B", id, id + "C", id, id + "D", id);
    Program.sql("Insert Into " + db + "EncuestasProspectos (IdDetalleEncuesta, IdProspecto, IdDistribuidor, Consulta, SiShow, Venta, Queja, Incorrecto) Values "
        + "(?, ?, 'DEM001', ? + Interval 10 Hour, '1', '1', 0, '0'), (?, ?, 'DEM001', ? + Interval 11 Hour, '1', '0', 0, '0'), "
        + "(?, ?, 'DEM001', ? + Interval 12 Hour, '0', '0', 1, '0'), (?, ?, 'DEM001', ? + Interval 13 Hour, '0', '0', 0, '1')",
        id + "1", id + "A", day, id + "2", id + "B", day, id + "3", id + "C", day, id + "4", id + "D", day);
    Program.sql("Insert Into " + db + "TiposMesaDeControl (IdProspecto, Tipo, IdOperacion) Values (?, 'V', ?)", id + "A", id + "1");

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> results = program.post("mesadecontrolbdc/resultspage.html", "boton", "buscar", "festatus", "",
        "FechaInicioYear", "" + day.getYear(), "FechaInicioMonth", "" + day.getMonthValue(), "FechaInicioDay", "" + day.getDayOfMonth(),
        "FechaFinYear", "" + day.getYear(), "FechaFinMonth", "" + day.getMonthValue(), "FechaFinDay", "" + day.getDayOfMonth());

    assertEquals(200, results.statusCode());
    // Tipo, Total, Por confirmar, Confirmadas
    assertEquals(List.of("Shows", "2", "1", "1", "Ventas", "1", "0", "1", "Quejas", "1", "1", "0", "Incorrectos", "1", "1", "0"), cells(results.body().replace("\\x3C", "<")));

    String shows = program.get("mesadecontrolbdc/detalle.html?tipoDeDetalle=shows&festatus=").body();
    assertEquals(List.of("1", "Ana " + id + " L", "Distribuidor Demo", day + " 10:00:00", "Detalle", "2", "Beto " + id + " M", "Distribuidor Demo", day + " 11:00:00", "Detalle"),
        cells(shows.substring(shows.indexOf("<tbody"))));
  }

  /** The texts of the cells of the first table body of the html. */
  private static List<String> cells(String html)
  {
    assertTrue(html.contains("</tbody>"), html);
    List<String> cells = new ArrayList<>();
    Matcher cell = Pattern.compile("<td[^>]*>(.*?)</td>", Pattern.DOTALL).matcher(html.substring(html.indexOf("<tbody"), html.indexOf("</tbody>")));
    while (cell.find())
      cells.add(cell.group(1).replaceAll("<[^>]*>", "").trim());
    return cells;
  }
}
