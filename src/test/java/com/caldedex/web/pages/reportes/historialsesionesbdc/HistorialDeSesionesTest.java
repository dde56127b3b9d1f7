/*
 * Checks the BDC session history report and its per-session detail page against the demo database.
 * Each test seeds executives, sessions, prospects and follow-ups whose keys grow from one random
 * id, signs in, and requests the report for the database's own current day. The page's markup
 * comes back with "<" escaped as "\x3C", so it is restored before Program.row picks out a table
 * row by a text it contains. Tests that switch on Configuracion rows delete them in a finally
 * block, so a failed assertion does not leave them switched on for later tests.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The history of BDC sessions: an executive's finished session with its appointments, contacts and time. */
class HistorialDeSesionesTest
{
  @Test
  void finishedSessionIsListedWithItsActivity() throws Exception
  {
    Program program = new Program();
    // The nanoTime remainder gives at most six digits, enough to keep this run's keys apart from
    // earlier runs; suffixes such as S, P, G1 and G2 derive the related keys from it.
    String id = "T03H" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    // The day comes from the database rather than the JVM clock, so the report's date filter
    // matches the day of the Now() values inserted below.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // A finished one-hour session (paused time 3,600,000 ms) with an appointment and a contact.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Sesiones', ?, 'Prueba', 1, 'DEM001', '')", id, id);
    // Inicio and Fin are one hour apart, and inicioalpausar is also one hour in milliseconds;
    // Citas '1', Contactos '2' and MetaTiempo '60' are the values read back from columns 3, 5 and
    // 6.
    Program.sql("Insert Into " + db + "SesionesBDCGM (IdSesion, IdEjecutivo, Inicio, Fin, Status, inicioalpausar, Citas, Contactos, MetaCitas, MetaContactos, MetaTiempo) "
        + "Values (?, ?, Now(), Now() + Interval 1 Hour, 1, 3600000, '1', '2', '5', '20', '60')", id + "S", id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Cliente', 'Uno', ?, Now())", id + "P", id);
    // G1 keeps '1900-01-01' as Cumplida, so it is still pending; G2 was fulfilled now.
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida) Values (?, ?, ?, Now(), Now(), '1900-01-01'), (?, ?, ?, Now(), Now(), Now())",
        id + "G1", id + "P", id, id + "G2", id + "P", id);
    // Links G1 to the session as type 'C' and G2 as type 'L', neither confirmed.
    Program.sql("Insert Into " + db + "SesionesBDCGMDetalle (IdSesion, IdSeguimiento, Tipo, Confirmada) Values (?, ?, 'C', 0), (?, ?, 'L', 0)", id + "S", id + "G1", id + "S", id + "G2");

    program.signIn(Program.USER, Program.PASSWORD);
    // The start and end dates are both today, each sent as separate year, month and day fields.
    HttpResponse<String> results = program.post("reporte/analisis/historial/sesionesbdc/results.html", "Reporte", "0", "IdEjecutivo", id,
        "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "" + today.getDayOfMonth(),
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
        "ResponseContainerId", "ResultInicioSesionContainer");

