/*
 * Seeds two localities under different province ids and posts one city to the neighbourhoods page,
 * which must list only the locality filed under that id.
 */
package com.caldedex.web.pages.dependencies.prospectos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The prospect's address lists: choosing a city fills its neighbourhoods. */
class ColoniasTest
{
  @Test
  void cityListsItsNeighbourhoods() throws Exception
  {
    Program program = new Program();
    String id = "T22COL";
    String db = "sicop_marca_demo.";

    // Deletes by the fixed locality ids, so rows that an earlier run left do not add to the list.
    Program.sql("Delete From " + db + "localidadesprovincia Where IdLocalidad In (?, ?)", id + "C", id + "O");
    Program.sql("Insert Into " + db + "localidadesprovincia (IdLocalidad, Localidad, IdProvincia) Values (?, ?, ?), (?, ?, ?)",
        id + "C", "Colonia" + id + "C", id + "1", id + "O", "Colonia" + id + "O", id + "2");
    program.signIn(Program.USER, Program.PASSWORD);

    // The posted Ciudad value is matched against IdProvincia: id plus 1 is the province of the C
    // locality only.
    HttpResponse<String> colonias = program.post("dependencies/prospectos/colonias.html", "Ciudad", id + "1");

    assertEquals(200, colonias.statusCode());
    assertTrue(colonias.body().contains("Colonia" + id + "C"), colonias.body());
    assertFalse(colonias.body().contains("Colonia" + id + "O"), colonias.body());
  }
}
