/*
 * Drives the support console and summary pages as the signed-in demo user, seeding orders straight
 * into sicopbdc with Program.sql before requesting pages. The first test checks that the summary
 * marks the orders it opens with returnPage=1, and that such an order's back button leads to the
 * console. The second adds an order through the add form and finds its server-assigned id by a
 * unique description. It then follows that order through the orders' list and the console until an
 * update marks it resolved.
 */
package com.caldedex.web.pages.soporte.resumendesoporte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The support summary marks the orders it opens (returnPage=1); their back button goes to soporte/consola/index.html, the summary. An order
 * added from it on the seed as it ships (its system's modules, its profiles) is listed there and in the orders' list, in process, and resolved. */
class ConsolaTest
{
  @Test
  void ordersOpenedFromTheSummaryGoBackToIt() throws Exception
  {
    Program program = new Program();
    String id = "T33CS";

    // Deleting by the fixed id first lets the insert below succeed on a rerun that finds the row
    // left by an earlier run.
    Program.sql("Delete From sicopbdc.ordenesdesoporte Where IdSoporte = ?", id);
    Program.sql("Insert Into sicopbdc.ordenesdesoporte (IdSoporte, Descripcion, IdStatus, Acciones, Registro) Values (?, ?, '1', 0, Now())", id, "Falla " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    String resumen = program.get("soporte/resumendesoporte/index.html").body();
    // The summary's form must carry returnPage with value 1, which the edit request below repeats
    // in its query.
    assertTrue(resumen.contains("name='returnPage' value='1'"), resumen);

    String orden = program.get("soporte/ordenesdesoporte/edit.html?IdSoporte=" + id + "&returnPage=1").body();
    // Opened with returnPage=1, the edit page's back button must navigate to the console page
    // rather than elsewhere.
    assertTrue(orden.contains("top.navigateTo(window, this, '/soporte/consola/index.html', 'Self', false);"), orden);

    HttpResponse<String> consola = program.get("soporte/consola/index.html");
    assertEquals(200, consola.statusCode());
    // The console is that back button's target, so it must render the summary's title and its
    // "Ordenes Totales" total.
    assertTrue(consola.body().contains("<title>Resumen de Soporte</title>") && consola.body().contains("Ordenes Totales"), consola.body());
  }

  @Test
  void orderAddedFromTheSummaryIsListedAndResolved() throws Exception
  {
    Program program = new Program();
    // The nanoTime suffix of up to eight digits makes the description unique, since it is the only
    // handle for finding the new order's id after the insert.
    String descripcion = "Falla T91S " + System.nanoTime() % 100000000;
    program.signIn(Program.USER, Program.PASSWORD);

    assertTrue(program.get("soporte/consola/index.html").body().contains("soporte/ordenesdesoporte/add.html"));
    String form = program.get("soporte/ordenesdesoporte/add.html").body();
    // The add form must already offer the seed's module DEMMOD08 and profile PR009, the values
    // posted below.
    assertTrue(form.contains("value=\"DEMMOD08\"") && form.contains("value=\"PR009\""), form);
    assertTrue(program.post("dependencies/soporte/aplicaciones.html", "IdModulo", "DEMMOD08").body().contains("DEMAPP47"));
    // The description's editor has a generated element id; the pattern captures the id that the
    // editorcontent element passes to getElementById, and the description is posted under that
    // name.
    Matcher editor = Pattern.compile("class=\"editorcontent\"[^>]*getElementById\\('(\\w+)'\\)").matcher(form);
    assertTrue(editor.find(), form);
    program.post("soporte/ordenesdesoporte/insert.html", Program.form(form, "IdMarca", "DEM", "IdDistribuidor", "DEM001", "IdReportado", "DEM001001",
        "IdModulo", "DEMMOD08", "IdAplicacion", "DEMAPP47", "IdPuesto", "PR009", editor.group(1), descripcion));
    // The id is assigned by the server, so it is read back through the unique description.
    String id = Program.sql("Select IdSoporte From sicopbdc.OrdenesDeSoporte Where Descripcion = ?", descripcion);

    // In the orders' list the status is the row's third cell (index 2), and a new order must start
    // "En proceso".
    assertEquals("En proceso", Program.row(program.get("soporte/ordenesdesoporte/index.html").body(), id).get(2));
    assertTrue(Program.row(program.get("soporte/consola/index.html").body(), descripcion).contains("En proceso"));
    String edit = program.get("soporte/ordenesdesoporte/edit.html?IdSoporte=" + id + "&returnPage=1").body();
    // The edit page is fetched first so Program.form has its fields; the update sets IdStatus=2
    // through the query string with the observation "Resuelta".
    program.post("soporte/ordenesdesoporte/update.html?IdStatus=2", Program.form(edit, "Observaciones", "Resuelta"));
    // After that update the console's row for the order must read "Resuelto".
    assertTrue(Program.row(program.get("soporte/consola/index.html").body(), descripcion).contains("Resuelto"));
  }
}
