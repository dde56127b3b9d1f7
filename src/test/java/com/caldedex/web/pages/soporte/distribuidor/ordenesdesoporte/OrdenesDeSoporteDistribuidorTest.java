package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The dealer's support orders (support kept in the BDC database, setting Soporte/SoporteDistribuidor = 0): an order is
 * inserted with the description typed into its editor as the signed-in user of the dealer and brand, and the dealer's list shows it with its status; its page lists its
 * affected profile and its actions tab its first action; a user of profile PR007 who chooses no profile is told it is required.
 * Without that setting a ticket is kept in the dealer's database, attended by its user, listed and edited there, its actions in the brand's.
 */
class OrdenesDeSoporteDistribuidorTest
{
  @Test
  void orderIsInsertedForTheUsersDealerAndListed() throws Exception
  {
    Program program = new Program();
    String id = "T22OSD";
    String db = "sicopbdc.";
    String descripcion = "Falla " + id + " " + System.currentTimeMillis() % 1000000;

    for (String[] c : new String[][] { { "statusdesoporte", "IdStatus" }, { "tiposdeincidente", "IdTipoDeIncidente" }, { "subtiposdeincidente", "IdSubtipoDeIncidente" } })
    {
      Program.sql("Delete From " + db + c[0] + " Where " + c[1] + " = ?", id);
      Program.sql("Insert Into " + db + c[0] + " (" + c[1] + ", Nombre, Activo) Values (?, ?, '1')", id, c[0] + " " + id);
    }
    String config = "sicop_distribuidor_demo.Configuracion";
    Program.sql("Delete From " + config + " Where Proceso = 'Soporte' And Variable = 'SoporteDistribuidor'");
    Program.sql("Insert Into " + config + " (Proceso, Variable, Valor) Values ('Soporte', 'SoporteDistribuidor', '0')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);

      // the demo user's own profile (PR001) is the form's hidden IdPuesto; the description is typed into the editor's own control
      String add = program.get("soporte/distribuidor/ordenesdesoporte/add.html").body();
      Matcher editor = Pattern.compile("class=\"editorcontent\"[^>]*getElementById\\('(\\w+)'\\)").matcher(add);
      assertTrue(editor.find(), add);
      String inserted = program.post("soporte/distribuidor/ordenesdesoporte/insert.html", Program.form(add,
          "IdStatus", id, "IdSistema", id, "IdModulo", id, "IdAplicacion", id, "IdTipoDeIncidente", id, "IdSubtipoDeIncidente", id, editor.group(1), descripcion,
          "IdMarca", "OTRA", "IdDistribuidor", "OTRO")).body();

      assertTrue(inserted.contains("soporte/distribuidor/ordenesdesoporte/index.html"), inserted);
      String idSoporte = Program.sql("Select IdSoporte From " + db + "OrdenesDeSoporte Where Descripcion = ?", descripcion);
      assertNotNull(idSoporte);
      assertEquals("DEM DEM001 DEM001001", Program.sql("Select Concat_WS(' ', IdMarca, IdDistribuidor, IdReportado) From " + db + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte));
      String index = program.get("soporte/distribuidor/ordenesdesoporte/index.html").body();
      assertTrue(index.contains(idSoporte) && index.contains("statusdesoporte " + id) && index.contains(descripcion), index);
      // the summary is its own page (the list selects it): the index shows none
      assertFalse(index.contains("Ticket: <b>"), index);
      String summary = program.get("soporte/distribuidor/ordenesdesoporte/summary.html?IdSoporte=" + idSoporte).body();
      assertTrue(summary.contains("Ticket: <b>" + idSoporte + "</b>") && summary.contains(descripcion) && summary.contains("Distribuidor Demo"), summary);
      // its profile and its first action carry its key: its page lists the profile, its actions tab the action
      assertEquals("PR001", Program.sql("Select Group_Concat(IdPuesto) From " + db + "OrdenesDeSoportePuestos Where IdSoporte = ?", idSoporte));
      assertEquals("1", Program.sql("Select Count(*) From " + db + "OrdenesDeSoporteAcciones Where IdSoporte = ?", idSoporte));
      String edit = program.get("soporte/distribuidor/ordenesdesoporte/edit.html?IdSoporte=" + idSoporte).body();
      assertTrue(edit.contains("Perfiles afectados") && edit.contains("class=\"vieweroption\" data-value=\"PR001\""), edit);

      // a user of profile PR007 chooses the affected profiles: without one, the first commit's message and nothing written
      String usuario = "T61S" + System.nanoTime() % 100000;
      Program.copyUser(usuario, usuario + "@caldedex.local");
      Program.sql("Update " + db + "Ejecutivos Set IdPuesto = 'PR007' Where IdEjecutivo = ?", usuario);
      Program.sql("Insert Ignore Into " + db + "Puestos (IdPuesto, Nombre, Activo) Values ('PR007', 'Soporte del distribuidor', '1')");
      Program soporte = new Program();
      soporte.signIn(usuario + "@caldedex.local", Program.PASSWORD);
      String form = soporte.get("soporte/distribuidor/ordenesdesoporte/add.html").body();
      assertTrue(form.contains("value=\"PR007\""), form);
      String answer = soporte.post("soporte/distribuidor/ordenesdesoporte/insert.html?IdStatus=1", Program.form(form, editor.group(1), usuario)).body();
      assertTrue(answer.contains("Perfiles Afectados es un dato requerido.") && !answer.contains("index.html"), answer);
      assertNull(Program.sql("Select IdSoporte From " + db + "OrdenesDeSoporte Where Descripcion = ?", usuario));
      // with one: the order, its first action and the profile chosen, listed in its page and its actions tab
      assertTrue(soporte.post("soporte/distribuidor/ordenesdesoporte/insert.html?IdStatus=1", Program.form(form, editor.group(1), usuario, "IdPuesto", "PR007")).body()
          .contains("soporte/distribuidor/ordenesdesoporte/index.html"));
      String otro = Program.sql("Select IdSoporte From " + db + "OrdenesDeSoporte Where Descripcion = ?", usuario);
      assertEquals("PR007", Program.sql("Select Group_Concat(IdPuesto) From " + db + "OrdenesDeSoportePuestos Where IdSoporte = ?", otro));
      edit = soporte.get("soporte/distribuidor/ordenesdesoporte/edit.html?IdSoporte=" + otro).body();
      assertTrue(edit.contains("class=\"vieweroption\" data-value=\"PR007\""), edit);
      String acciones = soporte.post("soporte/distribuidor/ordenesdesoporte/HistoricoAcciones.html", Program.form(edit)).body();
      assertTrue(acciones.contains(">Alta de Soporte<"), acciones);
    }
    finally
    {
      Program.sql("Delete From " + config + " Where Proceso = 'Soporte' And Variable = 'SoporteDistribuidor'");
    }
  }

