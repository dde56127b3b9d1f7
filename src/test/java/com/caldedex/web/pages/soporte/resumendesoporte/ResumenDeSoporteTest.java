/*
 * Checks the support summary against rows seeded directly. Each catalog the orders reference gets
 * an entry named after the test id, an executive is added, and two orders point at all of them.
 * The page must list the orders with the joined names, show a count of two for the seeded status,
 * and show a total equal to a count of the whole table taken just before the request.
 */
package com.caldedex.web.pages.soporte.resumendesoporte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The support summary: every support order listed with its names, the total of orders and the orders of each status. */
class ResumenDeSoporteTest
{
  @Test
  void listsTheOrdersAndCountsThemByStatus() throws Exception
  {
    Program program = new Program();
    String id = "T22RS";
    String db = "sicopbdc.";

    // The Like pattern removes both T22RS1 and T22RS2 from an earlier run before the catalog rows
    // they reference are replaced.
    Program.sql("Delete From " + db + "ordenesdesoporte Where IdSoporte Like ?", id + "%");
    // Each pair is a catalog table and its key column; each row's Nombre is the table name plus
    // the id, e.g. "statusdesoporte T22RS", the text the asserts search for.
    String[][] catalogs = { { "marcas", "IdMarca" }, { "distribuidores", "IdDistribuidor" }, { "sistemas", "IdSistema" }, { "modulos", "IdModulo" },
        { "aplicaciones", "IdAplicacion" }, { "statusdesoporte", "IdStatus" }, { "tiposdeincidente", "IdTipoDeIncidente" }, { "subtiposdeincidente", "IdSubtipoDeIncidente" } };
    for (String[] c : catalogs)
    {
      Program.sql("Delete From " + db + c[0] + " Where " + c[1] + " = ?", id);
      Program.sql("Insert Into " + db + c[0] + " (" + c[1] + ", Nombre) Values (?, ?)", id, c[0] + " " + id);
    }
    Program.sql("Delete From " + db + "ejecutivos Where IdEjecutivo = ?", id);
    // The executive is the orders' IdReportado; the page must join the three name columns into
    // "Ana Soto Ruiz".
    Program.sql("Insert Into " + db + "ejecutivos (IdEjecutivo, Nombre, Paterno, Materno) Values (?, 'Ana', 'Soto', 'Ruiz')", id);
    // Both orders share the seeded status, so that status's count on the page must be 2.
    for (String n : new String[] { "1", "2" })
      Program.sql("Insert Into " + db + "ordenesdesoporte (IdSoporte, Descripcion, IdReportado, IdStatus, IdSistema, IdModulo, IdTipoDeIncidente, IdDistribuidor, IdAplicacion,"
          + " IdMarca, IdSubtipoDeIncidente, Acciones, Registro) Values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, Now())", id + n, "Falla " + id + n, id, id, id, id, id, id, id, id, id);
    // Counting after the inserts and before the request keeps the expected total in step with
    // every order in the table, seeded here or not.
    String total = Program.sql("Select Count(IdStatus) From " + db + "ordenesdesoporte");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> resumen = program.get("soporte/resumendesoporte/index.html");

    assertEquals(200, resumen.statusCode());
    String body = resumen.body();
    assertTrue(body.contains("Falla " + id + "2") && body.contains("Ana Soto Ruiz") && body.contains("subtiposdeincidente " + id), body);
    // The total cell must follow the "Ordenes Totales" label cell, with only whitespace between
    // them.
    assertTrue(Pattern.compile("Ordenes Totales</td>\\s*<td[^>]*>" + total + "</td>").matcher(body).find(), body);
    assertTrue(Pattern.compile("statusdesoporte " + id + "</td>\\s*<td[^>]*>2</td>").matcher(body).find(), body);
  }
}
