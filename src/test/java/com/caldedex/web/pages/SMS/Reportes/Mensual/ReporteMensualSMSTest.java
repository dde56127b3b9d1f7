/*
 * Seeds one prospect, one executive, one answer type and one logged message into the January
 * message table of the year four years back. It then signs in, posts the monthly report form for
 * that year and month, and checks that the page shows the prospect's and executive's full names,
 * the phone, the text and the answer title. Every seeded row is deleted first, so a rerun leaves
 * no duplicate keys.
 */
package com.caldedex.web.pages.SMS.Reportes.Mensual;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** Monthly SMS report: the messages logged in the chosen month's table are listed with prospect, executive and answer. */
class ReporteMensualSMSTest
{
  @Test
  void monthShowsTheMessagesSentThatMonth() throws Exception
  {
    Program program = new Program();
    String db = "sicop_distribuidor_demo";
    int year = LocalDate.now().getYear() - 4;
    // The month table name ends in the year and a two-digit month, so a year Y gives
    // bitacorasmsserverY01, the January table that IdMes 1 selects.
    String table = db + ".bitacorasmsserver" + year + "01";

    // The table is created here because per-month tables may not exist for a year that far back.
    Program.sql("Create Table If Not Exists " + table + " (IdProspecto varchar(64), IdEjecutivo varchar(64), FECHA datetime, TELEFONO varchar(32), CONTADOR int, MENSAJE text, IdRespuestaSMS varchar(64))");
    Program.sql("Delete From " + table + " Where IdProspecto = 'T16SMP'");
    Program.sql("Delete From " + db + ".Prospectos Where IdProspecto = 'T16SMP'");
    Program.sql("Delete From " + db + ".ejecutivos Where IdEjecutivo = 'T16EJE'");
    Program.sql("Delete From " + db + ".TiposDeRespuestaRenovacionSMS Where IdRespuestaSMS = 'T16R'");
    Program.sql("Insert Into " + db + ".Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Registro) Values ('T16SMP', 'Rosa', '', 'Mensaje', 'Mensual', 'DEM001001', Now())");
    Program.sql("Insert Into " + db + ".ejecutivos (IdEjecutivo, Nombre, Paterno, Materno) Values ('T16EJE', 'Eje', 'Cutivo', 'Sms')");
    Program.sql("Insert Into " + db + ".TiposDeRespuestaRenovacionSMS (IdRespuestaSMS, Titulo) Values ('T16R', 'Entregado T16')");
    // The table's seven columns are filled in order. The one placeholder is FECHA, set to January
    // 15th at 10:00 of that year, inside the month the report asks for.
    Program.sql("Insert Into " + table + " Values ('T16SMP', 'T16EJE', ?, '5512340016', 3, 'Su auto esta listo T16', 'T16R')", year + "-01-15 10:00:00");
    program.signIn(Program.USER, Program.PASSWORD);

    // The empty IdMarca and the DEM001 dealer match the prospect's owner DEM001001.
    String report = program.post("SMS/Reportes/Mensual/reporteMensualSMS.html", "IdMarca", "", "IdDistribuidor", "DEM001", "IdAnno", String.valueOf(year), "IdMes", "1").body();

    assertTrue(report.contains("Rosa Mensaje Mensual") && report.contains("Eje Cutivo Sms") && report.contains("5512340016")
        && report.contains("Su auto esta listo T16") && report.contains("Entregado T16"), report);
  }
}
