/*
 * Covers the corporate budget pages: the running sum, insert and update with an amount per medium,
 * the expenses dialog, and the summary. The tests seed their own media in sicopbdc.medios and
 * remove them in finally. Amounts go in formatted the way the pages show them, with thousands
 * commas and a dollar sign, and are checked as stored plain decimals. Each medium's amount is
 * posted under the medium's own id as the field name.
 */
package com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The budgets: a budget saved with its amount per medium, summed, listed, updated, then its spending per medium recorded and totalled. */
class PresupuestosTest
{
  private static final String DB = "sicop_distribuidor_demo";

  @Test
  void budgetIsAddedSummedListedAndUpdated() throws Exception
  {
    Program program = new Program();
    String nombre = "Presupuesto T16P" + System.currentTimeMillis() % 100000;

    // Clearing earlier runs' T16MED media leaves the detail rows to just these two.
    Program.sql("Delete From sicopbdc.medios Where IdMedio Like 'T16MED%'");
    Program.sql("Insert Into sicopbdc.medios (IdMedio, NombreMedio) Values ('T16MED1', 'Radio T16'), ('T16MED2', 'Prensa T16')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      // "1,000" is read as 1000 and added to 250.50, which the page shows as 1,250.50.
      assertTrue(program.post("catalogs/corporativo/presupuestos/sumatoria.html", "T16MED1", "1,000", "T16MED2", "250.50").body().contains("1,250.50"));

      // Dates are sent as separate year, month and day fields. IdTotal goes in as "$ 1,250.50" and
      // is stored as 1250.50.
      String inserted = program.post("catalogs/corporativo/presupuestos/insert.html", "IdNombrePresupuesto", nombre,
          "IdFechaInicioPresupuestoYear", "2026", "IdFechaInicioPresupuestoMonth", "1", "IdFechaInicioPresupuestoDay", "1",
          "IdFechaFinPresupuestoYear", "2026", "IdFechaFinPresupuestoMonth", "12", "IdFechaFinPresupuestoDay", "31",
          "IdTotal", "$ 1,250.50", "T16MED1", "1000", "T16MED2", "250.50").body();
      assertTrue(inserted.contains("Se ha insertado correctamente."), inserted);
      String id = Program.sql("Select IdPresupuesto From " + DB + ".Presupuesto Where NombrePresupuesto = ?", nombre);
      assertNotNull(id);
      assertEquals("1250.50", Program.sql("Select MontoPresupuesto From " + DB + ".Presupuesto Where IdPresupuesto = ?", id));
      assertEquals("2026-12-31", Program.sql("Select Date(FechaFinPresupuesto) From " + DB + ".Presupuesto Where IdPresupuesto = ?", id));
      assertEquals("250.50", Program.sql("Select MontoMedio From " + DB + ".PresupuestoDetalle Where IdPresupuesto = ? And IdMedio = 'T16MED2'", id));
      assertTrue(program.get("catalogs/corporativo/presupuestos/index.html").body().contains(nombre));

      String updated = program.post("catalogs/corporativo/presupuestos/update.html", "IdPresupuesto", id, "IdNombrePresupuesto", nombre,
          "IdFechaInicioPresupuestoYear", "2026", "IdFechaInicioPresupuestoMonth", "2", "IdFechaInicioPresupuestoDay", "1",
          "IdFechaFinPresupuestoYear", "2026", "IdFechaFinPresupuestoMonth", "6", "IdFechaFinPresupuestoDay", "30",
          "IdTotal", "2,000.00", "T16MED1", "1500", "T16MED2", "500").body();
      assertTrue(updated.contains("Se ha actualizado el presupuesto correctamente."), updated);
      assertEquals("2000.00", Program.sql("Select MontoPresupuesto From " + DB + ".Presupuesto Where IdPresupuesto = ?", id));
      assertEquals("2026-06-30", Program.sql("Select Date(FechaFinPresupuesto) From " + DB + ".Presupuesto Where IdPresupuesto = ?", id));
      assertEquals("1500", Program.sql("Select MontoMedio From " + DB + ".PresupuestoDetalle Where IdPresupuesto = ? And IdMedio = 'T16MED1'", id));
      // Only the two posted media have detail rows after the update, so the count stays at 2.
      assertEquals("2", Program.sql("Select Count(*) From " + DB + ".PresupuestoDetalle Where IdPresupuesto = ?", id));
      String form = program.get("catalogs/corporativo/presupuestos/edit.html?IdPresupuesto=" + id).body();
      // The edit form shows the stored 1500 formatted as 1,500.00.
      assertTrue(form.contains(nombre) && form.contains("Radio T16") && form.contains("1,500.00"), form);

      // Accion 1 with totalDatos 0 adds one empty expense row for the medium.
      program.post("catalogs/corporativo/presupuestos/AgregarGastos.html", "Accion", "1", "IdPresupuesto", id, "IdMedio", "T16MED1",
          "NombreMedio", "Radio T16", "totalDatos", "0");
      assertEquals("1", Program.sql("Select Count(*) From " + DB + ".presupuestodetallesgastos Where IdPresupuesto = ? And IdMedio = 'T16MED1'", id));
      // Accion 0 saves rows 0 to totalDatos-1. "$ 1,200.50" is stored as 1200.5 and also added to
      // the budget's and the medium's spending.
      String saved = program.post("catalogs/corporativo/presupuestos/AgregarGastos.html", "Accion", "0", "IdPresupuesto", id, "IdMedio", "T16MED1",
          "NombreMedio", "Radio T16", "totalDatos", "1", "NombreSubmedio0", "Spot T16", "GastoSubmedio0", "$ 1,200.50").body();
      assertTrue(saved.contains("Gastos Guardados Exitosamente"), saved);
      assertEquals("Spot T16", Program.sql("Select NombreSubmedio From " + DB + ".presupuestodetallesgastos Where IdPresupuesto = ?", id));
      // The amounts are compared as doubles, so trailing zeros in the stored text do not matter.
      assertEquals(1200.5, Double.parseDouble(Program.sql("Select GastoPresupuesto From " + DB + ".Presupuesto Where IdPresupuesto = ?", id)));
      assertEquals(1200.5, Double.parseDouble(Program.sql("Select GastoMedio From " + DB + ".PresupuestoDetalle Where IdPresupuesto = ? And IdMedio = 'T16MED1'", id)));

      // Child rows are deleted before the budget row: expenses first, then details, then the
      // budget.
      Program.sql("Delete From " + DB + ".presupuestodetallesgastos Where IdPresupuesto = ?", id);
      Program.sql("Delete From " + DB + ".PresupuestoDetalle Where IdPresupuesto = ?", id);
      Program.sql("Delete From " + DB + ".Presupuesto Where IdPresupuesto = ?", id);
    }
    finally
    {
      Program.sql("Delete From sicopbdc.medios Where IdMedio Like 'T16MED%'");
    }
  }

