package com.caldedex.web.pages.soporte.ordenesdesoporte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/** The support orders: an order is inserted with the description typed into its editor, its affected profile and its first action, both under its key (its actions tab lists the action; its edit's save keeps the description), and the dealer's orders list it with its catalogs' names; one sent without a profile is answered that the profile is required; a file uploaded with the form's TemporalId is stored as its attachment; the search dialog's Buscar shows the ticket searched in the list, and its Regresar closes it. */
class OrdenesDeSoporteTest
{
  @Test
  void orderIsInsertedAndListed() throws Exception
  {
    Program program = new Program();
    String id = "T22OS";
    String db = "sicopbdc.";
    String descripcion = "Falla " + id + " " + System.currentTimeMillis() % 1000000;

    String[][] catalogs = { { "statusdesoporte", "IdStatus" }, { "tiposdeincidente", "IdTipoDeIncidente" }, { "subtiposdeincidente", "IdSubtipoDeIncidente" },
        { "sistemas", "IdSistema" }, { "modulos", "IdModulo" }, { "aplicaciones", "IdAplicacion" } };
    for (String[] c : catalogs)
    {
      Program.sql("Delete From " + db + c[0] + " Where " + c[1] + " = ?", id);
      Program.sql("Insert Into " + db + c[0] + " (" + c[1] + ", Nombre, Activo) Values (?, ?, '1')", id, c[0] + " " + id);
    }
    Program.sql("Insert Ignore Into sicopdb.Marcas (IdMarca, Nombre) Values ('DEM', 'Demo')");
    // the form offers the affected profiles PR007, PR009 and PR010
    Program.sql("Insert Ignore Into " + db + "Puestos (IdPuesto, Nombre, Activo) Values ('PR007', 'Soporte del distribuidor', '1')");
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("soporte/ordenesdesoporte/add.html").body();
    assertTrue(form.contains("value=\"PR007\""), form);
    // the description is typed into the rich-text editor: its own control (the hidden input that its text is written into)
    Matcher editor = Pattern.compile("class=\"editorcontent\"[^>]*getElementById\\('(\\w+)'\\)").matcher(form);
    assertTrue(editor.find(), form);
    String inserted = program.post("soporte/ordenesdesoporte/insert.html", Program.form(form, "IdMarca", "DEM", "IdDistribuidor", "DEM001", "IdReportado", "DEM001001",
        "IdStatus", id, "IdSistema", id, "IdModulo", id, "IdAplicacion", id, "IdTipoDeIncidente", id, "IdSubtipoDeIncidente", id,
        editor.group(1), descripcion, "IdPuesto", "PR007")).body();

    assertTrue(inserted.contains("soporte/ordenesdesoporte/index.html"), inserted);
    String idSoporte = Program.sql("Select IdSoporte From " + db + "OrdenesDeSoporte Where Descripcion = ?", descripcion);
    assertNotNull(idSoporte);
    assertEquals(id, Program.sql("Select IdStatus From " + db + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte));
    assertNotNull(Program.sql("Select Fecha From " + db + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte));
    // its first action and its profile carry the order's key
    assertEquals("Alta de Soporte", Program.sql("Select Group_Concat(Observaciones) From " + db + "OrdenesDeSoporteAcciones Where IdSoporte = ?", idSoporte));
    assertEquals("PR007", Program.sql("Select Group_Concat(IdPuesto) From " + db + "OrdenesDeSoportePuestos Where IdSoporte = ?", idSoporte));
    String index = program.get("soporte/ordenesdesoporte/index.html").body();
    assertTrue(index.contains(idSoporte) && index.contains("statusdesoporte " + id) && index.contains("modulos " + id), index);
    // it carries its Registro: the list shows it as its Fecha de Registro, and the search by that date finds it
    String[] registro = Program.sql("Select Date_Format(Registro, '%d/%m/%Y %H:%i|%Y|%m|%d') From " + db + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte).split("\\|");
    assertEquals(registro[0], Program.row(index, idSoporte).get(3));
    program.post("soporte/ordenesdesoporte/search.html?boton=filter", Program.form(program.get("soporte/ordenesdesoporte/searchfilters.html").body(), "FechaOrdenYear", registro[1],
        "FechaOrdenMonth", registro[2], "FechaOrdenDay", registro[3]));
    assertTrue(program.get("soporte/ordenesdesoporte/index.html").body().contains(idSoporte));
    // the order's actions tab, loaded with the edit form's controls, lists the first action
    String edit = program.get("soporte/ordenesdesoporte/edit.html?IdSoporte=" + idSoporte).body();
    // its Status offers the seed's statuses, which Solicitar, Resuelto and Requerimiento set
    assertTrue(edit.contains(">En proceso<") && edit.contains(">Resuelto<") && edit.contains(">Requerimiento<"), edit);
    String acciones = program.post("soporte/ordenesdesoporte/HistoricoAcciones.html", Program.form(edit)).body();
    assertTrue(acciones.contains(">Alta de Soporte<"), acciones);
    // the edit's save, posted with its own controls, keeps the description
    assertTrue(program.post("soporte/ordenesdesoporte/update.html", Program.form(edit, "Observaciones", "Revisada")).body().contains("soporte/ordenesdesoporte/index.html"));
    assertEquals(descripcion + " Revisada", Program.sql("Select Concat_WS(' ', Descripcion, Observaciones) From " + db + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte));
    // that save started it; a further save keeps its start
    String inicio = Program.sql("Select Inicio From " + db + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte);
    assertNotNull(inicio);
    program.post("soporte/ordenesdesoporte/update.html", Program.form(edit, "Observaciones", "Revisada otra vez"));
    assertEquals(inicio, Program.sql("Select Inicio From " + db + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte));

    // sent without a profile: the first commit's message, and no order, action or profile row written
    String sinPerfil = descripcion + " sin perfil";
    String answer = program.post("soporte/ordenesdesoporte/insert.html", Program.form(program.get("soporte/ordenesdesoporte/add.html").body(), "IdMarca", "DEM",
        "IdDistribuidor", "DEM001", "IdReportado", "DEM001001", editor.group(1), sinPerfil)).body();
    assertTrue(answer.contains("Perfiles Afectados es un dato requerido.") && !answer.contains("index.html"), answer);
    assertNull(Program.sql("Select IdSoporte From " + db + "OrdenesDeSoporte Where Descripcion = ?", sinPerfil));
  }

