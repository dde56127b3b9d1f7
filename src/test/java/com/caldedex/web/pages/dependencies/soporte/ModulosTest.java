/*
 * Seeds two modules under one system id, one active and one inactive, then signs in and fetches
 * the system's dependent list. The page must answer 200 and name only the active module.
 */
package com.caldedex.web.pages.dependencies.soporte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The support order's dependent lists: choosing a system fills its active modules. */
class ModulosTest
{
  @Test
  void systemListsItsActiveModules() throws Exception
  {
    Program program = new Program();
    String id = "T22MOD";

    // The ids are fixed, so rows left by an earlier run are deleted first; otherwise a rerun would
    // insert them a second time.
    Program.sql("Delete From sicopbdc.Modulos Where IdModulo In (?, ?)", id + "A", id + "I");
    Program.sql("Insert Into sicopbdc.Modulos (IdModulo, Nombre, Activo, IdSistema) Values (?, ?, '1', ?), (?, ?, '0', ?)",
        id + "A", "Modulo " + id + "A", id, id + "I", "Modulo " + id + "I", id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> modulos = program.get("dependencies/soporte/modulos.html?IdSistema=" + id);

    assertEquals(200, modulos.statusCode());
    assertTrue(modulos.body().contains("Modulo " + id + "A"), modulos.body());
    // The whole body is the failure message, so a failing run shows the page as it came back.
    assertFalse(modulos.body().contains("Modulo " + id + "I"), modulos.body());
  }
}
