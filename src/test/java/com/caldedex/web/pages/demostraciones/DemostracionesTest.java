/*
 * Exercises demostraciones/insert.html and delete.html for test drives. The first test points the
 * dealer's URL/BPM setting at a BPMStandIn server and posts a demo. It checks the Demostraciones
 * row, its linked Seguimientos row, the BitacoraDetonacionMS entry and the requests the server
 * recorded, then restores the setting and stops the server in finally. The second test switches
 * the dealer to Peru with HabilitarCase on and checks that an inverted hour range is refused. The
 * third inserts a demo, deletes it through its add form, and checks the follow-up left behind.
 */
package com.caldedex.web.pages.demostraciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import standin.BPMStandIn;

/**
 * A test drive added for a prospect is stored as a pending demo with its car and licence, linked to a new follow-up at that date,
 * which goes to the dealer's BPM service (system parameter URL/BPM), whose answer is logged in BitacoraDetonacionMS.
 */
class DemostracionesTest
{
  @Test
  void aDemoIsStoredWithItsFollowUp() throws Exception
  {
    Program program = new Program();
    String id = "T19M" + System.currentTimeMillis() % 1000000;

    BPMStandIn bpm = BPMStandIn.start(0);
    // The current BPM URL is read before it is replaced, so finally can put it back.
    String url = Program.sql("Select Valor From sicop_distribuidor_demo.Configuracion Where Proceso = 'URL' And Variable = 'BPM'");
    // Replace Into writes the row whether or not it already exists.
    Program.sql("Replace Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('URL', 'BPM', ?)", bpm.url());
    try
    {
      Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Demo', ?, 'DEM001001', Now())", id, id);
      program.signIn(Program.USER, Program.PASSWORD);

      // The follow-up is expected to be scheduled at dateSearch, with 2027-05-03 10:00 stored as
      // 10:00:00.
      HttpResponse<String> demo = program.post("demostraciones/insert.html", "IdProspecto", id, "dateSearch", "2027-05-03 10:00", "VIN", id + "VIN", "CumplirObjetivo", "0",
          "Licencia", "LIC-" + id, "Placas", "T19-ABC", "KmInicio", "100", "KmFin", "120", "Observaciones", "Prueba de manejo", "IdTipoActividadDetalle", "T19TAD", "IdTipoActividad", "T19TA");

      assertTrue(demo.body().contains("hideModalDialog"), demo.body());
      String idSeguimiento = Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.Demostraciones Where IdProspecto = ?", id);
      assertNotNull(idSeguimiento);
      // The posted VIN is stored in the NoMotor column.
      assertEquals(id + "VIN", Program.sql("Select NoMotor From sicop_distribuidor_demo.Demostraciones Where IdProspecto = ?", id));
      assertEquals("LIC-" + id, Program.sql("Select Licencia From sicop_distribuidor_demo.Demostraciones Where IdProspecto = ?", id));
      assertEquals("0", Program.sql("Select Status From sicop_distribuidor_demo.Demostraciones Where IdProspecto = ?", id));
      // IdEjecutivo DEM001001 matches the prospect's IdPropietario.
      assertEquals("DEM001001", Program.sql("Select IdEjecutivo From sicop_distribuidor_demo.Demostraciones Where IdProspecto = ?", id));
      assertEquals("2027-05-03 10:00:00", Program.sql("Select Programada From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ? And IdProspecto = ?", idSeguimiento, id));
      // Exactly one log row with Revisar 0 must exist for the follow-up, and its Respuesta text
      // embeds the follow-up id. Max only picks that single row's text.
      assertEquals("1|valid: true, status: Seguimiento procesado con éxito, IdSeguimiento: " + idSeguimiento + ", Revisar: 0",
          Program.sql("Select Concat(Count(*), '|', Max(Respuesta)) From sicop_distribuidor_demo.BitacoraDetonacionMS Where IdSeguimiento = ? And Revisar = '0'", idSeguimiento));
      // The same follow-up id and Revisar value must also appear among the requests the BPM server
      // recorded.
      assertTrue(bpm.revisiones().stream().anyMatch(r -> idSeguimiento.equals(r.get("IdSeguimiento")) && "0".equals(r.get("Revisar"))), bpm.revisiones().toString());
    }
    finally
    {
      Program.sql("Update sicop_distribuidor_demo.Configuracion Set Valor = ? Where Proceso = 'URL' And Variable = 'BPM'", url);
      bpm.stop();
    }
  }

