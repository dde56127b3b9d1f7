/*
 * Drives the two contact consoles as an operator. Rows are seeded into survey or pool tables, the
 * operator signs in, a console page is read, and its buttons are pressed through press, which
 * rebuilds the request that a button's script would send. Which contact is handed depends on its
 * Consulta time, its attempts, its Calidad and whether it is already assigned, and a due contact
 * that fell due earlier comes first. Opening a console writes the operator into the contact's
 * IdCalificado. Fixed survey and pool ids are deleted before each run, while operators carry the
 * clock's last digits.
 */
package com.caldedex.web.pages.call.center.consola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The contact consoles hand an operator the contacts of a pool in turn: the call centre's (a survey enabled for the
 * operator) and the BDC's (a pool of the brand assigned to the operator); once the outcome of a call is saved, the next.
 * The call centre's pool takes its sizes from the seed (CallCenter/maxPoolSize and minPoolSize).
 */
class ConsolaPoolTest
{
  /**
   * The dealer database's schema prefix, joined to table names in the SQL strings.
   */
  private static final String DEALER = "sicop_distribuidor_demo.";

  @Test
  void callCentreConsoleHandsTheSurveyContactsInTurn() throws Exception
  {
    String survey = "T30ENC";
    String operator = "T30C" + System.currentTimeMillis() % 100000000;
    // The copied user gets this mail, which signs in below with Program.PASSWORD.
    Program.copyUser(operator, operator + "@caldedex.local");
    Program.sql("Update sicopbdc.Ejecutivos Set IdPuesto = 'PR002' Where IdEjecutivo = ?", operator);
    // The survey id is fixed, so rows left by an earlier run are removed first.
    Program.sql("Delete From sicopbdc.Encuestas Where IdEncuesta = ?", survey);
    Program.sql("Delete From sicopbdc.EncuestasActivas Where IdEncuesta = ?", survey);
    // Pool entries are removed before the contacts, because the subselect finds them through those
    // contacts.
    Program.sql("Delete From sicopbdc.EncuestasProspectosPool Where IdDetalleEncuesta In (Select IdDetalleEncuesta From sicopbdc.EncuestasProspectos Where IdEncuesta = ?)", survey);
    Program.sql("Delete From sicopbdc.EncuestasProspectos Where IdEncuesta = ?", survey);
    Program.sql("Insert Into sicopbdc.Encuestas (IdEncuesta, Titulo, Activo, Intentos, Bienvenida, Despedida) Values (?, 'Encuesta de prueba 30', 1, '3', 'Buen día', 'Gracias')", survey);
    Program.sql("Insert Into sicopbdc.EncuestasActivas (IdEncuesta, IdOperador) Values (?, ?)", survey, operator);
    // Consulta is the given number of hours before now. Intento 0 of 3 and Asignado '0' leave each
    // contact free and due.
    String contact = "Insert Into sicopbdc.EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdProspecto, NombreCompleto, IdDistribuidor, Consulta, Intento, Intentos, Asignado, Registro)"
        + " Values (?, ?, ?, ?, 'DEM001', Now() - Interval ? Hour, 0, '3', '0', Now())";
    Program.sql(contact, survey + "B", survey, "T30PROB", "Beto Segundo", 1);
    // Ana's call fell due two hours ago and Beto's one hour ago, so Ana is handed first.
    Program.sql(contact, survey + "A", survey, "T30PROA", "Ana Primera", 2);

    Program program = new Program();
    assertTrue(program.signIn(operator + "@caldedex.local", Program.PASSWORD).body().contains("Acceso concedido"));
    String first = program.get("call/center/consola/index.html").body();
    assertTrue(first.contains("Ana Primera"), first);
    assertFalse(first.contains("Beto Segundo"), first);
    // The console's buttons call these two scripts, so both must be served.
    assertEquals(200, program.get("scripts/ValidacioneMailConsola.js").statusCode());
    assertEquals(200, program.get("scripts/ValidacionTelefono.js").statusCode());
    // Opening the console assigns Ana's contact to the operator through IdCalificado.
    assertEquals(operator, Program.sql("Select IdCalificado From sicopbdc.EncuestasProspectos Where IdDetalleEncuesta = ?", survey + "A"));

    // The inner press sends No Participa, whose parameters must carry Ana's IdDetalleEncuesta
    // followed by "&", so a longer id with the same start would not match. The outer press ends
    // the survey from the page that answer returns.
    String ended = press(program, press(program, first, "No Participa en la encuesta", "IdDetalleEncuesta=" + survey + "A&"), "Da por terminada la encuesta", survey + "A");
    assertTrue(ended.contains("call/center/consola/index.html"), ended);
    // Ending after No Participa stores Calidad IC and frees the contact, with Asignado back to
    // '0'.
    assertEquals("IC", Program.sql("Select Calidad From sicopbdc.EncuestasProspectos Where IdDetalleEncuesta = ?", survey + "A"));
    assertEquals("0", Program.sql("Select Asignado From sicopbdc.EncuestasProspectos Where IdDetalleEncuesta = ?", survey + "A"));

    // With Ana's contact qualified, the next opening hands Beto's.
    String second = program.get("call/center/consola/index.html").body();
    assertTrue(second.contains("Beto Segundo"), second);
    assertFalse(second.contains("Ana Primera"), second);
  }

