package com.caldedex.web.scripts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * The project's scripts that pages load by name (web/scripts): each page that calls a function of one (a button, a
 * field's handler, the end of its initialization) references the script, and the script is served and defines it.
 */
class ScriptsTest
{
  /** The page answers, references the script and calls the functions; the served script defines them. */
  private static void assertScript(Program program, String page, String script, String... functions) throws Exception
  {
    HttpResponse<String> answer = program.get(page);
    String body = answer.body();

    assertEquals(200, answer.statusCode(), page);
    assertTrue(body.contains("/scripts/" + script + "\""), page + " loads " + script + ": " + body);
    HttpResponse<String> served = program.get("scripts/" + script);
    assertEquals(200, served.statusCode(), script);
    for (String function : functions)
    {
      assertTrue(body.contains(function + "("), page + " calls " + function);
      assertTrue(served.body().contains("function " + function + "("), script + " defines " + function);
    }
  }

  @Test
  void theFirstSearchOfAListIsSentOnceThePageIsBuilt() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    assertScript(program, "directorio/index.html", "directory.js", "submitDirectorySearch");
    assertScript(program, "catalogs/inventario/index.html", "Inventario.js", "submitInventarioSearch");
    assertScript(program, "analisis/diario/bdc/detalles.html", "adbdc.js", "submitDetalleSearch");
    assertScript(program, "analisis/diario/bdc/consumo/pools/detalle/prospectos.html", "adbdc.js", "submitDetalleProspectosSearch");
  }

  @Test
  void theButtonsThatSendThroughAScriptFindIt() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    assertScript(program, "call/center/catalogs/plantillas/add.html", "cleanCharactersPlantillas.js", "verifyCharacters");
    assertScript(program, "email/manager/compose.html", "cleanCharacters.js", "verifyCharacters");
    assertScript(program, "prospectos/asignacion/digital/index.html?IdProspecto=X", "asignacion.js", "asignacionConCita");
  }

  @Test
  void theProspectsFieldsFindTheirScripts() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    String page = "capturasimple/indexpagecapturasimple.html";
    assertScript(program, page, "FocusDomain.js", "setFocusDomain");
    assertScript(program, page, "FocusDomainOficina.js", "setFocusDomainOficina");
    assertScript(program, page, "ValidacioneMail.js", "validacioneMail");
    assertScript(program, page, "ProporcionaeMail.js", "verifyEmail");
    assertScript(program, page, "ValidacionTelefono.js", "addTelephones");
    assertScript(program, page, "CapturaSimple.js", "autosSelect", "modeloSelect");
    assertScript(program, "analisis/diario/bdc/index.html", "adbdc.js", "mostrarAnalizarPor", "mostrarRangoDeFechas", "periodoBI");
  }
}
