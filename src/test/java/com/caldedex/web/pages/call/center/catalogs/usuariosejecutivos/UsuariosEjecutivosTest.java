/*
 * Exercises the executives catalog through HTTP sessions (Program) and, where page scripts decide
 * the outcome, through a browser (Browser with HtmlUnit pages). Tests seed rows with Program.sql
 * and drive the list, add, edit, delete and tab pages. They then check both the rendered HTML and
 * the stored rows in sicopbdc and in the dealer database. Paterno values carry the clock's last
 * digits, so each run's rows stay apart and a NombreFiltro search finds only them. Several tests
 * read a form page first and post it back through Program.form with a few values set.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/**
 * The dealer's executives: the list searched by name and by active flag shows the executives of the user's dealer with their mail,
 * a blocked one as inactive; a new user, without a second name, is added under a position of the seed's (ModuloUsuarios/Puestos), active in both
 * databases.
 */
class UsuariosEjecutivosTest
{
  @Test
  void executivesAreSearchedByNameAndActiveFlagAndABlockedOneIsInactive() throws Exception
  {
    Program program = new Program();
    // Both seeded executives share this Paterno, so filtering by it lists exactly these two.
    String paterno = "T09EJ" + System.currentTimeMillis() % 100000000;

    Program.sql("Insert Ignore Into sicopbdc.Puestos (IdMarca, IdPuesto, Nombre, Activo) Values ('DEM', 'T09PU', 'Puesto T09', '1')");
    // IdGrupo is copied from executive DEM001001, so the new rows carry that executive's group.
    String ejecutivo = "Insert Into sicopbdc.Ejecutivos (IdEjecutivo, Nombre, SegundoNombre, Paterno, Materno, IdDistribuidor, IdPuesto, IdGrupo, Activo) "
        + "Values (?, ?, '', ?, 'Prueba', 'DEM001', 'T09PU', (Select IdGrupo From sicopbdc.Ejecutivos Where IdEjecutivo = 'DEM001001'), ?)";
    Program.sql(ejecutivo, paterno + "A", "Activa", paterno, 1);
    // The second executive also starts active; only the Bloquear request below makes it inactive.
    Program.sql(ejecutivo, paterno + "I", "Inactiva", paterno, 1);
    Program.sql("Insert Into sicopbdc.Usuarios (IdUsuario, eMail, Activo) Values (?, ?, 1), (?, ?, 1)",
        paterno + "A", paterno + "a@t09.local", paterno + "I", paterno + "i@t09.local");
    // Only the executive that is about to be blocked gets a row in the dealer database's Usuarios.
    Program.sql("Insert Into sicop_distribuidor_demo.Usuarios (IdUsuario, eMail, Activo) Values (?, ?, 1)", paterno + "I", paterno + "i@t09.local");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    // Bloquear on the executive's erase form
    String bloqueado = program.post("call/center/catalogs/usuariosejecutivos/delete.html", "IdEjecutivo", paterno + "I").body();
    assertTrue(bloqueado.contains("Ejecutivo bloqueado correctamente."), bloqueado);
    String todos = program.get("call/center/catalogs/usuariosejecutivos/index.html?NombreFiltro=" + paterno).body();
    assertTrue(todos.contains(paterno + "a@t09.local") && todos.contains(paterno + "i@t09.local") && todos.contains("Puesto T09"), todos);
    // Program.row gives the cells of the row holding that mail, and List.contains needs a cell
    // exactly equal to Inactivo.
    assertTrue(Program.row(todos, paterno + "i@t09.local").contains("Inactivo"), todos);

    // IdActivoFiltro=1 keeps active executives only, so the blocked one's mail must be absent
    // while the active one's remains.
    String activos = program.get("call/center/catalogs/usuariosejecutivos/index.html?NombreFiltro=" + paterno + "&IdActivoFiltro=1").body();
    assertTrue(activos.contains(paterno + "a@t09.local"), activos);
    assertFalse(activos.contains(paterno + "i@t09.local"), activos);
  }

