/*
 * Seeds two brands and blue-book equivalences: two for one brand in one year and one for the other
 * brand in another year. It then requests the brands page for that first year. The reply must
 * activate IdMarcaActual, list the matching brand once and leave out the other.
 */
package com.caldedex.web.pages.dependencies.seminuevos.nuevos.catalogos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The current car's catalog: choosing the model year fills the brands of the blue book's equivalences of that year. */
class MarcasTest
{
  @Test
  void yearListsTheBrandsOfThatYear() throws Exception
  {
    Program program = new Program();
    String id = "T22NCM";
    String db = "sicopdbseminuevos.";

    // Equivalences are removed before the brands they name, which clears the rows an earlier run
    // left under these fixed ids.
    Program.sql("Delete From " + db + "equivalenciaslibroazul Where IdMarcaCaldedex In (?, ?)", id + "Y", id + "O");
    Program.sql("Delete From " + db + "Marcas Where IdMarca In (?, ?)", id + "Y", id + "O");
    Program.sql("Insert Into " + db + "Marcas (IdMarca, Nombre, Activo) Values (?, ?, 1), (?, ?, 1)", id + "Y", "Marca" + id + "Y", id + "O", "Marca" + id + "O");
    Program.sql("Insert Into " + db + "equivalenciaslibroazul (IdMarcaCaldedex, Anio) Values (?, '2017'), (?, '2017'), (?, '2016')", id + "Y", id + "Y", id + "O");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> marcas = program.get("dependencies/seminuevos/nuevos/catalogos/marcas.html?autoActual=true&TipoCatalogo=1&RequestControlId=ModeloActual&ModeloActual=2017");

    assertEquals(200, marcas.statusCode());
    String body = marcas.body();
    // The count uses split with limit -1: the name must appear once even though two equivalence
    // rows of that year point to the brand.
    assertEquals(1, body.split("Marca" + id + "Y", -1).length - 1, body);
    assertTrue(body.contains("setActiveControl(w, cn, 'IdMarcaActual')"), body);
    assertFalse(body.contains("Marca" + id + "O"), body);
  }
}
