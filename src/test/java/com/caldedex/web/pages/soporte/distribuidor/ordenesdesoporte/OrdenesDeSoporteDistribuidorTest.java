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
      assertTrue(summary.contains("Ticket: <b>" + idSoporte + "</b>") && summary.contains(descripcion), summary);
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
}