  @Test
  void fileUploadedIsStoredAsTheOrdersAttachment() throws Exception
  {
    Program program = new Program();
    String descripcion = "Falla T39P4 " + System.currentTimeMillis() % 100000000;
    byte[] archivo = "Bitacora del error".getBytes(StandardCharsets.UTF_8);

    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("soporte/ordenesdesoporte/add.html").body();
    Matcher upload = Pattern.compile("(soporte/ordenesdesoporte/TempAdjuntos.html\\?TemporalId=(-?\\d+))").matcher(form);
    assertTrue(upload.find(), form);

    assertEquals(200, program.upload(upload.group(1), "eMailAttachments", "t39p4.txt", archivo).statusCode());
    String inserted = program.post("soporte/ordenesdesoporte/insert.html", Program.form(form, "IdMarca", "DEM", "IdDistribuidor", "DEM001", "IdReportado", "DEM001001",
        "Descripcion", descripcion, "IdPuesto", "PR001", "RequestFileName", "t39p4.txt")).body();
    assertTrue(inserted.contains("soporte/ordenesdesoporte/index.html"), inserted);
    String idSoporte = Program.sql("Select IdSoporte From sicopbdc.OrdenesDeSoporte Where Descripcion = ?", descripcion);
    assertEquals("t39p4.txt", Program.sql("Select Nombre From sicopbdc.OrdenesSoporteArchivosAdjuntos Where IdSoporte = ?", idSoporte));
    assertEquals(Base64.getEncoder().encodeToString(archivo), Program.sql("Select Contenido From sicopbdc.OrdenesSoporteArchivosAdjuntos Where IdSoporte = ?", idSoporte));
  }

