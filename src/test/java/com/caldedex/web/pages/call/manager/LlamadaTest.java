/*
 * Runs three click-to-call pages against an AsteriskStandIn exchange on a free port; the exchange
 * writes its call records into asteriskcdrdb.cdr. Before all tests, the Telefonia/Puerto setting
 * is saved and pointed at that port, AMIConfiguracion is set, and the demo executive gets
 * extension 2010. After all tests, both settings are removed, the saved port is put back, and the
 * telephony rows of both executives used here are deleted. Each call test seeds a prospect with a
 * pending follow-up and posts the call page, and two of them then post the matching verify page.
 */
package com.caldedex.web.pages.call.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.start.DataSources;
import com.caldedex.web.start.Settings;

import java.net.URI;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.AsteriskStandIn;

/**
 * Click to call (call/manager/call/caldedex.html, alestrasicop.html, alestra.html): the user's exchange dials the prospect from the user's
 * extension, the call is logged against the pending follow-up, and the verification (call/manager/verify/...) finds the
 * exchange's record of it in asteriskcdrdb.cdr and marks the call answered.
 */
public class LlamadaTest
{
  /**
   * This is the prefix of the dealer schema, joined to table names in the SQL below.
   */
  static final String DB = "sicop_distribuidor_demo.";
  /**
   * Holds the Telefonia/Puerto value found before the tests, or null if none was set; restore puts
   * it back.
   */
  private static String puerto;

  /** The exchange's stand-in, Telefonia/Puerto pointing at it, and the demo user's telephony and CDR database rows. */
  @BeforeAll
  public static void exchange() throws Exception
  {
    new Program();
    // The exchange gets the data source named by AppBDCPoolName and port 0, and the port it
    // actually took is read back below with port().
    AsteriskStandIn exchange = AsteriskStandIn.start(0, DataSources.get(Settings.get("AppBDCPoolName")));
    puerto = Program.sql("Select Valor From " + DB + "Configuracion Where Proceso = 'Telefonia' And Variable = 'Puerto'");
    // The setting is deleted and then inserted rather than updated, so it exists even if it was
    // missing before.
    Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'Telefonia' And Variable = 'Puerto'");
    Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('Telefonia', 'Puerto', ?)", "" + exchange.port());
    // alestra.html reaches the exchange on Telefonia/Puerto only with AMIConfiguracion = 1 (else on 5038)
    Program.sql("Replace Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('Telefonia', 'AMIConfiguracion', '1')");
    // Extension 2010 is what the cdr src assertions below expect for the demo executive.
    telephony("DEM001001", "2010");
  }

  /** The executive's telephony on the exchange, and the database that holds its CDR: the program's database server. */
  static void telephony(String user, String extension) throws Exception
  {
    URI database = URI.create(Settings.get("db.url").substring("jdbc:".length()));
    // Both rows are replaced, so calling this method again for the same executive leaves one row
    // of each.
    Program.sql("Delete From sicopbdc.ejecutivostelefonia Where IdEjecutivo = ?", user);
    Program.sql("Delete From sicopbdc.ejecutivostelefoniacdr Where IdEjecutivo = ?", user);
    // Agente takes the extension's value, and Servidor is this machine.
    Program.sql("Insert Into sicopbdc.ejecutivostelefonia (IdEjecutivo, Sigueme, Extension, User, Password, Agente, Servidor) Values (?, 0, ?, 'agente10', 'secreto', ?, '127.0.0.1')",
        user, extension, extension);
    Program.sql("Insert Into sicopbdc.ejecutivostelefoniacdr (IdEjecutivo, User, Password, IP, Port) Values (?, ?, ?, ?, ?)",
        user, Settings.get("db.user"), Settings.get("db.password", ""), database.getHost(), "" + database.getPort());
  }

  @AfterAll
  public static void restore() throws Exception
  {
    Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'Telefonia' And Variable In ('Puerto', 'AMIConfiguracion')");
    // Nothing is reinserted when no port was set before the tests.
    if (puerto != null)
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('Telefonia', 'Puerto', ?)", puerto);
    // Removes the rows of both executives: the demo one seeded before all tests and the
    // numeric-key one seeded by its own test.
    Program.sql("Delete From sicopbdc.ejecutivostelefonia Where IdEjecutivo In ('DEM001001', '4510001')");
    Program.sql("Delete From sicopbdc.ejecutivostelefoniacdr Where IdEjecutivo In ('DEM001001', '4510001')");
  }

