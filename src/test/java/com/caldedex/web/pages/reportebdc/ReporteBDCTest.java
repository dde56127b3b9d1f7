package com.caldedex.web.pages.reportebdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The BDC report: per executive, the prospects of the range, the inactive, contacted and not contacted ones, the time to contact, the not assigned and assigned ones and the sales; and the prospects behind a figure. */
class ReporteBDCTest
{
  @Test
  void prospectsAreCountedPerExecutive() throws Exception
  {
    Program program = new Program();
    String id = "T04C" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // The BDC executive's prospects of today: Ana was called after 30 minutes and bought, Beto is inactive and waits
    // for his call, both stay with the BDC; Carla was assigned to an agency executive.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'BDC', ?, '', 1, 'DEM001', ''), (?, 'Agencia', ?, '', 1, 'DEM001', '')",
        id, id, id + "G", id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, IdCompartido, FechaCompartido, PrimerContacto, Inactivo, Registro) Values "
        + "(?, 'Ana', '', ?, '', ?, '0000000000', Null, CurDate() + Interval 1 Hour, 0, Now()), (?, 'Beto', '', ?, '', ?, '0000000000', Null, CurDate() + Interval 1 Hour, 1, Now()), "
        + "(?, 'Carla', '', ?, '', ?, ?, CurDate() + Interval 2 Hour, CurDate() + Interval 1 Hour, 0, Now())",
        id + "A", id, id, id + "B", id, id, id + "C", id, id, id + "G");
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida) Values "
        + "(?, ?, ?, Now(), Now(), CurDate() + Interval 90 Minute), (?, ?, ?, Now(), Now() + Interval 1 Day, '1900-01-01')",
        id + "GA", id + "A", id, id + "GB", id + "B", id);
    // Dora, first contacted 40 days ago, still waits for her call too.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, IdCompartido, PrimerContacto, Inactivo, Registro) Values (?, 'Dora', '', ?, '', ?, '0000000000', CurDate() - Interval 40 Day, 0, Now())", id + "D", id, id);
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida) Values (?, ?, ?, Now(), Now(), '1900-01-01')", id + "GD", id + "D", id);
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo, Facturada) Values (?, ?, ?, Now())", id, id + "A", id);

    program.signIn(Program.USER, Program.PASSWORD);
    String[] filters = { "tipo", "0", "IdFuente", "", "IdSubcampana", "", "IdTipoPrimerContacto", "",
        "FechaIYear", "" + today.getYear(), "FechaIMonth", "" + today.getMonthValue(), "FechaIDay", "" + today.getDayOfMonth(),
        "FechaFYear", "" + today.getYear(), "FechaFMonth", "" + today.getMonthValue(), "FechaFDay", "" + today.getDayOfMonth() };
    HttpResponse<String> search = program.post("reporte/search.html", filters);

    assertEquals(200, search.statusCode());
    List<String> values = new ArrayList<>();
    Matcher value = Pattern.compile("setGridValue\\(w, cn, '([^']*)'\\)").matcher(search.body());
    while (value.find())
      values.add(value.group(1));
    int at = values.indexOf(id);
    assertTrue(at >= 0, search.body());
    List<String> bdc = values.subList(at, at + 23);
    // Prospectos, Inactivos, Contactados, No contactados, %, Tiempo de contacto
    assertEquals(List.of("3", "1", "1", "1", "33.33%", "0:30"), bdc.subList(2, 8), bdc.toString());
    // No asignados, Citas (assigned), Rechazos, Ventas facturadas, entregadas
    assertEquals(List.of("2", "0"), bdc.subList(12, 14), bdc.toString());
    assertEquals(List.of("0", "1", "0"), bdc.subList(20, 23), bdc.toString());
    int agencia = values.indexOf(id + "G");
    assertTrue(agencia >= 0, search.body());
    assertEquals("1", values.get(agencia + 13), values.subList(agencia, agencia + 23).toString());

    // The inactive prospects behind the figure: Beto only.
    String[] detail = new String[filters.length + 2];
    System.arraycopy(filters, 0, detail, 0, filters.length);
    detail[filters.length] = "IdRegistro";
    detail[filters.length + 1] = id;
    HttpResponse<String> inactivos = program.post("reportebdc/resultadosinactivos.html", detail);
    assertEquals(200, inactivos.statusCode());
    assertTrue(inactivos.body().contains("Beto  " + id), inactivos.body());
    assertFalse(inactivos.body().contains("Ana  " + id), inactivos.body());

    // The not contacted ones of the range: Beto, not Dora.
    HttpResponse<String> noContactados = program.post("reportebdc/resultadosnocontactados.html", detail);
    assertTrue(noContactados.body().contains("Beto  " + id), noContactados.body());
    assertFalse(noContactados.body().contains("Dora  " + id), noContactados.body());
  }
}