  /** In the desktop, Búsqueda de Tickets with one of two tickets: Buscar (search.html, which hides the dialog, then goes to the list) shows that ticket alone in the list. */
  @Test
  void theSearchDialogShowsTheTicketSearched() throws Exception
  {
    String id = "T81S" + System.nanoTime() % 100000;
    for (String[] c : new String[][] { { "statusdesoporte", "IdStatus" }, { "tiposdeincidente", "IdTipoDeIncidente" }, { "subtiposdeincidente", "IdSubtipoDeIncidente" },
        { "sistemas", "IdSistema" }, { "modulos", "IdModulo" }, { "aplicaciones", "IdAplicacion" } })
      Program.sql("Insert Into sicopbdc." + c[0] + " (" + c[1] + ", Nombre, Activo) Values (?, ?, '1')", id, c[0] + " " + id);
    Program.sql("Insert Ignore Into sicopdb.Marcas (IdMarca, Nombre) Values ('DEM', 'Demo')");
    for (String ticket : new String[] { id + "A", id + "B" })
      Program.sql("Insert Into sicopbdc.OrdenesDeSoporte (IdSoporte, Descripcion, IdStatus, IdSistema, IdModulo, IdTipoDeIncidente, IdSubtipoDeIncidente, IdAplicacion, IdDistribuidor, "
          + "IdMarca, IdReportado, IdAtendido, Registro) Values (?, 'Falla', ?, ?, ?, ?, ?, ?, 'DEM001', 'DEM', 'DEM001001', 'DEM001001', Now())", ticket, id, id, id, id, id, id);

    try (Browser browser = new Browser())
    {
      HtmlPage desktop = browser.open("index.html");
      desktop.executeJavaScript("top.openDesktopPage(window, null, 'Ordenes de soporte', '/soporte/ordenesdesoporte/index.html', true, false);");
      browser.page();
      HtmlInlineFrame tab = desktop.getFirstByXPath("//iframe[contains(@src, 'ordenesdesoporte')]");
      assertTrue(((HtmlPage) tab.getEnclosedPage()).asNormalizedText().contains(id + "A"));
      ((HtmlElement) ((HtmlPage) tab.getEnclosedPage()).getFirstByXPath("//button[@title = 'Permite seleccionar los filtros de busquedas']")).click();
      HtmlPage dialog = (HtmlPage) ((HtmlInlineFrame) browser.page().getFirstByXPath("//iframe[@class = 'modalframe']")).getEnclosedPage();
      ((HtmlInput) dialog.getElementByName("idSoporte")).setValue(id + "B");
      ((HtmlSelect) dialog.getElementByName("IdModulo")).setSelectedAttribute(id, true);
      ((HtmlElement) dialog.getFirstByXPath("//button[@title = 'Busca con los filtros capturados']")).click();
      browser.page();

      String list = ((HtmlPage) tab.getEnclosedPage()).asNormalizedText();
      assertTrue(list.contains(id + "B") && !list.contains(id + "A") && desktop.getFirstByXPath("//iframe[@class = 'modalframe']") == null, list);
    }
  }

  /** In the desktop, Búsqueda de Tickets' Regresar closes the dialog and leaves the tab behind it as it was. */
  @Test
  void theSearchDialogsRegresarClosesIt() throws Exception
  {
    try (Browser browser = new Browser())
    {
      HtmlPage desktop = browser.open("index.html");
      desktop.executeJavaScript("top.openDesktopPage(window, null, 'Ordenes de soporte', '/soporte/ordenesdesoporte/index.html', true, false);");
      browser.page();
      HtmlInlineFrame tab = desktop.getFirstByXPath("//iframe[contains(@src, 'ordenesdesoporte')]");
      HtmlPage list = (HtmlPage) tab.getEnclosedPage();
      ((HtmlElement) list.getFirstByXPath("//button[@title = 'Permite seleccionar los filtros de busquedas']")).click();
      HtmlPage dialog = (HtmlPage) ((HtmlInlineFrame) browser.page().getFirstByXPath("//iframe[@class = 'modalframe']")).getEnclosedPage();
      ((HtmlElement) dialog.getFirstByXPath("//button[@title = 'Regresa a la página anterior']")).click();
      browser.page();

      assertNull(desktop.getFirstByXPath("//iframe[@class = 'modalframe']"));
      assertSame(list, tab.getEnclosedPage());
    }
  }