  @Test
  void ticketIsKeptInTheDealersDatabaseListedAndEdited() throws Exception
  {
    Program program = new Program();
    String id = "H5SD" + System.currentTimeMillis() % 1000000;
    String marca = "sicop_marca_demo.", distribuidor = "sicop_distribuidor_demo.";

    // without Soporte/SoporteDistribuidor = 0 the tickets are the dealer's (their catalogs and actions the brand's: the seed's
    // statuses, and the incident type and subtype 0 that a ticket takes, as its form offers none)
    Program.sql("Delete From " + distribuidor + "Configuracion Where Proceso = 'Soporte' And Variable = 'SoporteDistribuidor'");
    program.signIn(Program.USER, Program.PASSWORD);

    String add = program.get("soporte/distribuidor/ordenesdesoporte/add.html").body();
    assertTrue(program.post("soporte/distribuidor/ordenesdesoporte/insert.html?IdStatus=1", Program.form(add, "Descripcion", "Ticket " + id)).body()
        .contains("soporte/distribuidor/ordenesdesoporte/index.html"));
    String idSoporte = Program.sql("Select IdSoporte From " + distribuidor + "OrdenesDeSoporte Where Descripcion = ?", "Ticket " + id);
    assertEquals("DEM001001 DEM001001", Program.sql("Select Concat_WS(' ', IdReportado, IdAtendido) From " + distribuidor + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte));
    List<String> row = Program.row(program.get("soporte/distribuidor/ordenesdesoporte/index.html").body(), "Ticket " + id);
    // with its Fecha de Registro, which it carries
    assertEquals(List.of(idSoporte, "En proceso", String.valueOf(Program.sql("Select Date_Format(Registro, '%d/%m/%Y %H:%i') From " + distribuidor + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte))),
        row.subList(0, 3), row.toString());
    assertTrue(program.get("soporte/distribuidor/ordenesdesoporte/summary.html?IdSoporte=" + idSoporte).body().contains(">General<"));

    String edit = program.get("soporte/distribuidor/ordenesdesoporte/edit.html?IdSoporte=" + idSoporte).body();
    assertTrue(edit.contains("Ticket " + id), edit);
    assertTrue(program.post("soporte/distribuidor/ordenesdesoporte/update.html?IdStatus=1", Program.form(edit, "Observaciones", "Revisado " + id)).body().contains("index.html"));
    assertEquals("Revisado " + id, Program.sql("Select Group_Concat(Observaciones) From " + marca + "OrdenesDeSoporteAcciones Where IdSoporte = ?", idSoporte));
    assertTrue(program.post("soporte/distribuidor/ordenesdesoporte/HistoricoAcciones.html", Program.form(edit)).body().contains(">Revisado " + id + "<"));
  }

