package com.caldedex.web.pages.ventas.prospectos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** Adding a sales prospect: the duplicate check (prospectos/ventas/duplicados.html) passes a new name on to prospectos/insert.html, which writes the prospect, its business line and first follow-up (pending), first contacted at the capture. */
class ProspectosTest
{
  private static final String DB = "sicop_distribuidor_demo.";

  @Test
  void newProspectIsInserted() throws Exception
  {
    Program program = new Program();
    String id = "T21Q" + (System.nanoTime() % 1000000);

    Program.sql("Insert Into sicop_marca_demo.TiposDeVenta (IdTipoDeVenta, Nombre, Activo) Values (?, 'Menudeo', 1)", id + "V");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> nuevo = program.post("prospectos/ventas/duplicados.html", "Nombre", "Quintin", "Paterno", id, "Materno", "Alta", "eMail", id, "Dominio", "prueba.mx");
    HttpResponse<String> insert = program.post("prospectos/insert.html", "CPValido", "1", "Nombre", "Quintin", "Paterno", id, "Materno", "Alta", "eMail", id, "Dominio", "prueba.mx", "IdTipoDeVenta", id + "V",
        "ObservacionesSeguimiento", "Primera llamada " + id);
    HttpResponse<String> repetido = program.post("prospectos/ventas/duplicados.html", "Nombre", "Quintin", "Paterno", id, "Materno", "Alta", "eMail", id, "Dominio", "prueba.mx");

    assertTrue(nuevo.body().contains("submitFrom(w, cn, '/prospectos/insert.html"), nuevo.body());
    String idProspecto = Program.sql("Select IdProspecto From " + DB + "Prospectos Where Paterno = ?", id);
    assertTrue(insert.body().contains("'IdProspecto', '" + idProspecto + "'"), insert.body());
    assertEquals("Quintin|DEM001001", Program.sql("Select Concat_Ws('|', Nombre, IdPropietario) From " + DB + "Prospectos Where IdProspecto = ?", idProspecto));
    String idProceso = Program.sql("Select IdProceso From " + DB + "ProspectosTipoNegocio Where IdProspecto = ?", idProspecto);
    assertEquals(idProceso + "|" + id + "V|Primera llamada " + id, Program.sql("Select Concat_Ws('|', IdProceso, IdTipoDeVenta, Observaciones) From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto));
    // The first follow-up is pending: not fulfilled is the year 1900, as the pages read it.
    assertEquals("1900", Program.sql("Select Year(Cumplida) From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto));
    // The capture's time is the prospect's and its process's first contact, by which the ROP lists the executive's prospects of the day.
    assertEquals("1|1", Program.sql("Select Concat_Ws('|', a.PrimerContacto = a.Registro, b.PrimerContacto = a.Registro) From " + DB + "Prospectos a Inner Join " + DB
        + "ProspectosTipoNegocio b On (b.IdProspecto = a.IdProspecto) Where a.IdProspecto = ?", idProspecto));
    String[] day = Program.sql("Select Date_Format(Registro, '%d|%m|%Y') From " + DB + "Prospectos Where IdProspecto = ?", idProspecto).split("\\|");
    assertTrue(program.get("reportes/calculo/rop/prospectos.html?IdEjecutivo=DEM001001&Id=&MostrarProspectos=0&DelDay=" + day[0] + "&DelMonth=" + day[1] + "&DelYear=" + day[2] + "&AlDay=" + day[0]
        + "&AlMonth=" + day[1] + "&AlYear=" + day[2]).body().contains(idProspecto));
    assertEquals(id + "@prueba.mx", Program.sql("Select eMail From " + DB + "Prospectos Where IdProspecto = ?", idProspecto));
    assertTrue(repetido.body().contains("ya existe en la base de datos"), repetido.body());
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "Prospectos Where Paterno = ?", id));
  }

  private static final String TELEFONOS = "Select Concat_Ws('|', Oficina1, TelefonoTipo0, Oficina2, TelefonoTipo1, Ext2, eMail) From " + DB + "Prospectos Where Paterno = ?";

  /** The capture form keeps a prospect's telephones, a second one added with its "+", and its e-mail (eMail @ Dominio), and stores nothing without a Paterno; the prospect's edit stores a changed telephone and keeps the rest. */
  @Test
  void capturedTelephonesAndEMailAreKeptAndEdited() throws Exception
  {
    Program program = new Program();
    String id = "T52C" + System.currentTimeMillis() % 1000000;
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("ventas/prospectos/add.html").body();
    // saved with Paterno left empty (the form does not mark it required): nothing is stored, and the user is told
    String vacio = program.post("prospectos/insert.html", Program.form(form, "Nombre", id, "Paterno", "", "CPValido", "1")).body();
    assertTrue(vacio.contains("'error', 'Error al procesar la petici\u00f3n, el registro no fue agregado.'"), vacio);
    assertEquals("0", Program.sql("Select Count(*) From " + DB + "Prospectos Where Nombre = ?", id));
    String[] datos = { "Nombre", "Ana", "Paterno", id, "Materno", "Alta", "Telefono0", "5552000001", "eMail", id, "Dominio", "prueba.mx", "CPValido", "1" };
    String mas = program.post("ventas/prospectos/add/telephones.html", Program.form(form, datos)).body();
    assertTrue(mas.contains("Telefono1"), mas);
    // the "+" draws them in the frame's body (FrameTelephonesDisplay, as the first commit's pages name it)
    assertTrue(form.contains("id=\"" + mas.replaceAll("(?s).*?setContainerContent\\(w, cn, '(\\w+)'.*", "$1") + "\""), mas);
    // the form with its second telephone (as the "+" draws it), an office with its extension
    String[] captura = Program.form(form, "Nombre", "Ana", "Paterno", id, "Materno", "Alta", "Telefono0", "5552000001", "TelefonoType1", "2", "Telefono1", "5552000002",
        "TelefonoExtension1", "12", "eMail", id, "Dominio", "prueba.mx", "CPValido", "1");
    assertTrue(program.post("prospectos/insert.html", captura).body().contains("'IdProspecto', 'DEM001"));
    assertEquals("5552000001|0|5552000002|2|12|" + id + "@prueba.mx", Program.sql(TELEFONOS, id));

    String idProspecto = Program.sql("Select IdProspecto From " + DB + "Prospectos Where Paterno = ?", id);
    String edit = program.get("ventas/prospectos/edit.html?IdProspecto=" + idProspecto).body();
    program.post("ventas/prospectos/update.html?IdProspecto=" + idProspecto, Program.form(edit, "Telefono1", "5552000003"));
    assertEquals("5552000001|0|5552000003|2|12|" + id + "@prueba.mx", Program.sql(TELEFONOS, id));
  }

  /** The mobile menu's capture keeps the two telephones and the e-mail typed. */
  @Test
  void mobileCaptureKeepsTelephonesAndEMail() throws Exception
  {
    Program program = new Program();
    String id = "T52M" + System.currentTimeMillis() % 1000000;
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("ventas/prospectos/add/captura/simple.html?IsMobile=1").body();
    String[] captura = Program.form(form, "Nombre", "Beto", "Paterno", id, "Materno", "Movil", "Telefono0", "5552000011", "TelefonoType1", "1", "Telefono1", "5552000012",
        "eMail", id, "Dominio", "movil.mx");
    String duplicados = program.post("prospectos/ventas/duplicados.html?IsMobile=1&AddProspectoServicio=", captura).body();
    assertTrue(duplicados.contains("/prospectos/insert.html?AdjuntarArchivo=&CapturaSimple="), duplicados);
    program.post("prospectos/insert.html?AdjuntarArchivo=&CapturaSimple=", captura);
    assertEquals("5552000011|0|5552000012|1||" + id + "@movil.mx", Program.sql(TELEFONOS, id));
  }

  /** The directory offers the capture (the seed's setting and grant); its form's own save stores the prospect and the follow-up's alert as chosen. */
  @Test
  void theDirectorysCaptureFormSavesTheProspect() throws Exception
  {
    Program program = new Program();
    String id = "T51C" + (System.nanoTime() % 1000000);

    program.signIn(Program.USER, Program.PASSWORD);
    assertTrue(program.get("directorio/index.html").body().contains("/ventas/prospectos/agregar.html"));
    String[] fields = Program.form(program.get("ventas/prospectos/agregar.html").body(), "Nombre", "Carmen", "Paterno", id, "Materno", "Alta", "MinutosAviso", "30",
        "ObservacionesSeguimiento", "Aviso " + id);

    assertTrue(program.post("prospectos/ventas/duplicados.html", fields).body().contains("submitFrom(w, cn, '/prospectos/insert.html"));
    String insert = program.post("prospectos/insert.html?AdjuntarArchivo=&CapturaSimple=", fields).body();
    String idProspecto = Program.sql("Select IdProspecto From " + DB + "Prospectos Where Paterno = ?", id);
    assertTrue(idProspecto != null && insert.contains("'IdProspecto', '" + idProspecto + "'"), insert);
    assertEquals("30|1", Program.sql("Select Concat_Ws('|', MinutosAviso, Aviso) From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto));
  }

  /** A prospect captured through the directory's form is not blocked: the duplicates' lookup of a second prospect (prospectossearchpopup.html) finds it by its name. */
  @Test
  void aCapturedProspectIsFoundByTheDuplicatesLookup() throws Exception
  {
    Program program = new Program();
    String id = "T82B" + (System.nanoTime() % 1000000);

    program.signIn(Program.USER, Program.PASSWORD);
    String[] fields = Program.form(program.get("ventas/prospectos/agregar.html").body(), "Nombre", "Blanca", "Paterno", id, "Materno", "Libre");
    program.post("prospectos/ventas/duplicados.html", fields);
    program.post("prospectos/insert.html?AdjuntarArchivo=&CapturaSimple=", fields);
    String idProspecto = Program.sql("Select IdProspecto From " + DB + "Prospectos Where Paterno = ?", id);

    String lookup = program.post("prospectos/duplicados/prospectossearchpopup.html", "Clave", "", "Prospecto", "Blanca " + id, "RequestControlId", "Prospecto").body();
    assertTrue(idProspecto != null && lookup.contains("top.listCell(w, cn, '" + idProspecto + "');"), lookup);
  }

  /** The executive chosen in the capture owns the prospect and its follow-up; an edit keeps the prospect's registration and creator. */
  @Test
  void theChosenExecutiveOwnsTheCaptureAndAnEditKeepsItsRegistration() throws Exception
  {
    Program program = new Program();
    String id = "T51E" + (System.nanoTime() % 1000000);

    Program.sql("Insert Into " + DB + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor) Values (?, 'Elegido', ?, 1, 'DEM001')", id, id);
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      String[] fields = Program.form(program.get("ventas/prospectos/add/captura/simple.html?CapturaSimple=1").body(), "IdPropietario", id, "Nombre", "Elena", "Paterno", id,
          "Materno", "Dos", "IdTipoActividad", "DEMTA00001", "IdTipoActividadDetalle", "DEMTAD0001");
      program.post("prospectos/ventas/duplicados.html?IsMobile=&AddProspectoServicio=", fields);
      program.post("prospectos/insert.html?AdjuntarArchivo=&CapturaSimple=1", fields);
      String idProspecto = Program.sql("Select IdProspecto From " + DB + "Prospectos Where Paterno = ?", id);

      assertEquals(id + "|" + id, Program.sql("Select Concat_Ws('|', a.IdPropietario, b.IdPropietario) From " + DB + "Prospectos a Inner Join " + DB
          + "Seguimientos b On (b.IdProspecto = a.IdProspecto) Where a.IdProspecto = ?", idProspecto));
      // the follow-up keeps the activity chosen in the form (its required type and detail): the prospect's page lists it
      String idSeguimiento = Program.sql("Select IdSeguimiento From " + DB + "Seguimientos Where IdProspecto = ? And IdTipoActividad = 'DEMTA00001' And IdTipoActividadDetalle = 'DEMTAD0001'", idProspecto);
      assertTrue(idSeguimiento != null, "the capture's follow-up with its activity");
      String prospecto = program.get("prospectos/manager/index.html?IdProspecto=" + idProspecto).body();
      assertTrue(prospecto.contains("seguimientocumplir.html?IdSeguimiento=" + idSeguimiento + "&amp;IdProspecto=" + idProspecto), prospecto);
      Program.sql("Update " + DB + "Prospectos Set Registro = '2025-01-02 03:04:05', IdCreado = ? Where IdProspecto = ?", id, idProspecto);
      program.post("ventas/prospectos/update.html?IdProspecto=" + idProspecto, Program.form(program.get("ventas/prospectos/edit.html?IdProspecto=" + idProspecto).body(), "Nombre", "Elisa"));
      assertEquals("Elisa|2025-01-02 03:04:05|" + id, Program.sql("Select Concat_Ws('|', Nombre, Registro, IdCreado) From " + DB + "Prospectos Where IdProspecto = ?", idProspecto));
    }
    finally
    {
      Program.sql("Delete From " + DB + "Ejecutivos Where IdEjecutivo = ?", id);
    }
  }

  /** In the browser, a telephone's "+" and delete post while a telephone, required, is empty: caldedex.js holds back only a frame's save. */
  @Test
  void telephonesAreAddedAndDeletedWhileOneIsEmpty() throws Exception
  {
    try (Browser browser = new Browser())
    {
      HtmlPage form = browser.open("ventas/prospectos/agregar.html");
      ((HtmlInput) form.getElementById("Telefono0")).setValue("5512345678");
      ((HtmlElement) form.getFirstByXPath("//div[@id = 'FrameTelephones']//span[@class = 'frameactions']/img")).click();
      assertEquals("", ((HtmlInput) browser.page().getElementById("Telefono1")).getValue());

      ((HtmlElement) form.getFirstByXPath("//td[@id = 'Telefonobutton1']/button")).click();
      assertNull(browser.page().getElementById("Telefono1"));
    }
  }
}
