/*
 * Seeds model years for a car, with one year on two products and one year on another car. It
 * checks that the models page lists each year of the car once and none of the other car.
 */
package com.caldedex.web.pages.dependencies.multimarca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The multibrand lists: choosing a car fills its model years of the corporate catalog, once each. */
class ModelosTest
{
  @Test
  void carListsItsModelYearsOnce() throws Exception
  {
    Program program = new Program();
    String id = "T22MML";

    Program.sql("Delete From sicopdb.modelosproductos Where IdAuto In (?, ?)", id, id + "O");
    Program.sql("Insert Into sicopdb.modelosproductos (IdAuto, IdProducto, Modelo) Values (?, 'P1', '2031'), (?, 'P2', '2031'), (?, 'P3', '2032'), (?, 'P4', '2033')",
        id, id, id, id + "O");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> modelos = program.get("dependencies/multimarca/modelos.html?IdAuto=" + id);

    assertEquals(200, modelos.statusCode());
    String body = modelos.body();
    // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
    // number of matches: one match gives two pieces.
    assertEquals(1, body.split("'2031', '2031'", -1).length - 1, body);
    assertTrue(body.contains("'2032', '2032'"), body);
    assertFalse(body.contains("2033"), body);
  }
}
