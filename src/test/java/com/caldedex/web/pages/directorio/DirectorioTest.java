/*
 * The tests drive the directory pages through Program's HTTP client, and one of them through
 * Browser. They seed rows straight into the demo dealer's database with Program.sql and read the
 * outcome back the same way. Most tests copy a user of their own and build ids from the clock, so
 * prospects and stored filters from other tests or runs do not show up in their results. Tests
 * that switch on a dealer setting undo it in a finally block. The private search helper posts the
 * quick search and takes each row key out of the returned script, checking it against the count
 * the page reports.
 */
package com.caldedex.web.pages.directorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The directory's search filters are stored for the user as typed, each new set replacing the previous one, and deleted by Elimina los filtros. */
class DirectorioTest
{
  /**
   * Posts the directory's insert.html twice in one session as Program.USER. Each time, it reads
   * FiltrosDirectorio for user DEM001001, where this test expects that session's filters to be
   * stored.
   */
  @Test
  void theFiltersAreStoredForTheUser() throws Exception
  {
    Program program = new Program();
    // The clock keeps the surname unique per run: millis mod 1000000 leaves at most six digits, so
    // a clock ending in 123456 gives T19D123456.
    String paterno = "T19D" + System.currentTimeMillis() % 1000000;
    String filtro = "Select Filtro From sicop_distribuidor_demo.FiltrosDirectorio Where IdUsuario = 'DEM001001' And IdControl = ?";

    program.signIn(Program.USER, Program.PASSWORD);

    // Each date is sent as year, month and day fields. An empty year and month with day "0" is
    // what the later assertion expects to be stored as a null end date.
    program.post("directorio/insert.html", "Paterno", paterno, "IdFuente", "T19F", "IdMostrarTipo", "3", "IdFechaInicioYear", "2026", "IdFechaInicioMonth", "1", "IdFechaInicioDay", "5",
        "IdFechaFinYear", "", "IdFechaFinMonth", "", "IdFechaFinDay", "0", "FechaNacimientoYear", "", "FechaNacimientoMonth", "", "FechaNacimientoDay", "0");

    assertEquals(paterno, Program.sql(filtro, "Paterno"));
    assertEquals("T19F", Program.sql(filtro, "IdFuente"));
    assertEquals("3", Program.sql(filtro, "3"));
    // The stored start date keeps the month and day unpadded and appends a midnight time.
    assertEquals("2026-1-5 00:00:00", Program.sql(filtro, "IdFechaInicio"));
    assertNull(Program.sql(filtro, "IdFechaFin"));

    // The second set holds only Nombre, with every date empty. The assertions after it show that
    // the whole earlier set is replaced, so Paterno and the start date are gone rather than kept.
    program.post("directorio/insert.html", "Nombre", "Agenda " + paterno, "IdFechaInicioYear", "", "IdFechaInicioMonth", "", "IdFechaInicioDay", "0",
        "IdFechaFinYear", "", "IdFechaFinMonth", "", "IdFechaFinDay", "0", "FechaNacimientoYear", "", "FechaNacimientoMonth", "", "FechaNacimientoDay", "0");

    assertEquals("Agenda " + paterno, Program.sql(filtro, "Nombre"));
    assertNull(Program.sql(filtro, "Paterno"));
    assertNull(Program.sql(filtro, "IdFechaInicio"));
  }

  /** Elimina los filtros (clearFiltros.html, posted with the directory's controls) deletes the user's stored filters, which the search then no longer applies. */
  @Test
  void theFiltersAreDeletedForTheUser() throws Exception
  {
    Program program = new Program();
    String id = "T81D" + System.nanoTime() % 1000000;
    // A user of its own, so a count of zero covers only the rows this test inserted.
    Program.copyUser(id, id + "@caldedex.local");
    // The third row belongs to DEM001001 under a control named by this test's id. It is another
    // user's filter that the clear must leave in place, and the last statement of the test removes
    // it.
    Program.sql("Insert Into sicop_distribuidor_demo.FiltrosDirectorio (IdUsuario, IdControl, Filtro) Values (?, 'Paterno', ?), (?, 'IdFuente', 'T81F'), ('DEM001001', ?, 'T81')", id, id, id, id);
    program.signIn(id + "@caldedex.local", Program.PASSWORD);

    // The post carries the fields that Program.form reads from the directory page, as the page
    // itself would send them.
    String answer = program.post("directorio/clearFiltros.html", Program.form(program.get("directorio/index.html").body())).body();

    // The answer is script that empties NombreCompleto and runs search.html again.
    assertTrue(answer.contains("'NombreCompleto', ''") && answer.contains("directorio/search.html"), answer);
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.FiltrosDirectorio Where IdUsuario = ?", id));
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.FiltrosDirectorio Where IdControl = ?", id));
    Program.sql("Delete From sicop_distribuidor_demo.FiltrosDirectorio Where IdControl = ?", id);
  }

