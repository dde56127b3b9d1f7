/*
 * Seeds two car lines under one brand id, one with Activo 1 and one with 0, then signs in and
 * fetches the brand's dependent list. The page must answer 200 and name only the active line.
 */
package com.caldedex.web.pages.dependencies.tradicional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The new-car lists: choosing a brand fills its active car lines of the corporate catalog. */
class AutosTest
{
  @Test
  void brandListsItsActiveLines() throws Exception
  {
    Program program = new Program();
    String id = "T22AUT";

    Program.sql("Delete From sicopdb.Autos Where IdAuto In (?, ?)", id + "A", id + "I");
    // The names have no space after "Auto", so the active line reads as the id followed by A and
    // the inactive one as the id followed by I.
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, ?), (?, ?, 0, ?)",
        id + "A", "Auto" + id + "A", id, id + "I", "Auto" + id + "I", id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> autos = program.get("dependencies/tradicional/autos.html?IdMarca=" + id);

    assertEquals(200, autos.statusCode());
    assertTrue(autos.body().contains("Auto" + id + "A"), autos.body());
    assertFalse(autos.body().contains("Auto" + id + "I"), autos.body());
  }
}
