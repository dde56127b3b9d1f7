/*
 * Covers the security catalog of job positions through plain posts, and through a browser where
 * the grid's scripts must run. One test adds, lists, renames and deletes a position, checking the
 * database after each step. The others insert a position with two related applications, then open
 * one of them from the grid or cut the relation down to one. Keys and names carry a time-based
 * suffix, so runs do not collide.
 */
package com.caldedex.web.pages.seguridad.puestos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The job positions of the BDC: a position added (its form's fields shown), listed, renamed (the edit reopened on it), then deleted; the application selected in its grid opened by Editar aplicación. */
class PuestosTest
{
  @Test
  void positionIsAddedListedRenamedAndDeleted() throws Exception
  {
    Program program = new Program();
    // The time suffix keeps the name unique, so the lookup by name below finds only this position.
    String nombre = "Puesto T20 " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String add = program.get("seguridad/puestos/add.html").body();
    // The add page's form posts to the insert page.
    assertTrue(add.contains("/seguridad/puestos/insert.html"));
    // addForm("100px", "60px") sizes the form at least so: a fixed size would cut off its Nombre and Descripción
    Matcher form = Pattern.compile("<form id=\"MainForm\"[^>]*>").matcher(add);
    // The opening form tag must carry no width or height style, whether the declaration follows a
    // quote, a semicolon or a space.
    assertTrue(form.find() && !form.group().matches(".*[\"; ](width|height):.*"), add);

    String inserted = program.post("seguridad/puestos/insert.html", "Nombre", nombre, "Descripcion", "Vende autos", "Activo", "1").body();
    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    // The new key is found by the unique name.
    String id = Program.sql("Select IdPuesto From sicopbdc.Puestos Where Nombre = ?", nombre);
    assertNotNull(id);
    assertEquals("Vende autos", Program.sql("Select Descripcion From sicopbdc.Puestos Where IdPuesto = ?", id));
    assertTrue(program.get("seguridad/puestos/index.html").body().contains(nombre));

    assertTrue(program.get("seguridad/puestos/edit.html?IdPuesto=" + id).body().contains(nombre));
    // The rename also sets Activo to 0, so the update must save more than the name.
    String updated = program.post("seguridad/puestos/update.html", "IdPuesto", id, "Nombre", nombre + " B", "Descripcion", "Atiende piso", "Activo", "0").body();
    assertTrue(updated.contains("El registro fue guardado."), updated);
    // the answer goes back to the edit of the position saved
    Matcher edit = Pattern.compile("navigateTo\\(w, cn, '/(seguridad/puestos/edit\\.html[^']*)'").matcher(updated);
    // The answer must carry a navigateTo call to the edit page of the position just saved.
    assertTrue(edit.find(), updated);
    // The captured path has no leading slash, which is the form that program.get takes.
    String reopened = program.get(edit.group(1)).body();
    // The reopened edit page must be for the same key and must show the new name.
    assertEquals(id, Program.control(reopened, "IdPuesto"));
    assertEquals(nombre + " B", Program.control(reopened, "Nombre"));
    assertEquals(nombre + " B", Program.sql("Select Nombre From sicopbdc.Puestos Where IdPuesto = ?", id));
    assertEquals("0", Program.sql("Select Activo From sicopbdc.Puestos Where IdPuesto = ?", id));

    // The erase page's form posts to the delete page.
    assertTrue(program.get("seguridad/puestos/erase.html?IdPuesto=" + id).body().contains("/seguridad/puestos/delete.html"));
    String deleted = program.post("seguridad/puestos/delete.html", "IdPuesto", id).body();
    assertTrue(deleted.contains("El registro fue eliminado."), deleted);
    // No row is left for the key after the delete.
    assertNull(Program.sql("Select IdPuesto From sicopbdc.Puestos Where IdPuesto = ?", id));
  }

  /** A position's Aplicaciones grid: Editar aplicación opens the application of the row selected (editEnPuestos.html). */
  @Test
  void editAplicacionOpensTheSelectedApplication() throws Exception
  {
    // A shorter suffix, so the key with its A or B suffix stays short.
    String id = "T93PU" + System.currentTimeMillis() % 100000;
    Program.sql("Insert Into sicopbdc.Puestos (IdPuesto, Nombre, Activo) Values (?, ?, '1')", id, "Puesto " + id);
    Program.sql("Insert Into sicopbdc.Aplicaciones (IdAplicacion, Titulo, Nombre, IdModulo, Activo) Values (?, ?, 'a', 'DEMMOD01', '1'), (?, ?, 'b', 'DEMMOD01', '1')",
        id + "A", "App " + id + "A", id + "B", "App " + id + "B");
    // Both applications are related to the position, so its grid shows two rows.
    Program.sql("Insert Into sicopbdc.PuestosAplicaciones (IdPuesto, IdAplicacion) Values (?, ?), (?, ?)", id, id + "A", id, id + "B");

    try (Browser browser = new Browser())
    {
      HtmlPage puesto = browser.open("seguridad/puestos/edit.html?IdPuesto=" + id);
      ((HtmlElement) puesto.getFirstByXPath("//table[@id = 'GridListaAplicacion']//tr[td[. = '" + id + "B']]")).click();
      ((HtmlElement) browser.page().getFirstByXPath("//button[@title = 'Editar aplicación']")).click();
      // Editar aplicación opens a new page, which is read here.
      HtmlPage edit = browser.page();
      assertTrue(edit.getUrl().toString().contains("editEnPuestos.html"), edit.getUrl().toString());
      // The page opens the B row clicked above, not the first one.
      assertEquals(id + "B", edit.getElementsByName("IdAplicacion").get(0).getAttribute("value"));
      assertEquals("App " + id + "B", edit.getElementsByName("Titulo").get(0).getAttribute("value"));
    }
  }

  /** A position's applications reduced to one (insertRelationOnlyEnAplicaciones.html) leave the position with that one only. */
  @Test
  void relationReducedToOneApplicationDropsTheOthers() throws Exception
  {
    Program program = new Program();
    String id = "T94PU" + System.currentTimeMillis() % 100000;
    Program.sql("Insert Into sicopbdc.Puestos (IdPuesto, Nombre, Activo) Values (?, ?, '1')", id, "Puesto " + id);
    Program.sql("Insert Into sicopbdc.Aplicaciones (IdAplicacion, Titulo, Nombre, IdModulo, Activo) Values (?, ?, 'a', 'DEMMOD01', '1'), (?, ?, 'b', 'DEMMOD01', '1')",
        id + "A", "App " + id + "A", id + "B", "App " + id + "B");
    Program.sql("Insert Into sicopbdc.PuestosAplicaciones (IdPuesto, IdAplicacion) Values (?, ?), (?, ?)", id, id + "A", id, id + "B");
    program.signIn(Program.USER, Program.PASSWORD);

    // Program.form's result is taken as alternating names and values, and it is copied into a list
    // so entries can be removed.
    List<String> form = new ArrayList<>(List.of(Program.form(program.get("seguridad/puestos/addRelationPuestos.html?IdPuesto=" + id).body())));
    // Clearing from one before B's key up to the key itself drops that value and the name ahead of
    // it, so B is no longer posted.
    form.subList(form.indexOf(id + "B") - 1, form.indexOf(id + "B") + 1).clear();
    assertTrue(program.post("seguridad/puestos/insertRelationOnlyEnAplicaciones.html", form.toArray(new String[0])).body().contains("Guardado exitoso"), form.toString());
    // One row is left, and its key is A's, given as "1 " followed by the key.
    assertEquals("1 " + id + "A", Program.sql("Select Concat(Count(*), ' ', Min(IdAplicacion)) From sicopbdc.PuestosAplicaciones Where IdPuesto = ?", id));
  }
}