  @Test
  void aCallCentreUserIsAddedUnderAPositionAndFoundByName() throws Exception
  {
    Program program = new Program();
    String paterno = "T37P8" + System.currentTimeMillis() % 100000000;
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String form = program.get("call/center/catalogs/usuariosejecutivos/add.html").body();
    // PR002 must be offered under its name for the post below to pick it as IdPuesto.
    assertTrue(form.contains("<option value=\"PR002\">Operador de call center</option>"), form);
    // the form has no second name
    String saved = program.post("call/center/catalogs/usuariosejecutivos/insert.html", "Nombre", "Rita", "Paterno", paterno, "Materno", "Prueba",
        "eMail", paterno.toLowerCase() + "@t37.local", "Login", paterno, "Password", "Clave2026x", "Confirmation", "Clave2026x", "IdPuesto", "PR002",
        "Genero", "F", "PozoActivo", "0", "AplicarCoaching", "0").body();
    // A successful save answers with a way back to the list page.
    assertTrue(saved.contains("usuariosejecutivos/index.html"), saved);

    String lista = program.get("call/center/catalogs/usuariosejecutivos/index.html?NombreFiltro=" + paterno).body();
    // The mail is sent lowercased, so the row is looked up by the lowercased form too.
    List<String> usuario = Program.row(lista, paterno.toLowerCase() + "@t37.local");
    // The row's cells must equal the position's name and Activo exactly, not merely contain them.
    assertTrue(usuario.contains("Operador de call center") && usuario.contains("Activo"), lista);
    // the dealer's copy is active too: Interfaz web offers it among the dealer's active executives
    String id = Program.sql("Select IdUsuario From sicopbdc.Usuarios Where eMail = ?", paterno.toLowerCase() + "@t37.local");
    // The option value is the IdUsuario that the save generated, read from sicopbdc by mail.
    assertTrue(program.get("configuracion/interfazweb/index.html").body().contains("<option value=\"" + id + "\""), id);
  }

  /** A user added through the form with its working hours keeps them as times, and its edit form stores a change of one field. */
  @Test
  void aUserKeepsItsHoursThroughAnEdit() throws Exception
  {
    Program program = new Program();
    String paterno = "H50U" + System.currentTimeMillis() % 100000000;
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    // the demo user is granted the list's Agregar and Editar
    String list = program.get("call/center/catalogs/usuariosejecutivos/index.html").body();
    assertTrue(list.contains("usuariosejecutivos/add.html") && list.contains("usuariosejecutivos/edit.html"), list);
    String add = program.get("call/center/catalogs/usuariosejecutivos/add.html").body();
    // The add form posts with PublicarGuardar=2, and the save below uses the same query.
    assertTrue(add.contains("usuariosejecutivos/insert.html?PublicarGuardar=2"), add);
    // HoraInicio gets only its hour while HoraFin gets hour and minute, so 09 is stored as
    // 09:00:00 and 18 with 30 as 18:30:00.
    program.post("call/center/catalogs/usuariosejecutivos/insert.html?PublicarGuardar=2", Program.form(add, "Nombre", "Rita", "Paterno", paterno, "Materno", "Prueba",
        "IdPuesto", "PR002", "HoraInicioHour", "09", "HoraFinHour", "18", "HoraFinMinute", "30", "Login", paterno, "eMail", paterno.toLowerCase() + "@h50.local",
        "Password", "Clave2026x", "Confirmation", "Clave2026x"));
    // The generated id is read from the dealer database and later opens the edit form as
    // IdEjecutivo.
    String id = Program.sql("Select IdUsuario From sicop_distribuidor_demo.Usuarios Where eMail = ?", paterno.toLowerCase() + "@h50.local");
    assertEquals("09:00:00 18:30:00", Program.sql("Select Concat(HoraInicio, ' ', HoraFin) From sicop_distribuidor_demo.Usuarios Where IdUsuario = ?", id));

    HttpResponse<String> edit = program.get("call/center/catalogs/usuariosejecutivos/edit.html?IdEjecutivo=" + id);
    // Passing the body as the message shows the page whenever the status is not 200.
    assertEquals(200, edit.statusCode(), edit.body());
    // neither the form nor its mail tab holds a password; left blank, the save keeps the stored ones
    assertFalse(edit.body().contains("Clave2026x"), edit.body());
    // A known mail-account password is stored, so the tab can be checked for not showing it and
    // the update for not overwriting it.
    Program.sql("Update sicopbdc.CuentasDeCorreo Set Password = 'Correo 50#x' Where IdUsuario = ?", id);
    String correo = program.post("call/center/catalogs/usuariosejecutivos/correo.html", "IdEjecutivo", id, "ResponseContainerId", "Correo").body();
    // The tab must hold the PasswordCorreo field but not the stored value.
    assertTrue(correo.contains("PasswordCorreo") && !correo.contains("Correo 50#x"), correo);
    // The user's stored password is captured before the edit, so the update can be checked for
    // keeping it.
    String stored = Program.sql("Select Password From sicopbdc.Usuarios Where IdUsuario = ?", id);
    // The edit page and the mail tab are posted together as one form, so both blank password
    // fields reach the update; only Materno is changed.
    program.post("call/center/catalogs/usuariosejecutivos/update.html?PublicarGuardar=2", Program.form(edit.body() + correo, "Materno", "Editada"));
    // IdPuesto PR002 from the add must survive the edit beside the new Materno.
    assertEquals("Editada PR002", Program.sql("Select Concat(Materno, ' ', IdPuesto) From sicopbdc.Ejecutivos Where IdEjecutivo = ?", id));
    // Both passwords must equal their values from before the edit, which shows that blank fields
    // did not replace them.
    assertEquals(stored + " Correo 50#x", Program.sql("Select Concat(u.Password, ' ', c.Password) From sicopbdc.Usuarios u, sicopbdc.CuentasDeCorreo c "
        + "Where u.IdUsuario = ? And c.IdUsuario = u.IdUsuario", id));
    // The working hours must come back unchanged after the edit as well.
    assertEquals("09:00:00 18:30:00", Program.sql("Select Concat(HoraInicio, ' ', HoraFin) From sicop_distribuidor_demo.Usuarios Where IdUsuario = ?", id));
  }

