/*
 * Seeds a brand, a car, a version, a demo-inventory VIN, an executive, one prospect and two test
 * drives, signs in, and posts the report filter for the current month up to today. Rows are found
 * by their folios, F or W followed by the id. The completed drive must show its duration, km and
 * Realizada status; the one without an end time must show an empty duration and En espera. The
 * Total row must count both drives.
 */
package com.caldedex.web.pages.reportes.pruebasmanejo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The test-drive report: an executive's test drives of the range, with the prospect, the demo car, the time and the km driven. */
class PruebasManejoTest
{
  @Test
  void testDrivesShowTimeAndKm() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // Ana drove the demo car today from 11:00 to 11:40, from km 1200 to 1250.5; her second drive, from 12:00, has no end time yet.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Manejo', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into sicopdb.Marcas (IdMarca, Nombre, Activo) Values (?, ?, '1')", id, "Marca " + id);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, ?)", id, "Auto " + id, id);
    Program.sql("Insert Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto, IdMarca) Values (?, ?, '1', ?, ?)", id, "Version " + id, id, id);
    Program.sql("Insert Into " + db + "InventariosAutosDemo (VIN, IdProducto) Values (?, ?)", "VIN" + id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, eMail, Oficina1, Oficina2, Telefono1, Telefono2, Celular) "
        + "Values (?, 'Ana', '', ?, 'L', 'ana@example.com', '', '', '5551', '', '5552')", id + "A", id);
    // Each row binds the prospect, a follow-up id, the VIN as NoMotor, the executive and the
    // folio. Status 1 with HrFin 11:40 is the finished drive; Status 0 with a Null HrFin is the
    // waiting one, and its KmInicio and KmFin are equal.
    Program.sql("Insert Into " + db + "Demostraciones (IdProspecto, IdSeguimiento, NoMotor, Fecha, IdEjecutivo, Placas, Licencia, Status, Folio, KmInicio, KmFin, HrInicio, HrFin, Registro) "
        + "Values (?, ?, ?, CurDate() + Interval 11 Hour, ?, 'ABC1', 'LIC1', '1', ?, 1200, 1250.5, '11:00:00', '11:40:00', Now()), "
        + "(?, ?, ?, CurDate() + Interval 12 Hour, ?, 'ABC1', 'LIC1', '0', ?, 1250.5, 1250.5, '12:00:00', Null, Now())", id + "A", id + "S", "VIN" + id, id, "F" + id, id + "A", id + "W", "VIN" + id, id, "W" + id);

    program.signIn(Program.USER, Program.PASSWORD);
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    HttpResponse<String> results = program.post("reportes/pruebasmanejo/results.html", "ResponseContainerId", "MainFrameRecordDisplay", "boton", "filter", "IdEjecutivo", id,
        "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "1",
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth());

    assertEquals(200, results.statusCode());
    String body = results.body().replace("\\x3C", "<");
    // The Telefono cell is expected as the five phone fields in insert order joined by ', ',
    // empties included: Oficina1, Oficina2, Telefono1, Telefono2, Celular.
    List<String> row = Program.row(body, "F" + id);
    // Folio, Clave, Prospecto, Auto, Version, NoMotor, Placas, Licencia, Email, Telefono, Fecha, Duracion, Km, Status
    assertEquals(List.of("F" + id, id + "A", "Ana " + id + " L", "Auto " + id, "Version " + id, "VIN" + id, "ABC1", "LIC1", "ana@example.com", ", , 5551, , 5552"),
        row.subList(0, 10));
    // 11:00 to 11:40 gives 0h, 40m, 0s.
    assertEquals(List.of("0h, 40m, 0s", "Realizada"), List.of(row.get(11), row.get(13)));
    // 1250.5 - 1200 = 50.5. A comma decimal separator is turned into a point before parsing, so
    // the check holds whichever separator the page prints.
    assertEquals(50.5, Double.parseDouble(row.get(12).replace(',', '.')), row.toString());
    // With no HrFin, the Duracion cell is empty.
    assertEquals(List.of("", "En espera"), List.of(Program.row(body, "W" + id).get(11), Program.row(body, "W" + id).get(13)));
    assertEquals("2", Program.row(body, ">Total<").get(1));
  }
}
