package com.caldedex.web.pages.reportes.demostraciones;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The demonstrations report: per executive, the prospects of the range, those with a demo car and a demo, the demos, the sales after a demo and the conversions. */
class DemostracionesTest
{
  @Test
  void demonstrationsAreCountedPerExecutive() throws Exception
  {
    Program program = new Program();
    String id = "T04D" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // Ana asked for a version kept as demo car, drove it today and bought it; Beto only came in.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Demos', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into sicopdb.Marcas (IdMarca, Nombre, Activo) Values (?, ?, '1')", id, "Marca " + id);
    Program.sql("Insert Into sicop_marca_demo.Fuentes (IdFuente, Nombre, Activo, IdMarca) Values (?, ?, '1', ?)", id, "Fuente " + id, id);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo) Values (?, ?, 1)", id, "Auto " + id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdFuente, IdAuto, IdProducto, PrimerContacto, Registro) Values "
        + "(?, 'Ana', ?, ?, ?, ?, ?, Now(), Now()), (?, 'Beto', ?, ?, ?, ?, '', Now(), Now())", id + "A", id, id, id, id, id + "V", id + "B", id, id, id, id);
    Program.sql("Insert Into " + db + "InventariosAutosDemo (VIN, IdProducto, EsAutoDemo, Activo) Values (?, ?, 1, 1)", id, id + "V");
    Program.sql("Insert Into " + db + "Demostraciones (IdProspecto, NoMotor, Fecha, IdEjecutivo, IdAuto, IdProducto) Values (?, ?, Now(), ?, ?, ?)", id + "A", id, id, id, id + "V");
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, Entrega, IdEjecutivo, IdAuto, IdProducto) Values (?, ?, Now(), ?, ?, ?)", id, id + "A", id, id, id + "V");

    program.signIn(Program.USER, Program.PASSWORD);
    // All executives, then only this one: the filter gives the same figures.
    for (String ejecutivo : new String[] { "", id })
    {
      HttpResponse<String> results = program.post("reportes/demostraciones/results.html",
          "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "" + today.getDayOfMonth(),
          "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
          "IdIndicadorAGraficar", "0", "IdEjecutivo", ejecutivo, "IdFuente", "", "IdAuto", "", "IdFiltrar", "", "ResponseContainerId", "MainFrameRecordDisplay");

      assertEquals(200, results.statusCode());
      List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Demos " + id);
      // Ejecutivo, Prospectos, Con auto demo, Con demo, Demos, Ventas con demo, % de las demos, % de los prospectos, Ventas del mes
      assertEquals(List.of("2", "1", "1", "1", "1", "100.00 %", "100.00 %", "1"), row.subList(1, 9), row.toString());
    }

    // Ana's checklist heats her to 80 %: a minimum temperature of 50 % counts her alone, a maximum of 50 % Beto alone.
    Program.sql("Insert Into " + db + "ProspectosCheckList (IdProspecto, IdTipoActividadDetalle, ContadorActividadDetalle, Calentura) Values (?, ?, 1, '80')", id + "A", id);
    for (String calentura : new String[] { "CalenturaMin", "CalenturaMax" })
    {
      HttpResponse<String> results = program.post("reportes/demostraciones/results.html",
          "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "" + today.getDayOfMonth(),
          "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
          "IdIndicadorAGraficar", "0", "IdEjecutivo", id, "IdFuente", "", "IdAuto", "", calentura, "50", "IdFiltrar", "", "ResponseContainerId", "MainFrameRecordDisplay");
      assertEquals("1", Program.row(results.body().replace("\\x3C", "<"), "Demos " + id).get(1), calentura);
    }
  }
}