  /** A medium added after the budget has no detail: the forms open with its amount at 0, the update stores it, and its expenses dialog adds an expense row to type in. */
  @Test
  void mediumWithoutDetailGetsItsAmountAndExpenses() throws Exception
  {
    Program program = new Program();
    // The same value serves as both the budget name and the medium id.
    String k = "T68M" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicopbdc.medios (IdMedio, NombreMedio) Values (?, 'Medio T68')", k);
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      String add = program.get("catalogs/corporativo/presupuestos/add.html").body();
      // The add form is posted with the budget named k and the new medium's amount field, k, set
      // to 0.
      String inserted = program.post("catalogs/corporativo/presupuestos/insert.html?guardar=guardar", Program.form(add, "IdNombrePresupuesto", k, k, "0")).body();
      assertTrue(inserted.contains("Se ha insertado correctamente."), inserted);
      String id = Program.sql("Select IdPresupuesto From " + DB + ".Presupuesto Where NombrePresupuesto = ?", k);
      // Dropping the medium's detail row reproduces a medium added after the budget was saved.
      Program.sql("Delete From " + DB + ".PresupuestoDetalle Where IdPresupuesto = ? And IdMedio = ?", id, k);

      String form = program.get("catalogs/corporativo/presupuestos/edit.html?IdPresupuesto=" + id).body();
      // The edit form must still carry k, even though the medium has no detail row.
      assertTrue(java.util.Arrays.asList(Program.form(form)).contains(k), form);
      // The update must create the missing detail row with 300.
      program.post("catalogs/corporativo/presupuestos/update.html?update=update", Program.form(form, k, "300", "IdTotal", "300"));
      assertEquals("300", Program.sql("Select MontoMedio From " + DB + ".PresupuestoDetalle Where IdPresupuesto = ? And IdMedio = ?", id, k));
      // Posting the loaded form back unchanged must keep the amount, which the next edit page
      // shows as 300.00.
      program.post("catalogs/corporativo/presupuestos/update.html?update=update", Program.form(program.get("catalogs/corporativo/presupuestos/edit.html?IdPresupuesto=" + id).body()));
      assertTrue(java.util.Arrays.asList(Program.form(program.get("catalogs/corporativo/presupuestos/edit.html?IdPresupuesto=" + id).body())).contains("300.00"));

      // A medium with no expenses must open with a first row to type in, GastoSubmedio0.
      String gastos = program.post("catalogs/corporativo/presupuestos/AgregarGastos.html?Accion=1", "IdPresupuesto", id, "IdMedio", k, "NombreMedio", "Medio T68", "totalDatos", "0").body();
      assertTrue(gastos.contains("GastoSubmedio0"), gastos);
    }
    finally
    {
      Program.sql("Delete From sicopbdc.medios Where IdMedio = ?", k);
    }
  }

  /** A date range without budgets still shows the summary, with no budgets and zero amounts. */
  @Test
  void summaryOfARangeWithoutBudgetsShowsZero() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    // The range is January 1990, where the summary is expected to find no budgets.
    String summary = program.post("catalogs/corporativo/presupuestos/summary.html", "accion", "4", "InicioPresupuestoYear", "1990", "InicioPresupuestoMonth", "1",
        "InicioPresupuestoDay", "1", "FinPresupuestoYear", "1990", "FinPresupuestoMonth", "1", "FinPresupuestoDay", "31").body();
    assertTrue(summary.contains("Presupuestos Vigentes") && summary.contains("$ 0.00"), summary);
  }
}
