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
    String id = "T03H" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // A finished one-hour session (paused time 3,600,000 ms) with an appointment and a contact.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Sesiones', ?, 'Prueba', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "SesionesBDCGM (IdSesion, IdEjecutivo, Inicio, Fin, Status, inicioalpausar, Citas, Contactos, MetaCitas, MetaContactos, MetaTiempo) "
        + "Values (?, ?, Now(), Now() + Interval 1 Hour, 1, 3600000, '1', '2', '5', '20', '60')", id + "S", id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Cliente', 'Uno', ?, Now())", id + "P", id);
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida) Values (?, ?, ?, Now(), Now(), '1900-01-01'), (?, ?, ?, Now(), Now(), Now())",
        id + "G1", id + "P", id, id + "G2", id + "P", id);
    Program.sql("Insert Into " + db + "SesionesBDCGMDetalle (IdSesion, IdSeguimiento, Tipo, Confirmada) Values (?, ?, 'C', 0), (?, ?, 'L', 0)", id + "S", id + "G1", id + "S", id + "G2");

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> results = program.post("reporte/analisis/historial/sesionesbdc/results.html", "Reporte", "0", "IdEjecutivo", id,
        "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "" + today.getDayOfMonth(),
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
        "ResponseContainerId", "ResultInicioSesionContainer");

    assertEquals(200, results.statusCode());
    List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Sesiones " + id + " Prueba");
    // Ejecutivo, Fecha, Meta citas, Citas, Meta contactos, Contactos, Meta tiempo, Tiempo invertido
    assertEquals(today.toString(), row.get(1), row.toString());
    assertEquals("1", row.get(3), row.toString());
    assertEquals("2", row.get(5), row.toString());
    assertEquals("60", row.get(6), row.toString());
    assertTrue(row.get(7).startsWith("1 h"), row.toString());
  }
}