  /** The first choice that a select of the page (or a dependency's answer for it) offers after its empty one. */
  private static String first(String html, String select)
  {
    Matcher option = Pattern.compile("(?:id=\"" + select + "\"[^>]*>|setActiveControl\\(w, cn, '" + select + "'\\)).*?(?:<option value=\"|addOption\\(w, cn, ')([^\"']+)", Pattern.DOTALL).matcher(html);
    assertTrue(option.find(), html);
    return option.group(1);
  }

  @Test
  void newDealersOrderOffersItsApplicationCategoryAndIsSaved() throws Exception
  {
    // Aplicación Categoria (required) lists the categories whose application is the new order's empty category: the seed's General
    Program program = new Program();
    String id = "H4AC" + System.currentTimeMillis() % 1000000;
    Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Soporte' And Variable = 'SoporteDistribuidor'");
    program.signIn(Program.USER, Program.PASSWORD);

    String add = program.get("soporte/distribuidor/ordenesdesoporte/add.html").body();
    String modulo = first(add, "IdModulo"), categoria = first(add, "IdAplicacionCategoria");
    String aplicacion = first(program.post("dependencies/soporte/aplicaciones.html", "IdModulo", modulo).body(), "IdAplicacion");
    assertTrue(program.post("soporte/distribuidor/ordenesdesoporte/insert.html?IdStatus=1", Program.form(add, "IdModulo", modulo, "IdAplicacion", aplicacion,
        "IdAplicacionCategoria", categoria, "Descripcion", "Ticket " + id)).body().contains("soporte/distribuidor/ordenesdesoporte/index.html"));
    // its profile row (sicopbdc's, keyed by the dealer's folio) goes, so that it meets no BDC ticket of the same folio
    Program.sql("Delete From sicopbdc.OrdenesDeSoportePuestos Where IdSoporte = (Select IdSoporte From sicop_distribuidor_demo.OrdenesDeSoporte Where Descripcion = ?)", "Ticket " + id);
    assertEquals("0 " + modulo + " " + aplicacion, Program.sql("Select Concat_WS(' ', IdAplicacionCategoria, IdModulo, IdAplicacion) From sicop_distribuidor_demo.OrdenesDeSoporte Where Descripcion = ?", "Ticket " + id));
    assertTrue(program.get("soporte/distribuidor/ordenesdesoporte/index.html").body().contains("Ticket " + id));
  }

  @Test
  void dealersOrderEditShowsItsStatusModuleAndApplication() throws Exception
  {
    // the dealer's ticket: its status is the brand's, its module and application sicopbdc's (the support summary's edit shows them alike)
    Program program = new Program();
    String id = "H4ED" + System.currentTimeMillis() % 1000000;
    Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Soporte' And Variable = 'SoporteDistribuidor'");
    program.signIn(Program.USER, Program.PASSWORD);
    String add = program.get("soporte/distribuidor/ordenesdesoporte/add.html").body();
    program.post("soporte/distribuidor/ordenesdesoporte/insert.html?IdStatus=1", Program.form(add, "IdModulo", "DEMMOD02", "IdAplicacion", "DEMAPP08", "Descripcion", "Ticket " + id));
    String idSoporte = Program.sql("Select IdSoporte From sicop_distribuidor_demo.OrdenesDeSoporte Where Descripcion = ?", "Ticket " + id);
    Program.sql("Delete From sicopbdc.OrdenesDeSoportePuestos Where IdSoporte = ?", idSoporte);

    String edit = program.get("soporte/distribuidor/ordenesdesoporte/edit.html?IdSoporte=" + idSoporte).body();
    assertTrue(edit.contains("Ticket: " + idSoporte + ", Status: En proceso"), edit);
    for (String[] viewer : new String[][] { { "Status", "En proceso" }, { "Modulo", "Agenda y seguimiento" }, { "Aplicacion", "Agenda" }, { "Distribuidor", "Distribuidor Demo" } })
      assertEquals(viewer[1], Program.control(edit, viewer[0]), viewer[0]);
  }
}