  /** A ticket sent as the help menu's support request (help/support) on catalogs named after the key: its IdSoporte. */
  private static String solicitud(Program program, String id) throws Exception
  {
    for (String[] c : new String[][] { { "sistemas", "IdSistema" }, { "modulos", "IdModulo" }, { "aplicaciones", "IdAplicacion" }, { "tiposdeincidente", "IdTipoDeIncidente" },
        { "subtiposdeincidente", "IdSubtipoDeIncidente" } })
      Program.sql("Insert Into sicopbdc." + c[0] + " (" + c[1] + ", Nombre, Activo) Values (?, ?, '1')", id, c[0] + " " + id);
    Program.sql("Insert Into sicopbdc.Puestos (IdPuesto, Nombre, Activo) Values (?, 'Soporte', '1')", id);
    Program.sql("Insert Into sicopbdc.PuestosDependientes (IdPuesto, IdPuestoDependiente) Values ('PR001', ?)", id);
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("help/support/add.html").body();
    Matcher solicitar = Pattern.compile("/(soporte/ordenesdesoporte/insert\\.html\\?[^']*)'").matcher(form);
    assertTrue(solicitar.find(), form);
    program.post(solicitar.group(1).replace("&amp;", "&"), Program.form(form, "IdSistema", id, "IdModulo", id, "IdAplicacion", id, "IdTipoDeIncidente", id,
        "IdSubtipoDeIncidente", id, "IdPuesto", id, "Descripcion", "Falla " + id));
    return Program.sql("Select IdSoporte From sicopbdc.OrdenesDeSoporte Where Descripcion = ?", "Falla " + id);
  }

  /** The edit's Guardar, then its Resuelto, each posted with the edit's own controls (its viewer sends Registro as shown, dd/MM/yyyy HH:mm): the ticket keeps its Registro. */
  @Test
  void theTicketKeepsItsRegistroThroughGuardarAndResuelto() throws Exception
  {
    Program program = new Program();
    String idSoporte = solicitud(program, "H6R" + System.nanoTime() % 100000);
    String registro = "Select Date_Format(Registro, '%d/%m/%Y %H:%i') From sicopbdc.OrdenesDeSoporte Where IdSoporte = ?";
    String antes = Program.sql(registro, idSoporte);

    for (String save : new String[] { "soporte/ordenesdesoporte/update.html", "soporte/ordenesdesoporte/update.html?IdStatus=2" })
    {
      String edit = program.get("soporte/ordenesdesoporte/edit.html?IdSoporte=" + idSoporte).body();
      assertTrue(edit.contains("<option value=\"1\">Solucionado</option>"), edit); // the seed's resolution, which the edit requires
      program.post(save, Program.form(edit, "Observaciones", "Revisada", "IdResolucion", "1"));
      assertEquals(antes, Program.sql(registro, idSoporte), save);
    }
    assertEquals("2", Program.sql("Select IdStatus From sicopbdc.OrdenesDeSoporte Where IdSoporte = ?", idSoporte));
  }

  /** The ticket's edit names its status, brand, dealer, system, module and application. */
  @Test
  void theTicketsEditShowsTheNames() throws Exception
  {
    Program program = new Program();
    String id = "H6N" + System.nanoTime() % 100000;
    String edit = program.get("soporte/ordenesdesoporte/edit.html?IdSoporte=" + solicitud(program, id)).body();

    assertTrue(edit.contains("Status: En proceso"), edit);
    for (String[] viewer : new String[][] { { "Marca", "Demo" }, { "Distribuidor", "Distribuidor Demo" }, { "Sistema", "sistemas " + id }, { "Modulo", "modulos " + id },
        { "Aplicacion", "aplicaciones " + id } })
      assertTrue(edit.contains("<div id=\"" + viewer[0] + "\" class=\"viewervalue\">" + viewer[1] + "</div>"), viewer[0] + edit);
  }
}
