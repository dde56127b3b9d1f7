/*
 * Tests of the BDC contact console. Most seed prospects, follow-ups and surveys straight into the
 * demo databases with Program.sql and check the results the same way. Plain HTTP posts through a
 * signed-in Program cover the waiting page, the refused reschedule, the Otro and Terminar flow,
 * the dashboard's take-call redirect and the welcome text. A Browser session covers flows driven
 * by button clicks, with each button found by its title attribute. Most ids are a short prefix
 * plus a clock remainder, so each run adds fresh rows.
 */
package com.caldedex.web.pages.bdc.consola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The BDC contact console: it waits for a call and shows the brand's promotions, one panel per annex with its items; with no contact there is no call to reschedule;
 * a call taken from the dashboard without a number adds a prospect with the survey's follow-up, which the prospect's page lists. */
class ConsolaBDCTest
{
  @Test
  void consoleWaitsAndShowsThePromotionsByAnnex() throws Exception
  {
    Program program = new Program();
    String id = "T22BDC";
    String db = "sicop_marca_demo.";

    // LIKE on the T22BDC prefix clears the three annex rows so the insert can run again.
    Program.sql("Delete From " + db + "AnexosDisponibles Where IdAnexo Like ?", id + "%");
    // Rows 1 and 2 share the title Promocion T22BDCA, and row 3 has Promocion T22BDCB. The page
    // must group the first two under one panel.
    Program.sql("Insert Into " + db + "AnexosDisponibles (IdAnexo, Anexo, DescripcionAnexo, Titulo, Observaciones) Values (?, ?, 'Mes', 'Tasa cero', 'A 12 meses'), (?, ?, 'Mes', 'Seguro gratis', 'El primer año'), (?, ?, 'Otra', 'Bono', '5000 de bono')",
        id + "1", "Promocion " + id + "A", id + "2", "Promocion " + id + "A", id + "3", "Promocion " + id + "B");
    program.signIn(Program.USER, Program.PASSWORD);

    String page = program.get("bdc/consola/indexbdc.html").body();

    assertTrue(page.contains("Consola de contacto") && page.contains("En espera") && page.contains("Promociones"), page);
    // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the number
    // of occurrences. Exactly 1 means the shared annex title is printed once.
    assertEquals(1, page.split("Promocion " + id + "A", -1).length - 1, page);
    assertTrue(page.contains("Promocion " + id + "B"), page);
    // substring(a, b) below needs A's title to appear before B's. Otherwise it throws instead of
    // failing an assert.
    int a = page.indexOf("Promocion " + id + "A"), b = page.indexOf("Promocion " + id + "B");
    String annexA = page.substring(a, b);
    // Annex A's slice must hold both of its items and must not hold Bono, which belongs to B.
    assertTrue(annexA.contains("Tasa cero") && annexA.contains("A 12 meses") && annexA.contains("Seguro gratis") && !annexA.contains("Bono"), annexA);
    // B's observation must appear after B's title.
    assertTrue(page.substring(b).contains("5000 de bono"), page);
  }

  @Test
  void reschedulingWithoutAContactIsRefused() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    // Only Intervalo 3 is sent, with no prospect or follow-up.
    String refused = program.post("bdc/consola/reprogramarintervalo.html", "Intervalo", "3").body();