  /**
   * Searching the directory, where the dealer has the internal face-to-face recalculation, recalculates in the background
   * each prospect's last process: its appointments and how the customer came face to face, by a fulfilled appointment
   * (type 1) or a visit (type 2).
   */
  @Test
  void theSearchRecalculatesTheFaceToFaceAppointments() throws Exception
  {
    Program program = new Program();
    // Millis mod 100000 leaves up to five digits. The prospect, process, follow-up and activity
    // ids are all built from this value plus a suffix.
    String id = "H3R" + System.currentTimeMillis() % 100000;
    String db = "sicop_distribuidor_demo.";

    // Cita = 1 marks this activity detail as an appointment, so the follow-up that uses it counts
    // as one.
    Program.sql("Insert Into " + db + "TipoActividadDetalle (IdTipoActividadDetalle, Nombre, Cita) Values (?, 'Cita cara a cara', 1)", id + "C");
    // Prospect P gets the fulfilled appointment and prospect V gets the visit. Each has one active
    // process, id plus its letter plus N, already marked with PeriodoCalculado 1.
    for (String prospecto : new String[] { "P", "V" })
    {
      Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Cara', ?, 'DEM001001', Now())", id + prospecto, id);
      Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdProceso, Activo, PrimerContacto, Registro, PeriodoCalculado) Values (?, ?, 1, Now(), Now(), 1)",
          id + prospecto, id + prospecto + "N");
    }
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdProceso, IdTipoActividadDetalle, Registro, Programada, Cumplida) "
        + "Values (?, ?, 'DEM001001', ?, ?, Now(), '2026-03-02 10:00:00', '2026-03-02 10:30:00')", id + "S", id + "P", id + "PN", id + "C");
    Program.sql("Insert Into " + db + "ProspectosVisitas (IdProspecto, IdEjecutivo, InicioAtencion) Values (?, 'DEM001001', '2026-03-05 12:00:00')", id + "V");
    // Rows for DEM001 are deleted so that each run starts without the rows earlier runs left in
    // this table.
    Program.sql("Delete From sicopbdc.BitacoraRecalculoInternoCaraCara Where IdDistribuidor = 'DEM001'");
    Program.sql("Insert Into sicopbdc.distribuidoresservicios (IdDistribuidor, ServicioCitasShow, ServicioCitasShowInicio, ServicioCitasShowFin) Values ('DEM001', '1', '2000-01-01 00:00:00', '2000-01-01 00:00:00')");
    Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'RecalculoInternoCaraCara', '1')");
    // The finally block removes the service row and the enabling setting, so later tests run
    // without the recalculation. The prospects stay, since their ids are unique.
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      program.post("directorio/search.html", "Paterno", id);

      String calculo = "Select Concat_Ws('|', PeriodoCalculado, CitasPeriodo, CitaFecha, CitaShowTipo, CitaShowFecha) From " + db + "ProspectosTipoNegocio Where IdProspecto = ?";
      // The recalculation runs in the background, so this polls up to 600 times at 100 ms, about
      // 60 seconds. It stops once V's row reads "1|" followed by more values. Concat_Ws leaves out
      // null columns, so while the other columns are null the value is just "1".
      for (int i = 0; i < 600 && !Program.sql(calculo, id + "V").startsWith("1|"); i++)
        Thread.sleep(100);
      // Only V is polled; P is read once V is done. P has one appointment in the period, its
      // scheduled time as CitaFecha, and show type 1 with the fulfilled time.
      assertEquals("1|1|2026-03-02 10:00:00|1|2026-03-02 10:30:00", Program.sql(calculo, id + "P"));
      // V has no appointment, so the count is 0 and the date is the default. Its show type is 2,
      // dated at the start of the visit.
      assertEquals("1|0|1900-01-01 00:00:00|2|2026-03-05 12:00:00", Program.sql(calculo, id + "V"));
    }
    finally
    {
      Program.sql("Delete From " + db + "Configuracion Where Proceso = 'Habilitar' And Variable = 'RecalculoInternoCaraCara'");
      Program.sql("Delete From sicopbdc.distribuidoresservicios Where IdDistribuidor = 'DEM001'");
    }
  }

  /** The search (search.html, through the directory's search service) lists the prospects whose name, telephone or e-mail holds what is typed, and no others. */
  @Test
  void theSearchListsTheProspectsThatMatch() throws Exception
  {
    Program program = new Program();
    String id = "T38D" + System.nanoTime() % 1000000;
    // If nanoTime mod 90000000 is 12345678, the number is 5522345678. The three prospects then get
    // 552234567 followed by 1, 2 and 3, differing only in the last digit.
    String telefono = "55" + (10000000 + System.nanoTime() % 90000000);
    // a user of its own, whose filters no other test has stored
    Program.copyUser(id, id + "@caldedex.local");
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, Celular, eMail, IdPropietario, Registro) Values "
        + "(?, 'Ana', '', ?, 'Uno', ?, ?, ?, Now()), (?, 'Beto', '', ?, 'Dos', ?, ?, ?, Now()), (?, 'Carla', '', ?, 'Tres', ?, ?, ?, Now())",
        id + "A", "Lunaria" + id, telefono.substring(0, 9) + "1", "ana." + id + "@t38.mx", id,
        id + "B", "Lunaria" + id, telefono.substring(0, 9) + "2", "beto." + id + "@t38.mx", id,
        id + "C", "Solana" + id, telefono.substring(0, 9) + "3", "carla." + id + "@t38.mx", id);

    program.signIn(id + "@caldedex.local", Program.PASSWORD);
    program.get("directorio/index.html");

    // A and B share the surname, so both are listed; C's surname differs.
    assertEquals(List.of(id + "A", id + "B"), search(program, "Lunaria" + id, "", ""));
    assertEquals(List.of(id + "C"), search(program, "", telefono.substring(0, 9) + "3", ""));
    // Part of an e-mail address is enough to find the prospect.
    assertEquals(List.of(id + "B"), search(program, "", "", "beto." + id));
    // The name matches A and B while the telephone matches only C. Since no prospect meets both,
    // the criteria have to hold together.
    assertEquals(List.of(), search(program, "Lunaria" + id, telefono.substring(0, 9) + "3", ""));
  }

  /** Where BEMYCAR scoring is on, a prospect whose profile holds no score still leaves the rows after it listed. */
  @Test
  void aProspectWithoutScoreKeepsTheRowsAfterIt() throws Exception
  {
    Program program = new Program();
    String id = "T113D" + System.nanoTime() % 1000000;
    Program.copyUser(id, id + "@caldedex.local");
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Registro) Values "
        + "(?, 'Ana', '', ?, 'Uno', ?, Now()), (?, 'Beto', '', ?, 'Dos', ?, Now())", id + "A", "Puntos" + id, id, id + "B", "Puntos" + id, id);
    // A's score is an empty string and B's is 80, so the unscored row comes first in the expected
    // order.
    Program.sql("Insert Into sicop_distribuidor_demo.PROSPECTOPERFIL (IdProspecto, SCORE) Values (?, ''), (?, '80')", id + "A", id + "B");
    // Replace Into lets the setting be switched on even if an earlier run left it in place.
    Program.sql("Replace Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'ScoringBEMYCAR', '1')");
    try
    {
      program.signIn(id + "@caldedex.local", Program.PASSWORD);
      program.get("directorio/index.html");
      assertEquals(List.of(id + "A", id + "B"), search(program, "Puntos" + id, "", ""));
    }
    finally
    {
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Habilitar' And Variable = 'ScoringBEMYCAR'");
    }
  }

  /** The directory offers the simple capture to a user granted it where the dealer enables it (HabilitarCapturaSimple, a value of the sign-in). */
  @Test
  void theSimpleCaptureIsOfferedWhereTheDealerEnablesIt() throws Exception
  {
    Program program = new Program();

    // The setting needs both the dealer's flag and the user's grant. The finally block sets the
    // flag back to Null and deletes the restriction and its grant.
    Program.sql("Update sicopdb.Distribuidores Set HabilitarCapturaSimple = 1 Where IdDistribuidor = 'DEM001'");
    Program.sql("Insert Into sicop_distribuidor_demo.Restricciones (IdRestriccion, Aplicacion, Accion) Values ('T51CS', 'BotonCapturaSimple', 'captura simple')");
    Program.sql("Insert Into sicop_distribuidor_demo.RestriccionesUsuarios (IdRestriccion, IdUsuario, Conceder) Values ('T51CS', 'DEM001001', '1')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      assertTrue(program.get("directorio/index.html").body().contains("/ventas/prospectos/add/captura/simple.html"));
    }
    finally
    {
      Program.sql("Update sicopdb.Distribuidores Set HabilitarCapturaSimple = Null Where IdDistribuidor = 'DEM001'");
      Program.sql("Delete From sicop_distribuidor_demo.RestriccionesUsuarios Where IdRestriccion = 'T51CS'");
      Program.sql("Delete From sicop_distribuidor_demo.Restricciones Where IdRestriccion = 'T51CS'");
    }
  }

  /** In the desktop, a row of the directory's results opens its summary beside the list; the desktop and its tabs stay. */
  @Test
  void aRowOpensItsSummaryInTheDesktop() throws Exception
  {
    String id = "H49D" + System.nanoTime() % 1000000;
    Program.copyUser(id, id + "@caldedex.local");
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Registro) Values (?, 'Rosa', '', ?, '', ?, Now())",
        id + "P", "Navega" + id, id);

    // The browser is closed when the block ends, even if an assertion fails.
    try (Browser browser = new Browser(id + "@caldedex.local"))
    {
      HtmlPage desktop = browser.open("index.html");
      // Opens the directory in the desktop through the desktop's own script, the way its menu
      // would.
      desktop.executeJavaScript("top.openDesktopPage(window, null, 'Directorio', '/directorio/index.html', true, false);");
      browser.page();
      // The directory page lives in the desktop's iframe whose src mentions directorio, and is
      // reached through that frame.
      HtmlPage directory = (HtmlPage) ((HtmlInlineFrame) desktop.getFirstByXPath("//iframe[contains(@src, 'directorio')]")).getEnclosedPage();
      ((HtmlInput) directory.getElementByName("NombreCompleto")).setValue("Navega" + id);
      directory.executeJavaScript("submitDirectorySearch();");
      browser.page();
      ((HtmlElement) directory.getFirstByXPath("//tr[td[text() = '" + id + "P']]")).click();

      // After the click the browser's page must still be the desktop with its tabs, not the
      // directory replacing it.
      assertTrue(browser.page() == desktop && desktop.getElementById("DesktopTabs") != null, browser.page().asXml());
      HtmlPage summary = (HtmlPage) ((HtmlInlineFrame) directory.getElementById("IFrameInformation")).getEnclosedPage();
      assertTrue(summary.asNormalizedText().contains("Navega" + id), summary.asXml());
    }
  }

  /** The advanced search (searchfilters.html) offers the brand's active statuses and substatuses, also without the digital dealer's brand search. */
  @Test
  void theAdvancedSearchOffersTheActiveStatuses() throws Exception
  {
    Program program = new Program();
    // Replace Into makes the substatus under status DEMST00001 present on every run without
    // failing on a rerun.
    Program.sql("Replace Into sicop_marca_demo.Substatus (IdSubstatus, Nombre, IdStatus, orden) Values ('T113SB', 'Nuevo', 'DEMST00001', '1')");
    program.signIn(Program.USER, Program.PASSWORD);

    String filters = program.get("directorio/searchfilters.html").body();
    // Cuts from the list's opening tag to its first closing select tag, so options of other lists
    // on the page do not count.
    String status = filters.substring(filters.indexOf("<select id=\"IdStatus\""), filters.indexOf("</select>", filters.indexOf("<select id=\"IdStatus\"")));
    assertTrue(status.contains("<option value=\"DEMST00001\">Prospecto</option>") && status.contains("<option value=\"DEMST00002\">Rechazado</option>"), status);
    String substatus = filters.substring(filters.indexOf("<select id=\"IdSubstatus\""), filters.indexOf("</select>", filters.indexOf("<select id=\"IdSubstatus\"")));
    // The substatus option's label joins the status name, a dash and the substatus name.
    assertTrue(substatus.contains("<option value=\"T113SB\">Prospecto- Nuevo</option>"), substatus);
  }

  /** The keys of the grid's rows for the quick search's name, telephone and e-mail; the record count is theirs. */
  private static List<String> search(Program program, String nombre, String telefono, String correo) throws Exception
  {
    String body = program.post("directorio/search.html", "NombreCompleto", nombre, "telefonoR", telefono, "correoR", correo).body();
    List<String> keys = new ArrayList<>();
    // Each row is added by an addGridRow call followed by setGridValue, whose first quoted value
    // is the row key that the group captures.
    Matcher row = Pattern.compile("addGridRow\\(w, cn\\);\\s*top\\.setGridValue\\(w, cn, '([^']*)'\\)").matcher(body);
    while (row.find())
      keys.add(row.group(1));
    // The page's reported record count must equal the number of rows found, so rows are neither
    // missed nor extra.
    assertTrue(body.contains("'MainGridRecordCount', '" + keys.size() + "'"), body);
    return keys;
  }
}