    assertEquals(200, results.statusCode());
    // The row is found by the executive's full name, which joins Nombre, the random Paterno and
    // Materno.
    List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Sesiones " + id + " Prueba");
    // Ejecutivo, Fecha, Meta citas, Citas, Meta contactos, Contactos, Meta tiempo, Tiempo invertido
    assertEquals(today.toString(), row.get(1), row.toString());
    assertEquals("1", row.get(3), row.toString());
    assertEquals("2", row.get(5), row.toString());
    assertEquals("60", row.get(6), row.toString());
    // Only the start is checked, so the exact wording after the hours may change without breaking
    // the test.
    assertTrue(row.get(7).startsWith("1 h"), row.toString());
    // the total row's time invested per session, in minutes
    assertEquals("60 m", Program.row(results.body().replace("\\x3C", "<"), "1 sesiones").get(7));
  }

  /**
   * A session of the dashboard's chronometer (started, paused, continued and ended through the pages that its script
   * posts to) is listed with the time worked, its pause left out: one hour before the pause, half an hour after it.
   */
  @Test
  void sessionOfTheChronometerIsListedWithItsWorkedTime() throws Exception
  {
    Program program = new Program();
    String id = "T39S" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    // Moves the executive's Pausa timestamp back by the given number of minutes and stores it
    // again as a 'YYYY-MM-DD HH:MM:SS' string, so the test can simulate elapsed time without
    // waiting.
    String atras = "Update " + db + "SesionesBDCGM Set Pausa = Date_Format(Pausa - Interval ? Minute, '%Y-%m-%d %H:%i:%s') Where IdEjecutivo = ?";

    // An executive (profile 3), who starts and ends their own session.
    Program.copyUser(id, id + "@caldedex.local");
    // Profile 3 is set before signing in, so the session starts as that profile.
    Program.sql("Update sicopbdc.Usuarios Set IdPerfil = '3' Where IdUsuario = ?", id);
    // The copied user's executive row is renamed so its report row can be found by "Cronometro
    // <id> Pausa".
    Program.sql("Update " + db + "Ejecutivos Set Nombre = 'Cronometro', Paterno = ?, Materno = 'Pausa' Where IdEjecutivo = ?", id, id);
    program.signIn(id + "@caldedex.local", Program.PASSWORD);

    // The shifts that follow each page stand for an hour worked, a two-hour pause and half an hour
    // after it. The expected total is 60 + 30 = 90 minutes, so the 120 paused minutes must not
    // count. Each shift has to run between its two pages.
    program.post("dashboard/insertsesion.html", "StatusSesion", "1");
    Program.sql(atras, 60, id);
    program.post("dashboard/pausesesion.html", "StatusSesion", "1");
    Program.sql(atras, 120, id);
    program.post("dashboard/continuarsesion.html", "StatusSesion", "1");
    Program.sql(atras, 30, id);
    program.post("dashboard/updatesesion.html", "StatusSesion", "1");

    HttpResponse<String> results = program.post("reporte/analisis/historial/sesionesbdc/results.html", "Reporte", "0", "IdEjecutivo", id,
        "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "" + today.getDayOfMonth(),
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
        "ResponseContainerId", "ResultInicioSesionContainer");

    assertEquals(200, results.statusCode());
    // The body is restored once and then searched twice, for the executive's row and for the total
    // row.
    String body = results.body().replace("\\x3C", "<");
    List<String> row = Program.row(body, "Cronometro " + id + " Pausa");
    // Ninety worked minutes are displayed as "1 h, 30 m".
    assertTrue(row.get(7).startsWith("1 h, 30 m"), row.toString());
    // the session took the sessions' time goal of the seed (MonitorBDC/MetaTiempo), so the list goes on to its total
    assertEquals("Total", Program.row(body, "1 sesiones").get(0), body);
  }

  /**
   * The new history (Habilitar/NuevoHistorialSesiones, with follow-ups by business): the day's row of each executive
   * with sessions is computed into analisissesionesdiario, with the contacts and appointments of the lead source, the
   * lead call guides answered and the floor's first visits.
   */
  @Test
  void newHistoryComputesTheDayFiguresBySource() throws Exception
  {
    Program program = new Program();
    String id = "H3N" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    // Four Configuracion switches, each given as Proceso, Variable and Valor. EncuestaLead points
    // at this test's survey id plus "E", and IdTipoPrimerContactoPiso points at its first-contact
    // type id plus "T", so only this test's rows match them.
    String[][] parametros = { { "Multiseguimiento", "Habilitar", "1" }, { "Habilitar", "NuevoHistorialSesiones", "1" },
        { "MonitorBDC", "EncuestaLead", id + "E" }, { "Prospectos", "IdTipoPrimerContactoPiso", id + "T" } };
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Historial', ?, 'Nuevo', 1, 'DEM001', '')", id, id);
    // The session runs from 8:00 to 9:00 today, which is the "60 min." expected below; its
    // MetaTiempo is '45'.
    Program.sql("Insert Into " + db + "SesionesBDCGM (IdSesion, IdEjecutivo, Inicio, Fin, Status, MetaTiempo) Values (?, ?, CurDate() + Interval 8 Hour, CurDate() + Interval 9 Hour, 1, '45')", id + "S", id);
    // Cita = 1 makes this activity type an appointment, so G1 counts as one and G2, which has no
    // type, does not.
    Program.sql("Insert Into " + db + "TipoActividadDetalle (IdTipoActividadDetalle, Nombre, Cita) Values (?, 'Cita historial', 1)", id + "C");
    // A lead with two follow-ups of the day, one an appointment, surveyed with the lead guide; a floor first visit.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Lead, Registro) Values (?, 'Lead', 'Historial', ?, '1', Now())", id + "P", id);
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdTipoActividadDetalle, Registro, Programada, Cumplida) "
        + "Values (?, ?, ?, ?, Now(), Now(), '1900-01-01'), (?, ?, ?, '', Now(), Now(), Now())", id + "G1", id + "P", id, id + "C", id + "G2", id + "P", id);
    // A survey of the configured lead guide, taken by this executive for the lead, with one answer
    // row, so it counts as one call guide answered.
    Program.sql("Insert Into " + db + "EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdProspecto, IdEjecutivo, Inicio) Values (?, ?, ?, ?, Now())", id + "D", id + "E", id + "P", id);
    Program.sql("Insert Into " + db + "EncuestasResultados (IdDetalleEncuesta, IdRespuesta) Values (?, '1')", id + "D");
    // The first-contact type matches IdTipoPrimerContactoPiso and PrimerContacto is today, so this
    // prospect is the day's floor first visit.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdTipoPrimerContacto, PrimerContacto, Registro) Values (?, 'Piso', 'Historial', ?, ?, CurDate(), Now())",
        id + "F", id, id + "T");
    try
    {
      // The cast passes the three strings as the three bind values rather than as one array value.
      for (String[] parametro : parametros)
        Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values (?, ?, ?)", (Object[]) parametro);
      // Signing in and posting happen inside the try, so the finally block still removes the
      // switches if either step fails.
      program.signIn(Program.USER, Program.PASSWORD);
      HttpResponse<String> results = program.post("reporte/analisis/historial/sesionesbdc/results.html", "Reporte", "0", "IdEjecutivo", id,
          "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "" + today.getDayOfMonth(),
          "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
          "ResponseContainerId", "ResultInicioSesionContainer");

      assertEquals(200, results.statusCode());
      List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Historial " + id + " Nuevo");
      // Date, 1 appointment, 2 contacts, a goal of 45 and 60 minutes worked; the new history
      // writes the time as "60 min." where the report in the first test starts it with "1 h".
      assertEquals(List.of(today.toString(), "1", "2", "45", "60 min."), List.of(row.get(1), row.get(3), row.get(5), row.get(6), row.get(7)), row.toString());
      // Concat_Ws joins the six figures of the executive's analisissesionesdiario row with commas,
      // so a single string comparison checks all of them in the order listed.
      String figures = "Select Concat_Ws(',', ContactosIL, CitasAgendadasIL, GuiasLLamadaIL, ContactosSNV, FreshUp, TarjetaClientes) From " + db + "analisissesionesdiario Where IdEjecutivo = ?";
      // In column order: 2 contacts, 1 appointment scheduled, 1 call guide, 0, 1 first visit and
      // 1.
      assertEquals("2,1,1,0,1,1", Program.sql(figures, id));
    }
    finally
    {
      // Runs whether the assertions pass or fail.
      for (String[] parametro : parametros)
        Program.sql("Delete From " + db + "Configuracion Where Proceso = ? And Variable = ?", parametro[0], parametro[1]);
    }
  }

  /** With follow-ups by business, the session's detail names each appointment's prospect source (tipofuenteprospecto). */
  @Test
  void sessionDetailNamesTheSourceOfEachAppointment() throws Exception
  {
    Program program = new Program();
    String id = "H3F" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo) Values (?, 'Fuentes', ?, 1)", id, id);
    // This activity type is stored in the sicop_marca_demo schema rather than the distributor
    // schema.
    Program.sql("Insert Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, Cita) Values (?, 'Cita fuente', 1)", id + "C");
    // A lead, and a customer of the database (registered 60 days ago), each with an appointment recorded today.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Lead, Registro) Values (?, 'Lead', ?, ?, '1', Now()), (?, 'Cliente', ?, ?, '0', Now() - Interval 60 Day)",
        id + "L", id, id, id + "B", id, id);
    // Both appointments are pending and scheduled for tomorrow at 10:00 and 11:00, while their
    // Registro is now.
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdTipoActividadDetalle, Registro, Programada, Cumplida) "
        + "Values (?, ?, ?, ?, Now(), CurDate() + Interval 1 Day + Interval 10 Hour, '1900-01-01'), (?, ?, ?, ?, Now(), CurDate() + Interval 1 Day + Interval 11 Hour, '1900-01-01')",
        id + "SL", id + "L", id, id + "C", id + "SB", id + "B", id, id + "C");
    // Turns on follow-ups by business; the finally block below removes the switch again.
    Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('Multiseguimiento', 'Habilitar', '1')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      // LocalDate.toString gives the ISO yyyy-MM-dd form used for the fecha parameter.
      String detail = program.get("reporte/analisis/historial/detail/sesiones/bdc.html?IdEjecutivo=" + id + "&fecha=" + today + "&IdSesion=" + id).body();

      // contains compares whole cells, so the row must hold a cell equal to the source's exact
      // name.
      assertTrue(Program.row(detail, "Lead " + id).contains("Contactos Internet/Lead IT"), detail);
      assertTrue(Program.row(detail, "Cliente " + id).contains("Base de datos"), detail);
    }
    finally
    {
      Program.sql("Delete From " + db + "Configuracion Where Proceso = 'Multiseguimiento' And Variable = 'Habilitar'");
    }
  }

  /** Without follow-ups by business, a session's detail counts a lead's confirmed appointment, its delivery of the day and the floor's first visit. */
  @Test
  void sessionDetailCountsConfirmedAppointmentsDeliveriesAndFreshUps() throws Exception
  {
    Program program = new Program();
    String id = "H3D" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo) Values (?, 'Detalle', ?, 1)", id, id);
    // The session lasts one hour from now.
    Program.sql("Insert Into " + db + "SesionesBDCGM (IdSesion, IdEjecutivo, Inicio, Fin, Status) Values (?, ?, Now(), Now() + Interval 1 Hour, 1)", id + "S", id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Lead, PrimerContacto, Registro) Values (?, 'Lead', ?, ?, '1', CurDate(), Now())", id + "P", id, id);
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida) Values (?, ?, ?, Now(), Now(), '1900-01-01')", id + "G", id + "P", id);
    // Confirmada 1 makes this the confirmed appointment that is counted in the row checked below.
    Program.sql("Insert Into " + db + "SesionesBDCGMDetalle (IdSesion, IdSeguimiento, Tipo, Confirmada) Values (?, ?, 'C', 1)", id + "S", id + "G");
    // Entrega is now, so the sale is a delivery of the day.
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo, Entrega) Values (?, ?, ?, Now())", id + "V", id + "P", id);
    // A daily analysis row for today is seeded directly, tying the executive to the session
    // through IdSesion.
    Program.sql("Insert Into " + db + "analisissesionesdiario (IdEjecutivo, IdUsuario, fecha, IdSesion) Values (?, 'DEM001001', CurDate(), ?)", id, id + "S");

    program.signIn(Program.USER, Program.PASSWORD);
    // The date is read from the database as a string, in the same form the report expects for
    // fecha.
    String detail = program.get("reporte/analisis/historial/detail/sesiones/bdc.html?IdEjecutivo=" + id + "&fecha=" + Program.sql("Select CurDate()") + "&IdSesion=" + id + "S").body().replace("\\x3C", "<");

    // Actividad diaria, Llamadas de entrada, Contactos Internet/Lead IT, ...; then the floor's first visits (Fresh-Up)
    assertEquals("1", Program.row(detail, "Confirmación Gerencial de Citas Previas").get(2), detail);
    assertEquals("1", Program.row(detail, "Entregas").get(2), detail);
    // The first-visit figure is found by a fragment of its cell's markup rather than by a visible
    // label, and its first cell is expected to be 1.
    assertEquals("1", Program.row(detail, "\"ClientesPrimerVisita\" style=\"text-align").get(0), detail);
  }
}
