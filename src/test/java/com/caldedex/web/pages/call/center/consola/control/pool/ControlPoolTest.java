/*
 * Clears every row of the fixed pool id TPOOL08 left by earlier runs, then seeds the survey and
 * three prospect rows. It loads the pool modal and checks that the pool appears among the
 * unassigned pools with its checkbox. It then posts the modal with that checkbox set and checks
 * three results: the pool is assigned to operator DEM001001, the assignment is logged in the
 * operator's log table, and row A, which was qualified to that operator, is released.
 */
package com.caldedex.web.pages.call.center.consola.control.pool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The console's pool control: an unassigned pool with pending contacts is listed, and enabling it assigns it to the operator. */
class ControlPoolTest
{
  private static final String POOL = "TPOOL08";
  private static final String DEALER = "sicop_distribuidor_demo.";
  /**
   * The operator's own log table. It may not exist before a first assignment, so it is checked
   * before deleting from it.
   */
  private static final String BITACORA = "bitacoraencuestasoperadoresdem001001";

  @Test
  void enablingAPoolAssignsItToTheOperator() throws Exception
  {
    Program.sql("Delete From sicop_marca_demo.Encuestas Where IdEncuesta = ?", POOL);
    Program.sql("Delete From sicop_marca_demo.encuestasoperadores Where IdEncuesta = ?", POOL);
    Program.sql("Delete From " + DEALER + "EncuestasProspectos Where IdEncuesta = ?", POOL);
    // The count is "1" only when the table exists in the dealer schema; a delete against a missing
    // table would be an SQL error.
    if ("1".equals(Program.sql("Select Count(*) From information_schema.tables Where table_schema = 'sicop_distribuidor_demo' And table_name = ?", BITACORA)))
      Program.sql("Delete From " + DEALER + BITACORA + " Where IdEncuesta = ?", POOL);
    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo) Values (?, 'Pool de prueba 08', '1')", POOL);
    // Insert...Select From Dual with Not Exists adds the operator-dealer link only when it is
    // absent, so reruns don't duplicate it.
    Program.sql("Insert Into " + DEALER + "ejecutivosdistribuidores (IdEjecutivo, IdDistribuidor) Select 'DEM001001', 'DEM001' From Dual"
        + " Where Not Exists (Select 1 From " + DEALER + "ejecutivosdistribuidores Where IdEjecutivo = 'DEM001001' And IdDistribuidor = 'DEM001')");
    String insert = "Insert Into " + DEALER + "EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdDistribuidor, Status, IdCalificado, Asignado) Values (?, ?, 'DEM001', ?, ?, ?)";
    // Row A is qualified to DEM001001 with Asignado 1. Rows B and C carry the all-zero qualifier
    // and Asignado 0, and row C has a different Status.
    Program.sql(insert, POOL + "A", POOL, "PD", "DEM001001", "1");
    Program.sql(insert, POOL + "B", POOL, "PD", "0000000000", "0");
    Program.sql(insert, POOL + "C", POOL, "CN", "0000000000", "0");

    Program program = new Program();
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String form = program.get("call/center/consola/control/pool/controlpoolmodal.html").body();
    assertTrue(form.contains("Pools sin asignar"), form);
    assertTrue(form.contains("Pool de prueba 08"), form);
    assertTrue(form.contains("poolControlNoAsignados" + POOL), form);

    // SaveChanges asks the modal to store the changes; the pool's checkbox name is the prefix plus
    // the pool id.
    program.post("call/center/consola/control/pool/controlpoolmodal.html", "SaveChanges", "1", "poolControlNoAsignados" + POOL, "1");
    assertEquals("1", Program.sql("Select Count(*) From sicop_marca_demo.encuestasoperadores Where IdEncuesta = ? And IdOperador = 'DEM001001'", POOL));
    // Process 1 is the log entry the assignment must have written for this pool.
    assertEquals("1", Program.sql("Select Count(*) From " + DEALER + BITACORA + " Where IdEncuesta = ? And Proceso = 1", POOL));
    // After enabling, row A carries the all-zero qualifier and Asignado 0, the same as the
    // unassigned rows.
    assertEquals("0000000000", Program.sql("Select IdCalificado From " + DEALER + "EncuestasProspectos Where IdDetalleEncuesta = ?", POOL + "A"));
    assertEquals("0", Program.sql("Select Asignado From " + DEALER + "EncuestasProspectos Where IdDetalleEncuesta = ?", POOL + "A"));
  }
}
