/*
 * Signs in as the demo user in five tests and checks one console page in each. A sale is posted to
 * insertencuestaventa.html and checked in EncuestasVentas. The index page must show the waiting
 * state. The pause page must show the count of today's pauses. In a browser, pressing the survey
 * button must redraw the prospect's main-data panel. Finally, a survey step shows a closed
 * question, and the contact's data page shows a history table. Each test builds its own Program
 * and seeds rows directly with `Program.sql`.
 */
package com.caldedex.web.pages.call.center.consola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The call centre's console: the sale of a survey contact is recorded; the console opens waiting for a contact; ending a pause shows the operator's pauses of the day. */
class ConsolaTest
{
  @Test
  void saleOfASurveyContactIsRecorded() throws Exception
  {
    Program program = new Program();
    // "T" plus the last nine digits of the clock, so each run records a separate sale row.
    String idDetalle = "T" + System.currentTimeMillis() % 1000000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    // The sale is posted with placeholder brand, dealer, car, product and colour ids; only the
    // car, model and observations are checked afterwards.
    String saved = program.post("call/center/consola/insertencuestaventa.html", "IdDetalleEncuesta", idDetalle, "IdMarca", "M1", "IdDistribuidor", "D1",
        "IdAuto", "A1", "Modelo", "2026", "IdProducto", "P1", "IdColor", "C1", "Observaciones", "Compra de contado").body();
    assertTrue(saved.contains("Se ha insertado correctamente."), saved);
    String where = " From sicop_distribuidor_demo.EncuestasVentas Where IdDetalleEncuesta = ?";
    assertEquals("A1", Program.sql("Select IdAuto" + where, idDetalle));
    // The posted Modelo value is stored in the IdModelo column.
    assertEquals("2026", Program.sql("Select IdModelo" + where, idDetalle));
    assertEquals("Compra de contado", Program.sql("Select Observaciones" + where, idDetalle));
  }

  @Test
  void consoleWaitsForAContact() throws Exception
  {
    Program program = new Program();

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String page = program.get("call/center/consola/index.html").body();
    assertTrue(page.contains("Consola de contacto"), page);
    assertTrue(page.contains("En espera"), page);
  }

  @Test
  void endingAPauseCountsTheDaysPauses() throws Exception
  {
    Program program = new Program();

    // Inserts a pause that starts and ends now, so the operator has at least one pause today.
    Program.sql("Insert Into sicop_distribuidor_demo.OperadoresPausa (IdOperador, Inicio, Fin, Accion) Values ('DEM001001', Now(), Now(), 0)");
    program.signIn(Program.USER, Program.PASSWORD);
    // Escaped `\x3C` is turned back into "<" so the bold tag around the count can be matched.
    String page = program.get("call/center/consola/operadorpausa.html").body().replace("\\x3C", "<");
    // The expected count comes from the table itself, so pauses left by earlier runs on the same
    // day still match what the page shows.
    String pausas = Program.sql("Select Count(*) From sicop_distribuidor_demo.OperadoresPausa Where IdOperador = 'DEM001001' And Date(Inicio) = CurDate()");
    assertTrue(page.contains("Pausas del dia <b>" + pausas + "</b>"), page);
  }

  /**
   * In the browser, Participa (encuesta.html, the survey's step) redraws the console's first panel, the prospect's main data
   * (MainFrameLeftPanelDisplay0, the first panel of the application frame MainFrame).
   */
  @Test
  void surveysStepRedrawsTheMainDataPanel() throws Exception
  {
    Program program = new Program();
    // "T74C" plus six clock digits keys the prospect, follow-up and survey of this run.
    String id = "T74C" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto) Values (?, 'Pia', 'Panel', 'DEM001001', 'DEM001', Now())", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", id, id);
    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo, Intentos, Bienvenida, Despedida) Values (?, 'Datos', '1', '3', 'Buen dia', 'Gracias')", id);
    program.signIn(Program.USER, Program.PASSWORD);
    // Adds one question to the survey so the console has a survey step to open.
    program.post("call/center/catalogs/preguntas/insert.html", "IdEncuesta", id, "Titulo", "Datos", "Pregunta", "Nos da sus datos?", "Activo", "1");

    try (Browser browser = new Browser())
    {
      HtmlPage page = browser.open("call/center/consola/indexbdc.html?IdProspecto=" + id + "&IdEncuesta=" + id + "&IdSeguimiento=" + id + "&Opcion=1");
      // Places a marker span inside the first panel. If the click's response redraws that panel,
      // the marker disappears.
      page.executeJavaScript("document.getElementById('MainFrameLeftPanelDisplay0').insertAdjacentHTML('beforeend', '<span id=\"T74Marca\"></span>')");
      ((HtmlElement) page.getFirstByXPath("//button[@title = 'Participa en la encuesta']")).click();
      // The page is read again from the browser after the click, so the checks see the redrawn
      // document.
      page = browser.page();
      assertNull(page.getElementById("T74Marca"), page.asXml());
      // The redrawn panel must show the seeded prospect's name, Pia.
      assertTrue(page.getElementById("MainFrameLeftPanelDisplay0").asXml().contains("Pia"), page.asXml());
    }
  }

  /** A survey step shows a closed question without the open answer's box; the contact's data (datoscontactobdc.html) show its survey history. */
  @Test
  void aClosedQuestionAndTheContactsHistoryAreShown() throws Exception
  {
    Program program = new Program();
    // "H5C" plus six clock digits keys the survey, the prospect and its survey detail row.
    String id = "H5C" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo, Intentos, Bienvenida, Despedida) Values (?, 'Cerrada', '1', '3', 'Buen dia', 'Gracias')", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto) Values (?, 'Hugo', 'Historia', 'DEM001001', 'DEM001', Now())", id);
    // A survey history row for the prospect, on its second attempt with an observation, which the
    // contact's data page should list.
    Program.sql("Insert Into sicop_distribuidor_demo.EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdProspecto, IdDistribuidor, Observaciones, Intento, Registro) Values (?, ?, ?, 'DEM001', 'Llamar el lunes', 2, Now())", id, id, id);
    program.signIn(Program.USER, Program.PASSWORD);
    program.post("call/center/catalogs/preguntas/insert.html", "IdEncuesta", id, "Titulo", "Cerrada", "Pregunta", "Le gusto el auto?", "Activo", "1");

    // Posts directly to the survey step with only the survey id and the container id, without
    // opening the console.
    String paso = program.post("call/center/consola/encuesta.html", "IdEncuesta", id, "ResponseContainerId", "Encuesta").body();
    assertTrue(paso.contains("Le gusto el auto?"), paso);
    // The question was given no answers, and the step must not show the open answer's box.
    assertFalse(paso.contains("Respuesta abierta"), paso);
    String datos = program.get("call/center/consola/datoscontactobdc.html?IdDetalleEncuesta=" + id + "&IdProspecto=" + id).body();
    // The contact's data page, keyed by the detail row and the prospect, must contain the history
    // table.
    assertTrue(datos.contains("AntecedentesTable"), datos);
  }
}
