/*
 * Seeds three dealers of one brand and adds one of the two active ones to a survey. It then
 * requests the dealers page for that brand and survey. Only the active dealer not yet in the
 * survey may be listed.
 */
package com.caldedex.web.pages.dependencies.call.center.encuestas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A survey's dealers to add: the brand's active dealers that the survey does not have yet. */
class DistribuidoresTest
{
  @Test
  void listsTheBrandsActiveDealersNotInTheSurvey() throws Exception
  {
    Program program = new Program();
    String id = "T22ENC";

    // Dealer and survey rows of an earlier run share these fixed ids, so they are removed first.
    Program.sql("Delete From sicopbdc.Distribuidores Where IdDistribuidor Like ?", id + "%");
    Program.sql("Delete From sicopbdc.EncuestasDistribuidores Where IdEncuesta = ?", id);
    // N: new to the survey, E: already in it, I: inactive
    for (String[] d : new String[][] { { "N", "1" }, { "E", "1" }, { "I", "0" } })
      Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, IdMarca, Activo) Values (?, ?, ?, ?)", id + d[0], "Dist" + id + d[0], id, d[1]);
    Program.sql("Insert Into sicopbdc.EncuestasDistribuidores (IdRegistro, IdEncuesta, IdDistribuidor, Activo) Values (?, ?, ?, 1)", id, id, id + "E");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> distribuidores = program.get("dependencies/call/center/encuestas/distribuidores.html?IdMarca=" + id + "&IdEncuesta=" + id);

    assertEquals(200, distribuidores.statusCode());
    // N is the only dealer that is both active and outside the survey.
    assertTrue(distribuidores.body().contains("Dist" + id + "N"), distribuidores.body());
    assertFalse(distribuidores.body().contains("Dist" + id + "E"), distribuidores.body());
    assertFalse(distribuidores.body().contains("Dist" + id + "I"), distribuidores.body());
  }
}