  /** In the browser, Editar of the list (written without a submit flag, unlike Agregar) opens the selected executive. */
  @Test
  void editarOpensTheSelectedExecutive() throws Exception
  {
    // There is no Program session here; the browser signs in as the user copied below.
    String paterno = "H49UE" + System.currentTimeMillis() % 100000000;
    Program.sql("Insert Into sicopbdc.Ejecutivos (IdEjecutivo, Nombre, SegundoNombre, Paterno, Materno, IdDistribuidor, IdPuesto, IdGrupo, Activo) "
        + "Values (?, 'Elena', '', ?, 'Editada', 'DEM001', 'PR002', (Select IdGrupo From sicopbdc.Ejecutivos Where IdEjecutivo = 'DEM001001'), 1)", paterno, paterno);
    Program.sql("Insert Into sicopbdc.Usuarios (IdUsuario, eMail, Activo) Values (?, ?, 1)", paterno, paterno + "@h49.local");
    // a user of its own, granted Editar
    Program.copyUser(paterno + "U", paterno + "u@h49.local");
    // The restriction id reuses the unique Paterno, and the next row grants it to the copied user
    // with Conceder '1'.
    Program.sql("Insert Into sicop_distribuidor_demo.Restricciones (IdRestriccion, Aplicacion, Accion) Values (?, 'Ejecutivos', 'Editar')", paterno);
    Program.sql("Insert Into sicop_distribuidor_demo.RestriccionesUsuarios (IdRestriccion, IdUsuario, Conceder) Values (?, ?, '1')", paterno, paterno + "U");

    try (Browser browser = new Browser(paterno + "u@h49.local"))
    {
      // The list is filtered by Paterno so that the seeded executive's row can be picked by its
      // mail cell.
      HtmlPage list = browser.open("call/center/catalogs/usuariosejecutivos/index.html?NombreFiltro=" + paterno);
      ((HtmlElement) list.getFirstByXPath("//tr[td[text() = '" + paterno + "@h49.local']]")).click();
      ((HtmlElement) list.getFirstByXPath("//button[contains(@onclick, 'usuariosejecutivos/edit.html')]")).click();

      // After the two clicks, the browser's current page is the one that Editar opened.
      HtmlPage edit = browser.page();
      // Only the start of the address is compared, so the query that carries the selected
      // executive may follow.
      assertTrue(edit.getUrl().toString().startsWith(Program.url("call/center/catalogs/usuariosejecutivos/edit.html")), edit.getUrl().toString());
      // Either the mail or the Paterno as a field value proves that the form holds the selected
      // executive.
      assertTrue(edit.asXml().contains(paterno + "@h49.local") || edit.asXml().contains("value=\"" + paterno + "\""), edit.asXml());
    }
  }

