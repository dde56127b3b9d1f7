package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * The dealer's support orders (support kept in the BDC database, setting Soporte/SoporteDistribuidor = 0): an order is
 * inserted as the signed-in user of the dealer and brand, and the dealer's list shows it with its status.
 */
class OrdenesDeSoporteDistribuidorTest
{
  @Test
  void orderIsInsertedForTheUsersDealerAndListed() throws Exception
  {
    Program program = new Program();
    String id = "T22OSD";
    String db = "sicopbdc.";
    String descripcion = "Falla " + id + " " + System.currentTimeMillis() % 1000000;

    for (String[] c : new String[][] { { "statusdesoporte", "IdStatus" }, { "tiposdeincidente", "IdTipoDeIncidente" }, { "subtiposdeincidente", "IdSubtipoDeIncidente" } })
    {
      Program.sql("Delete From " + db + c[0] + " Where " + c[1] + " = ?", id);
      Program.sql("Insert Into " + db + c[0] + " (" + c[1] + ", Nombre, Activo) Values (?, ?, '1')", id, c[0] + " " + id);
    }
    String config = "sicop_distribuidor_demo.Configuracion";
    Program.sql("Delete From " + config + " Where Proceso = 'Soporte' And Variable = 'SoporteDistribuidor'");
    Program.sql("Insert Into " + config + " (Proceso, Variable, Valor) Values ('Soporte', 'SoporteDistribuidor', '0')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);

      String inserted = program.post("soporte/distribuidor/ordenesdesoporte/insert.html", "IdStatus", id, "IdSistema", id, "IdModulo", id, "IdAplicacion", id,
          "IdTipoDeIncidente", id, "IdSubtipoDeIncidente", id, "Descripcion", descripcion, "IdPuesto", "PR001", "IdMarca", "OTRA", "IdDistribuidor", "OTRO").body();

      assertTrue(inserted.contains("soporte/distribuidor/ordenesdesoporte/index.html"), inserted);
      String idSoporte = Program.sql("Select IdSoporte From " + db + "OrdenesDeSoporte Where Descripcion = ?", descripcion);
      assertNotNull(idSoporte);
      assertEquals("DEM DEM001 DEM001001", Program.sql("Select Concat_WS(' ', IdMarca, IdDistribuidor, IdReportado) From " + db + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte));
      String index = program.get("soporte/distribuidor/ordenesdesoporte/index.html").body();
      assertTrue(index.contains(idSoporte) && index.contains("statusdesoporte " + id) && index.contains(descripcion), index);
      // the summary is its own page (the list selects it): the index shows none
      assertFalse(index.contains("Ticket: <b>"), index);
      String summary = program.get("soporte/distribuidor/ordenesdesoporte/summary.html?IdSoporte=" + idSoporte).body();
      assertTrue(summary.contains("Ticket: <b>" + idSoporte + "</b>") && summary.contains(descripcion), summary);
    }
    finally
    {
      Program.sql("Delete From " + config + " Where Proceso = 'Soporte' And Variable = 'SoporteDistribuidor'");
    }
  }
}
