package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.dependencies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The daily BDC analysis' dependent lists: choosing the origin dealer fills the brands of its active BDC dealers. */
class MarcasTest
{
  @Test
  void originDealerListsTheBrandsOfItsActiveDealers() throws Exception
  {
    Program program = new Program();
    String id = "T02DEPM";
    String db = "sicopbdc.";

    Program.sql("Delete From " + db + "DistribuidoresBDC Where IdDistribuidor In (?, ?)", id + "A", id + "I");
    Program.sql("Delete From " + db + "Distribuidores Where IdDistribuidor In (?, ?)", id + "A", id + "I");
    Program.sql("Delete From " + db + "Marcas Where IdMarca In (?, ?)", id + "A", id + "I");
    // one active dealer of brand A and an inactive one of brand I, both BDC dealers of the demo dealer's base
    for (String[] d : new String[][] { { "A", "1" }, { "I", "0" } })
    {
      Program.sql("Insert Into " + db + "Marcas (IdMarca, Nombre, Activo, Alias) Values (?, ?, 1, ?)", id + d[0], id + d[0], "Marca" + id + d[0]);
      Program.sql("Insert Into " + db + "Distribuidores (IdDistribuidor, IdMarca, Activo) Values (?, ?, ?)", id + d[0], id + d[0], d[1]);
      Program.sql("Insert Into " + db + "DistribuidoresBDC (IdBaseDeDatos, IdDistribuidor, IdMarca) Values ('DEM001', ?, ?)", id + d[0], id + d[0]);
    }
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> marcas = program.get("analisis/diario/bdc/dependencies/marcas.html?IdDistribuidorOrigen=DEM001");

    assertEquals(200, marcas.statusCode());
    assertTrue(marcas.body().contains("Marca" + id + "A"), marcas.body());
    assertFalse(marcas.body().contains("Marca" + id + "I"), marcas.body());
  }
}
