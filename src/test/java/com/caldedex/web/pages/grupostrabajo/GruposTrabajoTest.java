/*
 * Exercises the work group pages. Plain HTTP requests through Program cover insert, search, edit,
 * update and block, and an HtmlUnit Browser clicks the list's buttons. Each test signs in as
 * Program.USER and checks both the pages' messages and the GruposDeTrabajo rows through
 * Program.sql. Rows are located by a time-stamped name, and the key the insert produced is read
 * back. Blocking keeps the row and only sets Activo to 0.
 */
package com.caldedex.web.pages.grupostrabajo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The dealer's work groups: a group added, found by name, renamed, then blocked. */
class GruposTrabajoTest
{
  @Test
  void groupIsAddedFoundRenamedAndBlocked() throws Exception
  {
    Program program = new Program();
    // A suffix of at most eight digits keeps names distinct across runs: 1700000012345 ms gives
    // "Grupo T20 12345".
    String nombre = "Grupo T20 " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("grupostrabajo/add.html").body().contains("/grupostrabajo/insert.html"));

    String inserted = program.post("grupostrabajo/insert.html", "Nombre", nombre).body();
    assertTrue(inserted.contains("Se ha insertado correctamente."), inserted);
    // The lookup depends on the time-stamped name being unique.
    String id = Program.sql("Select IdGrupo From sicop_distribuidor_demo.GruposDeTrabajo Where Nombre = ?", nombre);
    assertEquals("1", Program.sql("Select Activo From sicop_distribuidor_demo.GruposDeTrabajo Where IdGrupo = ?", id));
    // IdCreado records the signed-in user.
    assertEquals("DEM001001", Program.sql("Select IdCreado From sicop_distribuidor_demo.GruposDeTrabajo Where IdGrupo = ?", id));
    // Spaces become + because that is how form encoding writes a space in the query string.
    assertTrue(program.get("grupostrabajo/index.html?NombreFilter=" + nombre.replace(' ', '+')).body().contains(nombre));
    String search = program.post("grupostrabajo/ValidaBusqueda.html", "NombreFilter", nombre, "Mostrar", "-1").body();
    assertTrue(!search.contains("No se encontraron datos"), search);

    String edit = program.get("grupostrabajo/edit.html?Clave=" + id).body();
    assertTrue(edit.contains(nombre), edit);
    // Program.form sends every control of the edit page with Nombre replaced, so the update gets
    // the same fields the page would submit.
    String updated = program.post("grupostrabajo/update.html", Program.form(edit, "Nombre", nombre + " B")).body();
    assertTrue(updated.contains("Se ha actualizado correctamente."), updated);
    assertEquals(nombre + " B", Program.sql("Select Nombre From sicop_distribuidor_demo.GruposDeTrabajo Where IdGrupo = ?", id));
    // Renaming must leave the group active.
    assertEquals("1", Program.sql("Select Activo From sicop_distribuidor_demo.GruposDeTrabajo Where IdGrupo = ?", id));

    // delete.html takes the key as IdGrupo, and Activo goes from 1 to 0 while the row stays.
    String blocked = program.post("grupostrabajo/delete.html", "IdGrupo", id).body();
    assertTrue(blocked.contains("Se ha bloqueado/desbloqueado correctamente."), blocked);
    assertEquals("0", Program.sql("Select Activo From sicop_distribuidor_demo.GruposDeTrabajo Where IdGrupo = ?", id));
  }

  /** The grid's buttons: nothing selected is refused, a search without matches says so and keeps the filters. */
  @Test
  void selectionAndSearchAreChecked() throws Exception
  {
    Program program = new Program();

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.post("grupostrabajo/ValidaGrid.html?tipo=edit").body().contains("Se debe de seleccionar un Grupo de Trabajo."));
    // With a Clave the same validation answers with the edit page's address.
    assertTrue(program.post("grupostrabajo/ValidaGrid.html?tipo=edit", "Clave", "0000000001").body().contains("grupostrabajo/edit.html"));
    String search = program.post("grupostrabajo/ValidaBusqueda.html", "NombreFilter", "Ninguno T20 x", "Mostrar", "1").body();
    // The answer must carry both the no-match message and the submitted filters back in a query
    // string, with spaces encoded as +.
    assertTrue(search.contains("No se encontraron datos para esta busqueda.") && search.contains("NombreFilter=Ninguno+T20+x&Mostrar=1"), search);
  }

  /** In the browser, Editar and Bloquear of the list open the selected group (its key goes with the list's controls). */
  @Test
  void theListsButtonsOpenTheSelectedGroup() throws Exception
  {
    Program program = new Program();
    String nombre = "Grupo H49 " + System.currentTimeMillis() % 100000000;

    program.signIn(Program.USER, Program.PASSWORD);
    // The insert's response is not checked here; the key is read back by name.
    program.post("grupostrabajo/insert.html", "Nombre", nombre);
    String id = Program.sql("Select IdGrupo From sicop_distribuidor_demo.GruposDeTrabajo Where Nombre = ?", nombre);
    try (Browser browser = new Browser())
    {
      // Each pair holds an onclick fragment that identifies a button and the page it must lead to;
      // Bloquear's button carries tipo=update and opens erase.html.
      for (String[] button : new String[][] { { "tipo=edit", "edit.html" }, { "tipo=update", "erase.html" } })
      {
        // The list is reopened on every round because the previous click navigated away from it.
        HtmlPage list = browser.open("grupostrabajo/index.html");
        ((HtmlElement) list.getFirstByXPath("//tr[td[text() = '" + nombre + "']]")).click();
        ((HtmlElement) list.getFirstByXPath("//button[contains(@onclick, '" + button[0] + "')]")).click();

        // browser.page() is read after the click so the test sees the page the button opened.
        HtmlPage record = browser.page();
        // The URL must start with Program.url's absolute address for the expected page and carry
        // the selected group's key.
        assertTrue(record.getUrl().toString().startsWith(Program.url("grupostrabajo/" + button[1])) && record.getUrl().toString().contains("Clave=" + id), record.getUrl().toString());
        assertTrue(record.asXml().contains(nombre), record.asXml());
      }
    }
  }
}
