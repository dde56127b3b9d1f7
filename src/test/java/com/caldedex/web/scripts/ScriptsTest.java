/*
 * Tests that pages reference the shared scripts and that the served scripts define the functions
 * those pages use. assertScript gets the page and checks status 200 and a "/scripts/<name>"
 * reference, then gets the script and looks for "function <name>(" declarations. assertCalled adds
 * a check that the page body contains each name followed by "(". These checks only compare text;
 * the last test is the one that runs JavaScript, on the desktop page in Browser.
 */
package com.caldedex.web.scripts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * The project's scripts that pages load by name (web/scripts): each page that calls a function of one (a button, a
 * field's handler, the end of its initialization) references the script, and the script is served and defines it.
 */
class ScriptsTest
{
  /** The page answers and references the script, which is served and defines the functions; returns the page. */
  private static String assertScript(Program program, String page, String script, String... functions) throws Exception
  {
    HttpResponse<String> answer = program.get(page);
    String body = answer.body();

    assertEquals(200, answer.statusCode(), page);
    // The closing quote in the searched text means the attribute must end right after the file
    // name. For example, src="/scripts/directory.js" matches, but "/scripts/directory.js?x" does
    // not.
    assertTrue(body.contains("/scripts/" + script + "\""), page + " loads " + script + ": " + body);
    HttpResponse<String> served = program.get("scripts/" + script);
    assertEquals(200, served.statusCode(), script);
    // Only the declaration form "function name(" is found; a function assigned to a variable would
    // fail this check.
    for (String function : functions)
      assertTrue(served.body().contains("function " + function + "("), script + " defines " + function);
    // The body is returned so that assertCalled can search it without getting the page again.
    return body;
  }

  /** ... and the page calls the functions. */
  private static void assertCalled(Program program, String page, String script, String... functions) throws Exception
  {
    String body = assertScript(program, page, script, functions);

    // Any occurrence counts, such as an onclick attribute or an inline script.
    // "submitDirectorySearch(" does not match "submitDirectorySearchService(", because the
    // parenthesis must follow the name directly.
    for (String function : functions)
      assertTrue(body.contains(function + "("), page + " calls " + function);
  }

  @Test
  void theFirstSearchOfAListIsSentOnceThePageIsBuilt() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    assertCalled(program, "directorio/index.html", "directory.js", "submitDirectorySearch");
    assertCalled(program, "recepcion/index.html", "directory.js", "submitDirectorySearch");
    // The same directory.js serves the list pages above and this modal, each with its own search
    // function.
    assertCalled(program, "multi/seguimiento/modal.html?Tipo=DIRECTORYCLIENT", "directory.js", "submitDirectorySearchService");
    assertCalled(program, "catalogs/inventario/index.html", "Inventario.js", "submitInventarioSearch");
    assertCalled(program, "analisis/diario/bdc/detalles.html", "adbdc.js", "submitDetalleSearch");
    assertCalled(program, "analisis/diario/bdc/consumo/pools/detalle/prospectos.html", "adbdc.js", "submitDetalleProspectosSearch");
  }

  @Test
  void theButtonsThatSendThroughAScriptFindIt() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    assertCalled(program, "call/center/catalogs/plantillas/add.html", "cleanCharactersPlantillas.js", "verifyCharacters");
    assertCalled(program, "email/manager/compose.html", "cleanCharacters.js", "verifyCharacters");
    assertCalled(program, "prospectos/asignacion/digital/index.html?IdProspecto=X", "asignacion.js", "asignacionConCita");
    assertCalled(program, "srt/index.html", "ValidaFiltros.js", "addFilters");
  }

  @Test
  void theFieldsFindTheirScripts() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    String page = "capturasimple/indexpagecapturasimple.html";
    assertCalled(program, page, "FocusDomain.js", "setFocusDomain");
    assertCalled(program, page, "FocusDomainOficina.js", "setFocusDomainOficina");
    assertCalled(program, page, "ValidacioneMail.js", "validacioneMail");
    assertCalled(program, page, "ProporcionaeMail.js", "verifyEmail");
    assertCalled(program, page, "ValidacionTelefono.js", "addTelephones");
    assertCalled(program, page, "CapturaSimple.js", "autosSelect", "modeloSelect");
    assertCalled(program, "analisis/diario/bdc/index.html", "adbdc.js", "mostrarAnalizarPor", "mostrarRangoDeFechas", "periodoBI");
    assertCalled(program, "valuaciones/camiones/usados/addvaluaciones.html?AddButton=true", "calcular_total_2.js", "calcular_total2");
    // From here on, pages are only checked to load the script and the script to define the
    // functions, not that the page calls them.
    assertScript(program, "prospectos/cotizacion/peru/nissan/index.html", "SoloDosDecimalesParaInputDouble.js", "filterFloat", "sinCeros");
    assertScript(program, "metasventas/corporativas/index.html", "validaEnteros.js", "soloNumeros");
    assertScript(program, "analisis/diario/bdc/filtrofuentessubcampanas.html", "UtileriaCALDEDEX.js", "MarcarDesmarcarFuente", "MarcarDesmarcarSubcampanas");
    assertScript(program, "analisis/diario/bdc/filtrofuentessubcampanasbi.html", "UtileriaSICOPbi.js", "MarcarDesmarcarFuente", "MarcarDesmarcarSubcampanas");
    assertScript(program, "dashboard/index.html", "Cronometro.js", "inicioSesionPor", "pausar", "finalizarSesion");
    // No page is checked for ValidTextPeru.js; only the served script's declaration is.
    assertTrue(program.get("scripts/ValidTextPeru.js").body().contains("function isNumber("));
  }

  /** The desktop (caldedex.js): opening an application whose tab went elsewhere (a page not found) brings the tab back to it. */
  @Test
  void reopeningATabReturnsItToItsPage() throws Exception
  {
    // The try block closes the Browser even when an assertion fails.
    try (Browser browser = new Browser())
    {
      HtmlPage desktop = browser.open("index.html");
      // The same call is run twice: first to open the tab, then to reopen it after its frame has
      // left the page.
      String open = "top.openDesktopPage(window, null, 'Colores', '/catalogs/colores/index.html', true, false);";
      desktop.executeJavaScript(open);
      browser.page();
      // The iframe is looked up once and kept, so the later reads of its enclosed page follow the
      // same frame.
      HtmlInlineFrame tab = desktop.getFirstByXPath("//iframe[contains(@src, 'colores')]");
      // Changing the frame window's location does not change the iframe's src attribute, so the
      // frame stays the same element while its content moves to a page that doesn't exist.
      desktop.executeJavaScript("document.querySelector('iframe[src*=colores]').contentWindow.location.href = '/catalogs/colores/ninguna.html';");
      browser.page();
      // The 404 shows that the tab really left index.html before the second open.
      assertEquals(404, tab.getEnclosedPage().getWebResponse().getStatusCode());

      desktop.executeJavaScript(open);
      browser.page();
      // After the second open, the same frame must be back on the colors index at Program's full
      // URL.
      assertEquals(Program.url("catalogs/colores/index.html"), tab.getEnclosedPage().getUrl().toString());
    }
  }
}
