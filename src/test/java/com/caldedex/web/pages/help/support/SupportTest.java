/*
 * Checks the support request pages with Program over HTTP and, in the last test, with an HtmlUnit
 * Browser. Each test seeds its own catalog rows, keyed by a time-stamped id, and profiles that
 * depend on position PR001. The form is read from help/support/add.html. Requests are posted to
 * soporte/ordenesdesoporte/insert.html with the controls Program.form takes from that form, and
 * the stored order is checked in OrdenesDeSoporte and OrdenesDeSoportePuestos. The browser test
 * selects parent options and reads the dependent select lists that the page refills.
 */
package com.caldedex.web.pages.help.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/** The support request form shows who reports it and offers the active systems, sending the request as a new order: stored with the text typed into its editor and the profile chosen, for the user's brand and dealer, reported by the user (the support summary lists it). */
class SupportTest
{
  @Test
  void theRequestFormOffersTheActiveSystems() throws Exception
  {
    Program program = new Program();
    // The millisecond suffix modulo 1000000 keeps each run's system keys and names distinct.
    String id = "T19S" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicopbdc.Sistemas (IdSistema, Nombre, Activo) Values (?, ?, '1')", id + "A", "Sistema " + id);
    // The second system is inactive, so the form must leave it out while offering the first.
    Program.sql("Insert Into sicopbdc.Sistemas (IdSistema, Nombre, Activo) Values (?, ?, '0')", id + "B", "Retirado " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("help/support/add.html");

    assertTrue(form.body().contains("<option value=\"" + id + "A\">Sistema " + id + "</option>"), form.body());
    assertFalse(form.body().contains("Retirado " + id), form.body());
    // The dealer's name is read from Distribuidores and must appear inside the viewer div labelled
    // Distribuidor.
    assertTrue(form.body().contains("<div id=\"Distribuidor\" class=\"viewervalue\">" + Program.sql("Select Nombre From sicopbdc.Distribuidores Where IdDistribuidor = 'DEM001'") + "</div>"), form.body());
    // The form must offer the insert address that carries IdStatus=1.
    assertTrue(form.body().contains("/soporte/ordenesdesoporte/insert.html?IdStatus=1"), form.body());
  }

  @Test
  void theRequestIsStoredWithTheTextTypedInItsEditor() throws Exception
  {
    Program program = new Program();
    // A nanoTime suffix makes the description unique, so the stored order can be found by it.
    String descripcion = "<p>No abre el tablero T64S " + System.nanoTime() + "</p>";

    // the user's position PR001 offers its dependent T64SP as an affected profile
    Program.sql("Insert Ignore Into sicopbdc.Puestos (IdPuesto, Nombre, Activo) Values ('T64SP', 'Soporte T64', '1')");
    // Insert-Select from Dual with Not Exists adds the position pair only when it is missing, so
    // reruns do not duplicate it.
    Program.sql("Insert Into sicopbdc.PuestosDependientes (IdPuesto, IdPuestoDependiente) Select 'PR001', 'T64SP' From Dual "
        + "Where Not Exists (Select 1 From sicopbdc.PuestosDependientes Where IdPuesto = 'PR001' And IdPuestoDependiente = 'T64SP')");
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("help/support/add.html").body();
    // The pattern finds the editor's element from the getElementById call that follows the
    // editorcontent class. The captured name is the control under which the typed text is posted.
    Matcher editor = Pattern.compile("class=\"editorcontent\"[^>]*getElementById\\('(\\w+)'\\)").matcher(form);
    // The form must also offer T64SP, which is inserted above as a profile dependent on PR001.
    assertTrue(editor.find() && form.contains("value=\"T64SP\""), form);

    // The description is posted under the editor's own control name together with the chosen
    // profile.
    String answer = program.post("soporte/ordenesdesoporte/insert.html?IdStatus=1", Program.form(form, editor.group(1), descripcion, "IdPuesto", "T64SP")).body();
    assertTrue(answer.contains("soporte/ordenesdesoporte/index.html"), answer);
    String idSoporte = Program.sql("Select IdSoporte From sicopbdc.OrdenesDeSoporte Where Descripcion = ?", descripcion);
    // Group_Concat returning just T64SP means exactly one profile row was stored for the order.
    assertEquals("T64SP", Program.sql("Select Group_Concat(IdPuesto) From sicopbdc.OrdenesDeSoportePuestos Where IdSoporte = ?", idSoporte));
  }

  @Test
  void theRequestIsStoredForTheUsersBrandDealerAndListed() throws Exception
  {
    Program program = new Program();
    String id = "H5HS" + System.currentTimeMillis() % 1000000;

    // Each pair names a catalog table and its key column; all five rows share the same id and an
    // active flag.
    for (String[] c : new String[][] { { "sistemas", "IdSistema" }, { "modulos", "IdModulo" }, { "aplicaciones", "IdAplicacion" }, { "tiposdeincidente", "IdTipoDeIncidente" },
        { "subtiposdeincidente", "IdSubtipoDeIncidente" } })
      Program.sql("Insert Into sicopbdc." + c[0] + " (" + c[1] + ", Nombre, Activo) Values (?, ?, '1')", id, c[0] + " " + id);
    Program.sql("Insert Into sicopbdc.Puestos (IdPuesto, Nombre, Activo) Values (?, 'Soporte H5', '1')", id);
    // Making the id's position dependent on PR001 lets the form offer it as a profile.
    Program.sql("Insert Into sicopbdc.PuestosDependientes (IdPuesto, IdPuestoDependiente) Values ('PR001', ?)", id);
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("help/support/add.html").body();
    // The pattern captures the insert address, without its leading slash, up to the closing quote
    // of the script string.
    Matcher solicitar = Pattern.compile("/(soporte/ordenesdesoporte/insert\\.html\\?[^']*)'").matcher(form);
    assertTrue(solicitar.find(), form);

    // &amp; is turned back into & because the address was taken from HTML markup.
    String answer = program.post(solicitar.group(1).replace("&amp;", "&"), Program.form(form, "IdSistema", id, "IdModulo", id, "IdAplicacion", id, "IdTipoDeIncidente", id,
        "IdSubtipoDeIncidente", id, "IdPuesto", id, "Descripcion", "Falla " + id)).body();
    assertTrue(answer.contains("soporte/ordenesdesoporte/index.html"), answer);
    // The order must carry the brand, the dealer and the reporting user, joined by spaces.
    assertEquals("DEM DEM001 DEM001001", Program.sql("Select Concat_WS(' ', IdMarca, IdDistribuidor, IdReportado) From sicopbdc.OrdenesDeSoporte Where Descripcion = ?", "Falla " + id));
    // the support summary lists it with the name of its status (Solicitar's 1, the seed's En proceso)
    assertTrue(Program.row(program.get("soporte/consola/index.html").body(), "Falla " + id).contains("En proceso"));
  }

  /** In the browser, the system's, module's and incident's answers fill the module, application and subtype, each opening on (SELECCIONAR). */
  @Test
  void eachChoiceFillsItsDependentList() throws Exception
  {
    // Every seeded row uses the same id, and each child row points to its parent through that id.
    String id = "H4D" + System.currentTimeMillis() % 1000000;
    Program.sql("Insert Into sicopbdc.Sistemas (IdSistema, Nombre, Activo) Values (?, ?, '1')", id, "Sistema " + id);
    Program.sql("Insert Into sicopbdc.Modulos (IdModulo, Nombre, Activo, IdSistema) Values (?, ?, '1', ?)", id, "Modulo " + id, id);
    Program.sql("Insert Into sicopbdc.Aplicaciones (IdAplicacion, Nombre, Activo, IdModulo) Values (?, ?, '1', ?)", id, "Aplicacion " + id, id);
    Program.sql("Insert Into sicopbdc.TiposDeIncidente (IdTipoDeIncidente, Nombre, Activo) Values (?, ?, '1')", id, "Incidente " + id);
    Program.sql("Insert Into sicopbdc.SubtiposDeIncidente (IdSubtipoDeIncidente, Nombre, Activo, IdTipoDeIncidente) Values (?, ?, '1', ?)", id, "Subtipo " + id, id);

    try (Browser browser = new Browser())
    {
      browser.open("help/support/add.html");
      // HtmlUnit's setSelectedAttribute selects the option, and the page is then expected to
      // refill the dependent lists.
      for (String select : new String[] { "IdSistema", "IdModulo", "IdTipoDeIncidente" })
        ((HtmlSelect) browser.page().getElementById(select)).setSelectedAttribute(id, true);
      // The page is read after the three selections so the refilled lists are visible.
      HtmlPage page = browser.page();

      for (String[] list : new String[][] { { "IdModulo", "Modulo " }, { "IdAplicacion", "Aplicacion " }, { "IdSubtipoDeIncidente", "Subtipo " } })
        assertEquals(List.of("(SELECCIONAR)", list[1] + id), ((HtmlSelect) page.getElementById(list[0])).getOptions().stream().map(HtmlOption::getText).toList(), list[0]);
      // The module chosen earlier must still be selected after the application list below it was
      // refilled.
      assertEquals(id, ((HtmlSelect) page.getElementById("IdModulo")).getSelectedOptions().get(0).getValueAttribute());
    }
  }
}