  @Test
  void bdcConsoleHandsThePoolContactsInTurn() throws Exception
  {
    String pool = "T30POOL";
    String operator = "T30B" + System.currentTimeMillis() % 100000000;
    Program.copyUser(operator, operator + "@caldedex.local");
    // Replace Into sets the MonitorBDC PoolConexion flag whether or not that row already exists.
    Program.sql("Replace Into " + DEALER + "Configuracion (Proceso, Variable, Valor) Values ('MonitorBDC', 'PoolConexion', '1')");
    Program.sql("Delete From sicop_marca_demo.Encuestas Where IdEncuesta = ?", pool);
    Program.sql("Delete From sicop_marca_demo.encuestasoperadores Where IdEncuesta = ?", pool);
    Program.sql("Delete From " + DEALER + "EncuestasProspectos Where IdEncuesta = ?", pool);
    // The prospects also have fixed ids, so they are removed before the inserts below.
    Program.sql("Delete From " + DEALER + "Prospectos Where IdProspecto In ('T30PRBA', 'T30PRBB')");
    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo, Intentos, Bienvenida) Values (?, 'Pool de prueba 30', '1', '3', 'Buen día')", pool);
    Program.sql("Insert Into sicop_marca_demo.encuestasoperadores (IdEncuesta, IdOperador) Values (?, ?)", pool, operator);
    String prospect = "Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdDistribuidor, IdPropietario, IdCompartido, Registro) Values (?, ?, ?, 'DEM001', 'DEM001001', '', Now())";
    Program.sql(prospect, "T30PRBA", "Carla", "Primera");
    Program.sql(prospect, "T30PRBB", "Dario", "Segundo");
    String contact = "Insert Into " + DEALER + "EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdProspecto, IdDistribuidor, Consulta, Intento, Intentos, Asignado, Registro)"
        + " Values (?, ?, ?, 'DEM001', Now() - Interval ? Hour, 0, '3', '0', Now())";
    Program.sql(contact, pool + "B", pool, "T30PRBB", 1);
    // Pool contact A fell due two hours ago and B one hour ago, so Carla (A) comes first.
    Program.sql(contact, pool + "A", pool, "T30PRBA", 2);

    Program program = new Program();
    assertTrue(program.signIn(operator + "@caldedex.local", Program.PASSWORD).body().contains("Acceso concedido"));
    // The open step answers with a link to indexbdc.html when the operator has a contact in turn.
    String open = program.get("8.0/workspace/call/center/consola/openconsolabdc.html").body();
    assertTrue(open.contains("/call/center/consola/indexbdc.html"), open);
    String first = program.get("call/center/consola/indexbdc.html?notClose=1").body();
    assertTrue(first.contains("Carla Primera"), first);
    assertFalse(first.contains("Dario Segundo"), first);
    assertEquals(operator, Program.sql("Select IdCalificado From " + DEALER + "EncuestasProspectos Where IdDetalleEncuesta = ?", pool + "A"));