    assertTrue(refused.contains("No existe un seguimiento asociado a la cita."), refused);
  }

  /** In the browser, a question's "1 hr." reaches the BDC's reschedule page beside the console (bdc/consola/intevralo/reprogramarbdc.html), which moves the follow-up an hour on; the welcome's 2 hrs. notes the attempt with the date two hours on. */
  @Test
  void questionsRescheduleButtonsReachTheBDCsPage() throws Exception
  {
    Program program = new Program();
    // The clock remainder keeps the prospect, follow-up and survey key new on each run.
    String id = "T71H" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto) Values (?, 'Hugo', 'Consola', 'DEM001001', 'DEM001', Now())", id);
    // The follow-up is due now and still open (Cumplida is 1900-01-01), so the console has a call
    // to reschedule.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", id, id);
    // The survey allows 3 attempts and has a welcome and a farewell text.
    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo, Intentos, Bienvenida, Despedida) Values (?, 'Encuesta T71', '1', '3', 'Buen dia', 'Gracias')", id);
    program.signIn(Program.USER, Program.PASSWORD);
    // The question is added through the catalog's insert page and is active, so Participa has a
    // question to show.
    program.post("call/center/catalogs/preguntas/insert.html", "IdEncuesta", id, "Titulo", "Confirma", "Pregunta", "Confirma su cita T71?", "Activo", "1");

    try (Browser browser = new Browser())
    {
      // Opcion=1 and the prospect, survey and follow-up ids open the console on that call.
      HtmlPage page = browser.open("bdc/consola/indexbdc.html?IdProspecto=" + id + "&IdEncuesta=" + id + "&IdSeguimiento=" + id + "&Opcion=1");
      ((HtmlElement) page.getFirstByXPath("//button[@title = 'Participa en la encuesta']")).click();
      ((HtmlElement) browser.page().getFirstByXPath("//button[@title = 'Reprograma la llamada actual dentro de 1 hr.']")).click();
      // After Participa shows the question, its 1 hr. button must confirm a new date.
      assertTrue(browser.page().asNormalizedText().contains("Se reprogramo la cita para el dia"), browser.page().asXml());
      // the welcome's 2 hrs. notes the attempt with the date two hours on, and announces it
      page = browser.open("bdc/consola/indexbdc.html?IdProspecto=" + id + "&IdEncuesta=" + id + "&IdSeguimiento=" + id + "&Opcion=1");
      ((HtmlElement) page.getFirstByXPath("//button[@title = 'Reprograma la llamada actual dentro de 2 hrs.']")).click();
      // The text after the last ': ' in the latest Intento: note is its date, and Max picks the
      // greatest one.
      String nota = Program.sql("Select Max(Substring_Index(Observaciones, ': ', -1)) From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And Observaciones Like 'Intento:%'", id);
      assertTrue(browser.page().asNormalizedText().contains("Se reprogramo el contacto para el dia: " + nota), browser.page().asNormalizedText());
      // The noted date must lie more than 110 minutes ahead, a margin just below two hours.
      assertEquals("1", Program.sql("Select ? > Now() + Interval 110 Minute", nota));
    }
    // Programada must lie more than 50 minutes ahead, a margin below the one hour the follow-up
    // was moved.
    assertEquals("1", Program.sql("Select Programada > Now() + Interval 50 Minute From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", id));
  }

  /** In the browser, Participa shows the survey's question in the console's call guide, not in the data's viewer of the same id. */
  @Test
  void participaShowsTheQuestionInTheCallGuide() throws Exception
  {
    Program program = new Program();
    String id = "T71B" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto) Values (?, 'Sara', 'Consola', 'DEM001001', 'DEM001', Now())", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", id, id);
    // The survey row matches the one in the reschedule test, but uses this test's own key.
    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo, Intentos, Bienvenida, Despedida) Values (?, 'Encuesta T71', '1', '3', 'Buen dia', 'Gracias')", id);
    program.signIn(Program.USER, Program.PASSWORD);
    program.post("call/center/catalogs/preguntas/insert.html", "IdEncuesta", id, "Titulo", "Confirma", "Pregunta", "Confirma su cita T71?", "Activo", "1");

    try (Browser browser = new Browser())
    {
      HtmlPage page = browser.open("bdc/consola/indexbdc.html?IdProspecto=" + id + "&IdEncuesta=" + id + "&IdSeguimiento=" + id + "&Opcion=1");
      ((HtmlElement) page.getFirstByXPath("//button[@title = 'Participa en la encuesta']")).click();
      page = browser.page();
      // The question text must be inside MainTabs1Display.
      assertTrue(page.getElementById("MainTabs1Display").asNormalizedText().contains("Confirma su cita T71?"), page.asXml());
    }
  }

  /** "Otro" offers the brand's rescheduling evaluations of the survey's type; Terminar stores the one chosen and the date typed (plus the console's 15 minutes). */
  @Test
  void rescheduleKeepsItsEvaluationAndDate() throws Exception
  {
    Program program = new Program();
    // The key names the prospect, follow-up, both surveys, the survey type and the evaluation
    // type; the evaluation id appends E.
    String id = "T71R" + System.currentTimeMillis() % 1000000, db = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto) Values (?, 'Rita', 'Consola', 'DEM001001', 'DEM001', Now())", id);
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", id, id);
    // The brand survey's IdTipoEncuesta is the key itself. The mapping below ties the evaluation
    // type to it, and the dealer's copy of the survey uses the same type.
    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo, Intentos, Bienvenida, Despedida, IdTipoEncuesta) Values (?, 'Encuesta T71', '1', '3', 'Hola', 'Adios', ?)", id, id);
    Program.sql("Insert Into " + db + "Encuestas (IdEncuesta, Titulo, Activo, IdTipoEncuesta) Values (?, 'Encuesta T71', '1', ?)", id, id);
    // Tipo R is set on the evaluation type that is then mapped to the survey type.
    Program.sql("Insert Into sicop_marca_demo.TiposDeEvaluacion (IdTipoDeEvaluacion, Titulo, Tipo, Activo) Values (?, 'Reprogramar T71', 'R', '1')", id);
    Program.sql("Insert Into sicop_marca_demo.TiposDeEncuestaTiposDeEvaluacion (IdTipoEncuesta, IdTipoDeEvaluacion) Values (?, ?)", id, id);
    // The evaluation belongs to that type, so Otro is expected to offer it by its title.
    Program.sql("Insert Into sicop_marca_demo.Evaluaciones (IdEvaluacion, Titulo, Tipo, Activo, IdTipoDeEvaluacion) Values (?, 'Llamar luego T71', 'N', 1, ?)", id + "E", id);
    program.signIn(Program.USER, Program.PASSWORD);

    // The answer is ignored. The query after it reads the IdDetalleEncuesta that opening the
    // console leaves in EncuestasProspectos.
    program.get("bdc/consola/indexbdc.html?IdProspecto=" + id + "&IdEncuesta=" + id + "&IdSeguimiento=" + id + "&Opcion=1");
    String detalle = Program.sql("Select IdDetalleEncuesta From " + db + "EncuestasProspectos Where IdProspecto = ?", id);
    String otro = program.post("bdc/consola/reprogramar.html", "IdEncuesta", id, "IdDetalleEncuesta", detalle, "Intento", "1").body();
    assertTrue(otro.contains("Llamar luego T71"), otro);
    // The post is built from the Otro answer plus these values. The chosen evaluation goes in a
    // field named IdTipoDeEvaluacion followed by the type id.
    program.post("bdc/consola/terminar.html", Program.form(otro, "IdEncuesta", id, "IdDetalleEncuesta", detalle, "Intento", "1", "IdTipoDeEvaluacion" + id, id + "E",
        "ConsultaYear", "2027", "ConsultaMonth", "4", "ConsultaDay", "16", "ConsultaHour", "9", "ConsultaMinute", "0", "Nombre", "Rita", "Paterno", "Consola", "Materno", "Dos"));

    // The evaluation chosen in Terminar must be stored against the survey's detail.
    assertEquals(id + "E", Program.sql("Select IdEvaluacion From " + db + "EncuestasEvaluaciones Where IdDetalleEncuesta = ?", detalle));
    // The typed time of 09:00 on 2027-04-16 is stored as 09:15:00, which is the typed time plus 15
    // minutes.
    assertEquals("2027-04-16 09:15:00", Program.sql("Select Consulta From " + db + "EncuestasProspectos Where IdDetalleEncuesta = ?", detalle));
  }

  @Test
  void takingACallAddsAProspectWithTheSurveysFollowUp() throws Exception
  {
    Program program = new Program();
    String db = "sicop_distribuidor_demo.";
    // Follow-ups already created by a survey are gathered into a comma string, empty when there
    // are none. Find_In_Set can then pick out the new one.
    String antes = Program.sql("Select Coalesce(Group_Concat(IdSeguimiento), '') From " + db + "Seguimientos Where Observaciones Like 'Prospecto insertado por encuesta%'");

    // The dealer's choices: the dashboard opens the BDC console (MonitorBDC/ConsolaPool) and a call without a number adds an empty prospect (Habilitar/AltaProspectoVacio).
    Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('MonitorBDC', 'ConsolaPool', '1'), ('Habilitar', 'AltaProspectoVacio', '1')");
    try {
      program.signIn(Program.USER, Program.PASSWORD);
      // The dashboard's "Tomar llamada" button, with no call on the line, opens the console for a chat's lead.
      String redirect = program.post("dashboard/redirect/prioridad/encuentas.html", "tomarLlamada", "1", "IdEncuesta", "T22BDCE").body();
      // The regex keeps the path passed as openDesktopPage's fourth argument, without its leading
      // slash; anything else fails the next assert.
      String consola = redirect.replaceAll("(?s).*openDesktopPage\\(w, cn, 'Prioridad', '/([^']*)'.*", "$1");
      assertTrue(consola.startsWith("bdc/consola/indexbdc.html?tomarLlamadaChat=1"), redirect);
      // Opening the console at that path creates the prospect and its follow-up, which are looked
      // up below.
      assertEquals(200, program.get(consola).statusCode());
    } finally {
      // The two settings are deleted even when an assert fails.
      Program.sql("Delete From " + db + "Configuracion Where (Proceso = 'MonitorBDC' And Variable = 'ConsolaPool') Or (Proceso = 'Habilitar' And Variable = 'AltaProspectoVacio')");
    }

    // Its follow-up has the seed's EncuestasBDC activity and status, and the prospect's page opens and lists it.
    String idSeguimiento = Program.sql("Select IdSeguimiento From " + db + "Seguimientos Where Observaciones Like 'Prospecto insertado por encuesta%' And Not Find_In_Set(IdSeguimiento, ?)", antes);
    String idProspecto = Program.sql("Select IdProspecto From " + db + "Seguimientos Where IdSeguimiento = ?", idSeguimiento);
    // Concat joins the ids with spaces, in this order: activity, activity detail, status.
    assertEquals("DEMTA00001 DEMTAD0001 DEMST00001", Program.sql("Select Concat(IdTipoActividad, ' ', IdTipoActividadDetalle, ' ', IdStatus) From " + db + "Seguimientos Where IdSeguimiento = ?", idSeguimiento));
    // its process carries its Registro, by which the directory's search draws and orders it
    assertEquals("1", Program.sql("Select Count(*) From " + db + "ProspectosTipoNegocio Where IdProspecto = ? And Registro >= Now() - Interval 1 Hour", idProspecto));
    HttpResponse<String> page = program.get("prospectos/manager/index.html?IdProspecto=" + idProspecto);
    assertEquals(200, page.statusCode(), page.body());
    // In the page's HTML, the link's & is written as &amp;.
    assertTrue(page.body().contains("IdSeguimiento=" + idSeguimiento + "&amp;IdProspecto=" + idProspecto), page.body());
  }

  /** A survey opened for a prospect with no follow-up in the session still greets with the survey's welcome. */
  @Test
  void welcomeIsShownWithoutAFollowUp() throws Exception
  {
    Program program = new Program();
    // nanoTime modulo 100,000 keeps the id short while varying it between runs.
    String id = "T89W" + (System.nanoTime() % 100000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto) Values (?, 'Hugo', 'Consola', 'DEM001001', 'DEM001', Now())", id);
    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo, Intentos, Bienvenida, Despedida) Values (?, 'Encuesta T89', '1', '3', 'Bienvenido T89', 'Gracias')", id);
    program.signIn(Program.USER, Program.PASSWORD);

    // No IdSeguimiento is sent, and none was inserted for this prospect.
    String page = program.get("bdc/consola/indexbdc.html?IdProspecto=" + id + "&IdEncuesta=" + id + "&Opcion=1").body();
    assertTrue(page.contains("Bienvenido T89"), page);
  }
}
