package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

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
    Program.sql("Insert Into " + db + "encuestasoperadores (IdEncuesta, IdOperador) Values (?, 'T02OPVIEJO')", pool);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> update = program.post("analisis/diario/bdc/consumo/pools/update/Asignacion/operador.html",
        "idPool", pool, "asignacionOperadores", "T02OP1", "asignacionOperadores", "T02OP2");

    assertEquals(200, update.statusCode());
    assertTrue(update.body().contains("DetallesEjecutivos"), update.body());
    assertEquals("2", Program.sql("Select Count(*) From " + db + "encuestasoperadores Where IdEncuesta = ?", pool));
    assertEquals("T02OP1,T02OP2", Program.sql("Select Group_Concat(IdOperador Order By IdOperador) From " + db + "encuestasoperadores Where IdEncuesta = ?", pool));
  }
}