    press(program, press(program, first, "Marca al prospecto como incorrecto", "IdDetalleEncuesta=" + pool + "A&"), "Da por terminada la encuesta", pool + "A");
    // Marking the prospect as incorrect before ending stores Calidad II.
    assertEquals("II", Program.sql("Select Calidad From " + DEALER + "EncuestasProspectos Where IdDetalleEncuesta = ?", pool + "A"));

    // The open step is requested again before the console hands the next contact.
    assertTrue(program.get("8.0/workspace/call/center/consola/openconsolabdc.html").body().contains("/call/center/consola/indexbdc.html"));
    String second = program.get("call/center/consola/indexbdc.html?notClose=1").body();
    assertTrue(second.contains("Dario Segundo"), second);
    assertFalse(second.contains("Carla Primera"), second);
  }

  @Test
  void poolContactsOutOfTurnAreNotHanded() throws Exception
  {
    String pool = "T30POOLX";
    String operator = "T30X" + System.currentTimeMillis() % 100000000;
    Program.copyUser(operator, operator + "@caldedex.local");
    Program.sql("Replace Into " + DEALER + "Configuracion (Proceso, Variable, Valor) Values ('MonitorBDC', 'PoolConexion', '1')");
    Program.sql("Delete From sicop_marca_demo.Encuestas Where IdEncuesta = ?", pool);
    Program.sql("Delete From sicop_marca_demo.encuestasoperadores Where IdEncuesta = ?", pool);
    Program.sql("Delete From " + DEALER + "EncuestasProspectos Where IdEncuesta = ?", pool);
    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo, Intentos) Values (?, 'Pool de prueba 30X', '1', '3')", pool);
    Program.sql("Insert Into sicop_marca_demo.encuestasoperadores (IdEncuesta, IdOperador) Values (?, ?)", pool, operator);
    // Consulta is now plus the given hours, so 1 falls due in an hour and -1 fell due an hour ago.
    // Every row points at prospect T30PRBA.
    String contact = "Insert Into " + DEALER + "EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdProspecto, IdDistribuidor, Consulta, Intento, Intentos, Asignado, IdCalificado, Calidad, Registro)"
        + " Values (?, ?, 'T30PRBA', 'DEM001', Now() + Interval ? Hour, ?, '3', ?, ?, ?, Now())";
    Program.sql(contact, pool + "1", pool, 1, 0, "0", null, null);          // its call is not due yet
    Program.sql(contact, pool + "2", pool, -1, 0, "0", null, "IC");         // already qualified
    Program.sql(contact, pool + "3", pool, -1, 3, "0", null, "SC");         // no attempts left
    Program.sql(contact, pool + "4", pool, -1, 0, "1", "DEM001001", null);  // taken by another operator

    Program program = new Program();
    assertTrue(program.signIn(operator + "@caldedex.local", Program.PASSWORD).body().contains("Acceso concedido"));
    String open = program.get("8.0/workspace/call/center/consola/openconsolabdc.html").body();
    // None of the four rows is in turn, so the open answer offers no console.
    assertFalse(open.contains("indexbdc.html"), open);

    // Freeing row 4 leaves it as the only contact that is due, unqualified, with attempts left and
    // unassigned.
    Program.sql("Update " + DEALER + "EncuestasProspectos Set Asignado = '0' Where IdDetalleEncuesta = ?", pool + "4");
    open = program.get("8.0/workspace/call/center/consola/openconsolabdc.html").body();
    assertTrue(open.contains("indexbdc.html"), open);
    program.get("call/center/consola/indexbdc.html?notClose=1");
    // Opening the console moves row 4's IdCalificado from DEM001001 to this operator.
    assertEquals(operator, Program.sql("Select IdCalificado From " + DEALER + "EncuestasProspectos Where IdDetalleEncuesta = ?", pool + "4"));
  }

  /** An operator with a pool contact in turn pauses (operadorpausa.html) and resumes: the pause is closed. */
  @Test
  void aPauseIsClosedOnResuming() throws Exception
  {
    String pool = "H5PAUSA";
    String operator = "H5P" + System.currentTimeMillis() % 100000000;
    Program.copyUser(operator, operator + "@caldedex.local");
    Program.sql("Replace Into " + DEALER + "Configuracion (Proceso, Variable, Valor) Values ('MonitorBDC', 'PoolConexion', '1')");
    // Insert Ignore keeps the fixed pool id from failing when an earlier run left the row.
    Program.sql("Insert Ignore Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo, Activo, Intentos) Values (?, 'Pausa H5', '1', '3')", pool);
    Program.sql("Insert Into sicop_marca_demo.encuestasoperadores (IdEncuesta, IdOperador) Values (?, ?)", pool, operator);
    // The operator's unique id doubles as the prospect id and the contact id, so each run has its
    // own.
    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdDistribuidor, IdPropietario, IdCompartido, Registro) Values (?, 'Pia', 'Pausa', 'DEM001', 'DEM001001', '', Now())", operator);
    Program.sql("Insert Into " + DEALER + "EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdProspecto, IdDistribuidor, Consulta, Intento, Intentos, Asignado, Registro)"
        + " Values (?, ?, ?, 'DEM001', Now() - Interval 1 Hour, 0, '3', '0', Now())", operator, pool, operator);

    Program program = new Program();
    assertTrue(program.signIn(operator + "@caldedex.local", Program.PASSWORD).body().contains("Acceso concedido"));
    // The contact that fell due an hour ago puts the operator in turn before pausing.
    assertTrue(program.get("8.0/workspace/call/center/consola/openconsolabdc.html").body().contains("indexbdc.html"));
    program.get("call/center/consola/operadorpausa.html"); // no pause yet: the next call pauses
    program.get("call/center/consola/operadorpausa.html");
    // After two calls, one pause row is open, its Fin still in year 1900.
    assertEquals("1", Program.sql("Select Count(*) From " + DEALER + "OperadoresPausa Where IdOperador = ? And Year(Fin) = 1900", operator));
    program.get("call/center/consola/operadorpausa.html");
    // The third call closes that pause, leaving one row in all and none with Fin in 1900.
    assertEquals("1 0", Program.sql("Select Concat(Count(*), ' ', Sum(Year(Fin) = 1900)) From " + DEALER + "OperadoresPausa Where IdOperador = ?", operator));
  }

  /**
   * Presses the console's button of the title as its script does (validacioneMailConsola): posts to its step, beside the
   * console, the parameters that the button carries, which must hold the text; returns the answer.
   */
  private static String press(Program program, String html, String title, String carried) throws Exception
  {
    // Uses the call centre's folder for the step's page.
    return press(program, "call/center/consola/", html, title, carried);
  }

  /** The same, for the console of the folder (call/center/consola/ or bdc/consola/). */
  static String press(Program program, String consola, String html, String title, String carried) throws Exception
  {
    // The regex finds the button by its title. Group 1 is data-parameters without the leading "?",
    // and group 2 is the step named in the validacioneMailConsola call;
    // onclick="validacionTelefono(); validacioneMailConsola('paso'" gives step paso.
    Matcher button = Pattern.compile("<button [^>]*title=\"" + title + "\" data-parameters=\"\\?([^\"]*)\" onclick=\"validacionTelefono\\(\\); validacioneMailConsola\\('(\\w+)'").matcher(html);
    // The page is the failure message, so it is shown when no button matches.
    assertTrue(button.find(), html);
    // The attribute holds "&amp;" for each "&", so it is restored before splitting.
    String parameters = button.group(1).replace("&amp;", "&");
    assertTrue(parameters.contains(carried), parameters);
    // Splitting on both "&" and "=" yields name, value, name, value. The limit -1 keeps a trailing
    // empty value, so "a=1&b=" gives a, 1, b, "" and the pairs stay aligned.
    String[] fields = parameters.split("[&=]", -1);
    for (int i = 0; i < fields.length; i++)
      fields[i] = URLDecoder.decode(fields[i], StandardCharsets.UTF_8);
    // The step is posted as a page beside the console, such as call/center/consola/ plus the step
    // plus .html.
    return program.post(consola + button.group(2) + ".html", fields).body();
  }
}