  /** In Peru with HabilitarCase on, an end hour before the start hour is refused before the follow-up is written. */
  @Test
  void aDemoEndingBeforeItStartsLeavesNoFollowUp() throws Exception
  {
    Program program = new Program();
    String id = "T19P" + System.currentTimeMillis() % 1000000;
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Demo', ?, 'DEM001001', Now())", id, id);
    // These changes alter shared dealer data, so finally sets IdPais to MX and removes
    // HabilitarCase.
    Program.sql("Update sicopbdc.Distribuidores Set IdPais = 'PE' Where IdDistribuidor = 'DEM001'");
    Program.sql("Replace Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('CotizacionPeru', 'HabilitarCase', '1')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      // A start of 11:00 and an end of 10:00 put the end an hour before the start.
      HttpResponse<String> demo = program.post("demostraciones/insert.html", "IdProspecto", id, "dateSearch", "2027-05-03 10:00", "VIN", id + "VIN", "CumplirObjetivo", "0",
          "HrInicioHour", "11", "HrInicioMinute", "00", "HrFinHour", "10", "HrFinMinute", "00");

      assertTrue(demo.body().contains("La Hora Fin debe ser mayor a la Hora Inicio."), demo.body());
      // No Seguimientos row exists for the prospect, so the hour check ran before anything was
      // written.
      assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ?", id));
    }
    finally
    {
      Program.sql("Update sicopbdc.Distribuidores Set IdPais = 'MX' Where IdDistribuidor = 'DEM001'");
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'CotizacionPeru' And Variable = 'HabilitarCase'");
    }
  }

  /** Borrar on a pending test drive removes the demo and keeps its follow-up, done, with who cancelled it. */
  @Test
  void aCancelledDemoIsNotedOnItsFollowUp() throws Exception
  {
    Program program = new Program();
    String id = "H4DC" + System.currentTimeMillis() % 1000000;
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Demo', ?, 'DEM001001', Now())", id, id);
    // The VIN is added to the demo car inventory as active with Intervalo 30.
    Program.sql("Insert Into sicop_distribuidor_demo.InventariosAutosDemo (VIN, Intervalo, Activo) Values (?, '30', '1')", id + "VIN");
    program.signIn(Program.USER, Program.PASSWORD);
    program.post("demostraciones/insert.html", "IdProspecto", id, "dateSearch", "2027-05-04 10:00", "VIN", id + "VIN", "CumplirObjetivo", "0", "IdTipoActividadDetalle", "T19TAD", "IdTipoActividad", "T19TA");
    String idSeguimiento = Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.Demostraciones Where IdProspecto = ?", id);

    // The add form for the existing demo is fetched so its fields can be posted back to
    // delete.html, with IdTipo 1, the date and the VIN in the query string.
    String form = program.get("demostraciones/add.html?IdProspecto=" + id + "&IdProspectoDemo=" + id + "&IdProductoDemo=" + id + "VIN&Programada=2027-05-04%2010:00").body();
    HttpResponse<String> borrar = program.post("demostraciones/delete.html?IdTipo=1&dateSearch=2027-05-04+10%3A00&VIN=" + id + "VIN", Program.form(form));

    assertTrue(borrar.body().contains("closeDesktopPage"), borrar.body());
    // A null result means no Demostraciones row is left for the prospect.
    assertNull(Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.Demostraciones Where IdProspecto = ?", id));
    // The follow-up stays, with the cancelling user's name in its observations, Aviso 0 and a real
    // Cumplida date. Year(Cumplida) > 1900 yields 1, which rules out a zero date. A null Cumplida
    // would be skipped by Concat_Ws and fail the match.
    assertEquals("Demostracion cancelada por: Usuario Demo|0|1", Program.sql("Select Concat_Ws('|', ObservacionesCumplimiento, Aviso, Year(Cumplida) > 1900) From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ? And IdProspecto = ?", idSeguimiento, id));
  }
}
