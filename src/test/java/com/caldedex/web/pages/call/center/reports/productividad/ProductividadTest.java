/*
 * Seeds one operator who qualified two contacts on the same day, one lasting five minutes and one
 * lasting ten. It then reads the productivity summary and its detail for that single day. The
 * survey row is shared by all runs, while the operator's key changes with each run.
 */
package com.caldedex.web.pages.call.center.reports.productividad;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The operators' productivity report: the contacts an operator qualified in the period, their average minutes and detail. */
class ProductividadTest
{
  @Test
  void reportCountsTheOperatorsContacts() throws Exception
  {
    Program program = new Program();
    // Up to eight digits of milliseconds make the operator key differ between runs; the two
    // contacts' keys append A and B to it.
    String operador = "OP" + System.currentTimeMillis() % 100000000;

    // Insert Ignore keeps the existing survey row when an earlier run has already created it.
    Program.sql("Insert Ignore Into sicopbdc.Encuestas (IdEncuesta, Titulo, Activo) Values ('PRODTEST01', 'Encuesta productividad', 1)");
    Program.sql("Insert Into sicopbdc.Empleados (IdEmpleado, Nombre, Paterno, Materno, Activo) Values (?, 'Ana', 'Operadora', 'Prueba', '1')", operador);
    Program.sql("Insert Into sicopbdc.EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, NombreCompleto, IdCalificado, Inicio, Fin) "
        + "Values (?, 'PRODTEST01', 'Cliente Uno', ?, '2026-01-05 10:00:00', '2026-01-05 10:05:00')", operador + "A", operador);
    Program.sql("Insert Into sicopbdc.EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, NombreCompleto, IdCalificado, Inicio, Fin) "
        + "Values (?, 'PRODTEST01', 'Cliente Dos', ?, '2026-01-05 11:00:00', '2026-01-05 11:10:00')", operador + "B", operador);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String fechas = "&FechaIYear=2026&FechaIMonth=1&FechaIDay=5&FechaFYear=2026&FechaFMonth=1&FechaFDay=5";
    String results = program.get("call/center/reports/productividad/results.html?IdOperador=" + operador + fechas).body();
    assertTrue(results.contains("Ana Operadora Prueba"), results);
    // The average of the 5- and 10-minute contacts is (5 + 10) / 2 = 7.50, shown with two
    // decimals.
    assertTrue(results.contains("7.50"), results);

    String detail = program.get("call/center/reports/productividad/detail.html?IdOperador=" + operador + fechas).body();
    // The detail lists each contact with its duration, and the second contact's ten minutes show
    // as 00:10:00.
    assertTrue(detail.contains("Cliente Uno") && detail.contains("Cliente Dos") && detail.contains("00:10:00"), detail);
  }
}