  /** A user stored with AplicarCoaching 0 opens with No checked (Si is only the default of a new one), and an edit keeps 0 in both databases. */
  @Test
  void aUserWithoutCoachingIsShownAndKeptSo() throws Exception
  {
    Program program = new Program();
    String paterno = "T67AC" + System.currentTimeMillis() % 100000000;
    program.signIn(Program.USER, Program.PASSWORD);

    String add = program.get("call/center/catalogs/usuariosejecutivos/add.html").body();
    program.post("call/center/catalogs/usuariosejecutivos/insert.html?PublicarGuardar=2", Program.form(add, "Nombre", "Rita", "Paterno", paterno, "Materno", "Prueba",
        "IdPuesto", "PR002", "Login", paterno, "eMail", paterno.toLowerCase() + "@t67.local", "Password", "Clave2026x", "Confirmation", "Clave2026x", "AplicarCoaching", "0"));
    // The id is read from the dealer database by mail and then opens the edit form.
    String id = Program.sql("Select IdUsuario From sicop_distribuidor_demo.Usuarios Where eMail = ?", paterno.toLowerCase() + "@t67.local");

    String edit = program.get("call/center/catalogs/usuariosejecutivos/edit.html?IdEjecutivo=" + id).body();
    // Radio 1 is unchecked and radio 0 is checked, matching the stored 0 rather than the default
    // of a new user.
    assertTrue(edit.contains("name=\"AplicarCoaching\" value=\"1\">") && edit.contains("name=\"AplicarCoaching\" value=\"0\" checked>"), edit);
    // Posting the radios as shown, with a new Materno, must not switch coaching back on.
    program.post("call/center/catalogs/usuariosejecutivos/update.html?PublicarGuardar=2", Program.form(edit, "Materno", "Editada"));
    // Concat_Ws joins Materno with each database's AplicarCoaching, so "Editada 0 0" means both
    // copies kept 0.
    assertEquals("Editada 0 0", Program.sql("Select Concat_Ws(' ', b.Materno, b.AplicarCoaching, d.AplicarCoaching) From sicopbdc.Ejecutivos b, sicop_distribuidor_demo.Ejecutivos d "
        + "Where b.IdEjecutivo = ? And d.IdEjecutivo = b.IdEjecutivo", id));
  }

  /** In the browser, the Perfil Gerente shows "Permitir aplicar coaching?" (hidden for a new user), and another profile hides it again. */
  @Test
  void aManagerIsOfferedCoaching() throws Exception
  {
    try (Browser browser = new Browser())
    {
      HtmlPage add = browser.open("call/center/catalogs/usuariosejecutivos/add.html");
      // The wrapper div of the AplicarCoaching input is the element whose inline style the page
      // toggles.
      HtmlElement coaching = add.getFirstByXPath("//div[contains(@class, 'inputcontrol')][.//input[@name = 'AplicarCoaching']]");
      // On the add page, before any profile is chosen, the block is hidden.
      assertTrue(coaching.getAttribute("style").contains("display: none"), coaching.asXml());
      ((HtmlSelect) add.getElementById("IdPerfil")).setSelectedAttribute("1", true);
      // Choosing profile 1 shows the block. The same element is read again because the page is not
      // reloaded.
      assertTrue(coaching.getAttribute("style").contains("display: block"), coaching.asXml());
      ((HtmlSelect) add.getElementById("IdPerfil")).setSelectedAttribute("3", true);
      // Switching to profile 3 hides the block again.
      assertTrue(coaching.getAttribute("style").contains("display: none"), coaching.asXml());
    }
  }

  /** The Restricciones tab offers the grants that the code checks (the seed's catalog), and a new user granted one reopens with it granted. */
  @Test
  void theRestriccionesTabOffersTheGrantsTheCodeChecks() throws Exception
  {
    Program program = new Program();
    String paterno = "H6RS" + System.currentTimeMillis() % 100000000;
    program.signIn(Program.USER, Program.PASSWORD);

    // The add page and the unescaped Restricciones tab are searched as one text, so a grant found
    // in either one counts.
    String catalogo = program.get("call/center/catalogs/usuariosejecutivos/add.html").body() + program.get("call/center/catalogs/usuariosejecutivos/restricciones.html").body().replace("\\x3C", "<");
    String control = null;
    // Each action's grant must exist, and control keeps the last one found (reasignar varios) for
    // the save below.
    for (String accion : new String[] { "unir prospectos", "editar pedido", "autorizar valuacion", "reasignar varios" })
    {
      // The lazy .*? takes the first RS control after the label. Without DOTALL, the label and the
      // control must sit on the same line.
      Matcher grant = Pattern.compile("Permitir " + accion + "\\?</label>.*?name=\"(RS\\w+)\"").matcher(catalogo);
      assertTrue(grant.find(), accion);
      control = grant.group(1);
    }
    // Profile 3 and the chosen grant set to 1 are posted together with the fields of the searched
    // pages.
    program.post("call/center/catalogs/usuariosejecutivos/insert.html?PublicarGuardar=2", Program.form(catalogo, "Nombre", "Rita", "Paterno", paterno, "IdPerfil", "3",
        "IdPuesto", "PR002", "Login", paterno, "eMail", paterno + "@h6.local", "Password", "Clave2026x", "Confirmation", "Clave2026x", control, "1"));
    // The new user's id is read from sicopbdc by its mail.
    String id = Program.sql("Select IdUsuario From sicopbdc.Usuarios Where eMail = ?", paterno + "@h6.local");
    String tab = program.get("call/center/catalogs/usuariosejecutivos/restricciones.html?IdEjecutivo=" + id).body().replace("\\x3C", "<");
    // The reopened tab must show that same control checked with value 1.
    assertTrue(tab.contains("name=\"" + control + "\" value=\"1\" checked"), tab);
  }
}
