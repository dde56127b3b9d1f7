package com.caldedex.web.pages.reportes.flotillas.cotizadas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The quoted fleets report: per fleet business of the range, the company, its activity, the brand and cars quoted, the units quoted and sold, the status and renewal. */
class FlotillasCotizadasTest
{
  @Test
  void quotedFleetsAreListed() throws Exception
  {
    Program program = new Program();
    String id = "T04Q" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    // The fleet sale type is a system setting of the dealer, else of the brand, else of the BDC.
    String flotillas = Program.sql("Select Coalesce((Select Valor From " + db + "Configuracion Where Proceso = 'TipoDeVenta' And Variable = 'Flotillas' Limit 1), "
        + "(Select Valor From sicop_marca_demo.Configuracion Where Proceso = 'TipoDeVenta' And Variable = 'Flotillas' Limit 1), "
        + "(Select Valor From sicopbdc.Configuracion Where Proceso = 'TipoDeVenta' And Variable = 'Flotillas' Limit 1), '')");

    // A company asked today for a new fleet: 3 cars of one model and 2 of another; one of the first was sold.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Flotillas', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, Empresa, IdPropietario, IdTipoDeVenta, Registro) Values (?, 'Ana', ?, ?, ?, ?, Now())", id, id, "Empresa " + id, id, flotillas);
    Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdProceso, PrimerContacto, IdStatus) Values (?, ?, Now(), ?)", id, id, id);
    Program.sql("Insert Into sicop_marca_demo.Status (IdStatus, Nombre) Values (?, ?)", id, "Cotizada " + id);
    Program.sql("Insert Into sicopdb.Marcas (IdMarca, Nombre, Activo) Values (?, ?, '1')", id, "Marca " + id);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, ?), (?, ?, 1, ?)", id + "1", "Sedan " + id, id, id + "2", "Van " + id, id);
    Program.sql("Insert Into " + db + "ProspectosTipoProductoDeInteres (IdProspecto, IdProceso, Partida, Cantidad, Fecha, IdAuto, Modelo, IdProducto, IdColor) Values "
        + "(?, ?, 1, 3, Now(), ?, '2026', 'V1', 'C1'), (?, ?, 2, 2, Now(), ?, '2026', 'V2', 'C2')", id, id, id + "1", id, id, id + "2");
    Program.sql("Insert Into " + db + "ProspectosFlotillas (IdProspecto, IdProceso, IdActividadEmpresa) Values (?, ?, ?)", id, id, id);
    Program.sql("Insert Into sicop_marca_demo.FlotillasActividadEmpresa (IdActividadEmpresa, Nombre, Activo) Values (?, ?, '1')", id, "Transporte " + id);
    Program.sql("Insert Into " + db + "Flotillas (IdFlotilla, IdProspecto, Renovacion) Values (?, ?, '2027-01-15 10:30:00')", id, id);
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo, IdAuto, Modelo, IdProducto, IdColor, Entrega) Values (?, ?, ?, ?, '2026', 'V1', 'C1', Now())", id, id, id, id + "1");

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> results = program.post("reporte/flotillas/cotizadas/results.html",
        "IdExecutive", id, "tipoFlotaFiltro", "T", "boton", "buscar", "ResponseContainerId", "AnalisisFlotillasCotizadasResultsContainer",
        "FechaInicioYear", "" + today.getYear(), "FechaInicioMonth", "" + today.getMonthValue(), "FechaInicioDay", "" + today.getDayOfMonth(),
        "FechaFinYear", "" + today.getYear(), "FechaFinMonth", "" + today.getMonthValue(), "FechaFinDay", "" + today.getDayOfMonth());

    assertEquals(200, results.statusCode());
    List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Empresa " + id);
    // Ejecutivo, Fecha, Empresa, Actividad, Tipo de cliente, Marca, Propuestas 1 to 3, Unidades cotizadas, Estado, Plazo, Unidades vendidas
    assertEquals("Transporte " + id, row.get(3), row.toString());
    assertEquals("Marca " + id, row.get(5), row.toString());
    assertTrue(row.get(6).contains("Sedan " + id) && row.get(6).contains("Van " + id), row.toString());
    assertEquals("5", row.get(9), row.toString());
    assertEquals("Cotizada " + id, row.get(10), row.toString());
    assertEquals("15/01/2027 10:30", row.get(11), row.toString());
    assertEquals("1", row.get(12), row.toString());
  }
}