  /** A prospect with the telephone and a pending follow-up of the same key. */
  private static void prospect(String id, String telephone, String owner) throws Exception
  {
    // Dependent rows go first: compliance, then follow-ups, then the prospect. The follow-up
    // shares the prospect's key, and its Cumplida value marks it pending.
    Program.sql("Delete From " + DB + "cumplimientoseguimientotelefonico Where IdSeguimiento = ?", id);
    Program.sql("Delete From " + DB + "Seguimientos Where IdProspecto = ?", id);
    Program.sql("Delete From " + DB + "Prospectos Where IdProspecto = ?", id);
    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro) Values (?, 'Llamada', 'Diez', ?, ?, Now(), Now())", id, telephone, owner);
    Program.sql("Insert Into " + DB + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, ?, Now(), '1900-01-01 00:00:00')", id, id, owner);
  }

  @Test
  void callIsDialedFromTheExtensionLoggedOnTheFollowUpAndVerified() throws Exception
  {
    Program program = new Program();
    String id = "T10CALL";
    prospect(id, "5510101010", "DEM001001");
    program.signIn(Program.USER, Program.PASSWORD);

    // Only the prospect and the number are posted; the call is logged against the prospect's
    // pending follow-up.
    HttpResponse<String> call = program.post("call/manager/call/caldedex.html", "IdProspecto", id, "Telefono", "5510101010");

    assertEquals(200, call.statusCode());
    assertTrue(call.body().contains("Llamada realizada con exito"), call.body());
    // The operation id is read back from the compliance row written for this follow-up and number.
    String operacion = Program.sql("Select IdOperacion From " + DB + "cumplimientoseguimientotelefonico Where IdSeguimiento = ? And Telefono = '5510101010'", id);
    // the exchange recorded the call it placed from the extension, under the operation's caller id
    assertEquals("2010", Program.sql("Select src From asteriskcdrdb.cdr Where clid = ? And dst = '5510101010'", operacion));

    HttpResponse<String> verify = program.post("call/manager/verify/caldedex.html", "IdProspecto", id);

    assertEquals(200, verify.statusCode());
    assertTrue(verify.body().contains("IdSeguimiento=" + id), verify.body());
    // Verification sets Exitosa on the logged call, and the row has a start time.
    assertEquals("1", Program.sql("Select Exitosa From " + DB + "cumplimientoseguimientotelefonico Where IdSeguimiento = ? And Inicio Is Not Null", id));
  }

  @Test
  void alestraCallIsVerifiedFromTheExchangeRecord() throws Exception
  {
    Program program = new Program();
    String id = "T10CALLA";
    // this page finds the executive's telephony by an unquoted key: an executive whose key is a number
    String user = "4510001";
    // Clears the executive from both user tables, keyed by IdUsuario, and from the executive and
    // session tables, keyed by IdEjecutivo, so copyUser can create it anew.
    for (String table : new String[] { "sicopbdc.Usuarios", "sicopdb.Usuarios", "sicopbdc.Ejecutivos", DB + "Ejecutivos", DB + "DatosDeSesion" })
      Program.sql("Delete From " + table + " Where " + (table.endsWith("Usuarios") ? "IdUsuario" : "IdEjecutivo") + " = ?", user);
    // copyUser gives the numeric key its own login, which the sign-in below uses.
    Program.copyUser(user, user + "@caldedex.local");
    // Extension 2011 is used here, distinct from the demo executive's 2010.
    telephony(user, "2011");
    prospect(id, "5520202020", user);
    program.signIn(user + "@caldedex.local", Program.PASSWORD);

    HttpResponse<String> call = program.post("call/manager/call/alestrasicop.html", "IdProspecto", id, "Telefono", "5520202020");

    assertEquals(200, call.statusCode());
    // This page's message spells éxito with the accented letter, unlike the first page's exito.
    assertTrue(call.body().contains("Llamada realizada con \u00e9xito"), call.body());

    HttpResponse<String> verify = program.post("call/manager/verify/alestra.html", "IdProspecto", id);

    assertEquals(200, verify.statusCode());
    assertTrue(verify.body().contains("IdSeguimiento=" + id), verify.body());
    assertEquals("1", Program.sql("Select Exitosa From " + DB + "cumplimientoseguimientotelefonico Where IdSeguimiento = ? And Telefono = '5520202020'", id));
  }

  @Test
  void alestraCallAsksTheExtensionsStateThenDials() throws Exception
  {
    Program program = new Program();
    // Old records for this number are removed, so the single-value Select below finds this run's
    // call.
    Program.sql("Delete From asteriskcdrdb.cdr Where dst = '5530303030'");
    program.signIn(Program.USER, Program.PASSWORD);

    // Only the number is posted. The record is then found by its destination and by a caller id
    // made of the number followed by a dash.
    HttpResponse<String> call = program.post("call/manager/call/alestra.html", "Telefono", "5530303030");

    assertEquals(200, call.statusCode());
    // The src 2010 is the demo executive's extension seeded before all tests; call.body() serves
    // as the failure message.
    assertEquals("2010", Program.sql("Select src From asteriskcdrdb.cdr Where dst = '5530303030' And clid Like '5530303030-%'"), call.body());
  }
}
