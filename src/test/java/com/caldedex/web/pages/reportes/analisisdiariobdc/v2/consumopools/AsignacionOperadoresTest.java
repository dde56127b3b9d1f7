/*
 * Two tests of the pool-consumption pages. The first seeds one old operator for a pool, posts the
 * assignment form with two chosen operators, and checks in the database that exactly those two
 * remain. The second hides indicator ADBDC209, reads the operators dialog, and checks the row for
 * operators without a pool. It removes that setting afterwards in a finally block.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Pool consumption: the Asignar button of the operators dialog rewrites the pool's operators to the chosen ones. */
class AsignacionOperadoresTest
{
  @Test
  void assigningReplacesThePoolsOperatorsWithTheChosenOnes() throws Exception
  {
    Program program = new Program();
    String pool = "T02POOL";
    String db = "sicop_marca_demo.";

    Program.sql("Delete From " + db + "encuestasoperadores Where IdEncuesta = ?", pool);
    // The old operator must disappear after the post, which shows the operators are replaced
    // rather than appended.
    Program.sql("Insert Into " + db + "encuestasoperadores (IdEncuesta, IdOperador) Values (?, 'T02OPVIEJO')", pool);
    program.signIn(Program.USER, Program.PASSWORD);

    // The parameter name is repeated once per chosen operator.
    HttpResponse<String> update = program.post("analisis/diario/bdc/consumo/pools/update/Asignacion/operador.html",
        "idPool", pool, "asignacionOperadores", "T02OP1", "asignacionOperadores", "T02OP2");

    assertEquals(200, update.statusCode());
    assertTrue(update.body().contains("DetallesEjecutivos"), update.body());
    assertEquals("2", Program.sql("Select Count(*) From " + db + "encuestasoperadores Where IdEncuesta = ?", pool));
    // Group_Concat with an ordering makes the comparison independent of insertion order, and
    // T02OPVIEJO must be absent.
    assertEquals("T02OP1,T02OP2", Program.sql("Select Group_Concat(IdOperador Order By IdOperador) From " + db + "encuestasoperadores Where IdEncuesta = ?", pool));
  }

  /** With the pending columns hidden (indicator ADBDC209), the count of operators without a pool stands under Operadores. */
  @Test
  void operatorsWithoutPoolAreCountedUnderOperadores() throws Exception
  {
    Program program = new Program();
    String config = "sicop_distribuidor_demo.AnalisisDiarioBDCControlIndicadores";

    Program.sql("Delete From " + config + " Where IdIndicador = 'ADBDC209'");
    // Visible 0 is the setting under which the row is expected to have three cells.
    Program.sql("Insert Into " + config + " (IdIndicador, Titulo, Visible) Values ('ADBDC209', 'Pendientes', 0)");
    program.signIn(Program.USER, Program.PASSWORD);
    try
    {
      String body = program.get("analisis/diario/bdc/consumo/pools/asignacion/operadores.html?idPool=T02POOL&NombrePool=Pool").body();
      // pool, records, operators
      List<String> cells = Program.row(body, ">OPERADORES SIN POOL ASIGNADO<");
      assertEquals(3, cells.size(), body);
      // Only the shape of the count is asserted, since other data decides its value.
      assertTrue(cells.get(2).matches("\\d+"), body);
    }
    finally
    {
      // The setting is deleted even when an assertion fails, so later tests see the indicator in
      // its default state.
      Program.sql("Delete From " + config + " Where IdIndicador = 'ADBDC209'");
    }
  }
}
