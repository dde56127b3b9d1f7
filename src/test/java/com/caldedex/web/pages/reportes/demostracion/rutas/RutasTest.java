/*
 * Seeds an executive named Rutas with two test drives in the demo dealer database, posts today's
 * range to the routes report's date filter and checks that executive's row of counts and averages.
 * A second test posts a range that starts the day after it ends and expects the error message
 * instead of the table. Both tests sign in before posting, and the row is read only after each
 * escaped "\x3C" in the body is turned back into "<".
 */
package com.caldedex.web.pages.reportes.demostracion.rutas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The test-drive routes report: per executive, the drives of the range, those on a set route and those without, their average time and kilometres. */
class RutasTest
{
  @Test
  void drivesAreMeasuredPerExecutive() throws Exception
  {
    Program program = new Program();
    // The nanosecond clock mod 1,000,000 adds up to six digits to the id, which keeps this run's
    // rows apart from earlier runs'.
    String id = "T04U" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    // Today comes from the database, not the JVM, so the range covers the rows stamped with the
    // database's Now().
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // Two drives today: Ana's of 30 minutes and 10 km on a set route, Beto's of an hour and 30 km without one.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Rutas', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Rutas (IdRuta, Nombre, Activo, Polyline) Values (?, ?, '1', 'abc')", id, "Ruta " + id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Registro) Values (?, 'Ana', '', ?, '', ?, Now()), (?, 'Beto', '', ?, '', ?, Now())",
        id + "A", id, id, id + "B", id, id);
    // Ana's drive runs from 100 to 110 km between 10:00 and 10:30. Beto's runs from 200 to 230 km
    // between 11:00 and 12:00, with an empty route id.
    Program.sql("Insert Into " + db + "Demostraciones (IdProspecto, IdSeguimiento, NoMotor, Fecha, IdEjecutivo, IdRuta, KmInicio, KmFin, HrInicio, HrFin, Tipo) Values "
        + "(?, ?, 'M1', Now(), ?, ?, 100, 110, '10:00:00', '10:30:00', '1'), (?, ?, 'M2', Now(), ?, '', 200, 230, '11:00:00', '12:00:00', '1')",
        id + "A", id + "GA", id, id, id + "B", id + "GB", id);
    // The tracks join the drives by IdSeguimiento and NoMotor, and only M1's track has SiguioRuta
    // '1'.
    Program.sql("Insert Into " + db + "DemostracionesRecorrido (IdSeguimiento, NoMotor, Polyline, SiguioRuta) Values (?, 'M1', 'abc', '1'), (?, 'M2', 'xyz', '0')", id + "GA", id + "GB");

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> results = program.post("reportes/demostracion/rutas/filtrofecha.html",
        "InicioSYear", "" + today.getYear(), "InicioSMonth", "" + today.getMonthValue(), "InicioSDay", "" + today.getDayOfMonth(),
        "FinSYear", "" + today.getYear(), "FinSMonth", "" + today.getMonthValue(), "FinSDay", "" + today.getDayOfMonth(), "ResponseContainerId", "MainFrameRecordDisplay");

    assertEquals(200, results.statusCode());
    // The average time is (30 + 60) / 2 = 45 minutes, which the report shows as 0:45.
    List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Rutas " + id);
    // Ejecutivo, Demos, Con ruta, Sin ruta, Tiempo promedio, indicador, Kilometros promedio, indicador
    assertEquals(List.of("2", "1", "1", "0:45"), row.subList(1, 5), row.toString());
    // The average kilometres are (10 + 30) / 2 = 20, shown with two decimals. Index 5, the time
    // indicator, is not checked.
    assertEquals("20.00", row.get(6), row.toString());
  }

  /** A range that starts after it ends is refused. */
  @Test
  void invertedRangeIsRefused() throws Exception
  {
    Program program = new Program();
    // from is tomorrow, one day after the end of the range.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()")), from = today.plusDays(1);
    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> results = program.post("reportes/demostracion/rutas/filtrofecha.html",
        "InicioSYear", "" + from.getYear(), "InicioSMonth", "" + from.getMonthValue(), "InicioSDay", "" + from.getDayOfMonth(),
        "FinSYear", "" + today.getYear(), "FinSMonth", "" + today.getMonthValue(), "FinSDay", "" + today.getDayOfMonth(), "ResponseContainerId", "MainFrameRecordDisplay");

    assertEquals(200, results.statusCode());
    assertTrue(results.body().contains("La fecha de Inicio no puede ser mayor a la Fecha de Fin"), results.body());
    // The report table's id is absent, so no results were rendered.
    assertFalse(results.body().contains("TableViewCumplimientodeRutas"), results.body());
  }
}
