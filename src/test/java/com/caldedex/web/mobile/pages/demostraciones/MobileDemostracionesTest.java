/*
 * Two tests drive the mobile test drive through HTTP. The first posts process.html for a seeded
 * prospect and car. It then follows the keys the save wrote: the drive row names a follow-up, that
 * follow-up belongs to the prospect, and a route row ties the car to that follow-up. The second
 * checks that the workspace's start button script and the start page use the prospect given in the
 * query.
 */
package com.caldedex.web.mobile.pages.demostraciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Mobile test drive: finishing it (mobile/demostraciones/process.html) records the drive, its route and a follow-up to fulfil. */
class MobileDemostracionesTest
{
  @Test
  void finishingTheDriveRecordsItAndOpensTheFollowUp() throws Exception
  {
    Program program = new Program();
    String id = "T15MD1";
    String vin = "T15VINDEMO0000001";

    // Drive, route, follow-up and prospect rows of earlier runs are cleared; the route table is
    // keyed here by NoMotor, which is why the VIN is used for it.
    Program.sql("Delete From sicop_distribuidor_demo.Demostraciones Where IdProspecto = ?", id);
    Program.sql("Delete From sicop_distribuidor_demo.demostracionesrecorrido Where NoMotor = ?", vin);
    Program.sql("Delete From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ?", id);
    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro) Values (?, 'Demetria', 'Manejez', '5512341504', 'DEM001001', Now(), Now())", id);
    program.signIn(Program.USER, Program.PASSWORD);

    // DistanciaRecorrida 2500 and Tiempo 00:12:30 are the values later read back from KmFin and
    // from the route's Tiempo.
    HttpResponse<String> process = program.post("mobile/demostraciones/process.html", "NoMotor", vin, "IdProspecto", id, "IdProspectoText", "Demetria Manejez",
        "Tiempo", "00:12:30", "DistanciaRecorrida", "2500");

    assertEquals(200, process.statusCode());
    assertEquals("Demo realizada desde mobile", Program.sql("Select Observaciones From sicop_distribuidor_demo.Demostraciones Where IdProspecto = ?", id));
    // KmFin is parsed as a double, so text such as 2500 or 2500.00 both match 2500.0.
    assertEquals(2500.0, Double.parseDouble(Program.sql("Select KmFin From sicop_distribuidor_demo.Demostraciones Where IdProspecto = ?", id)));
    // The follow-up key is read from the drive row, which links the checks that follow.
    String idSeguimiento = Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.Demostraciones Where IdProspecto = ?", id);

    assertNotNull(idSeguimiento);
    assertEquals(id, Program.sql("Select IdProspecto From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento));
    assertEquals("00:12:30", Program.sql("Select Tiempo From sicop_distribuidor_demo.demostracionesrecorrido Where NoMotor = ? And IdSeguimiento = ?", vin, idSeguimiento));
    // The response must send the user on to that same follow-up's page.
    assertTrue(process.body().contains("mobile/seguimientos/index.html?IdSeguimiento=" + idSeguimiento), process.body());
  }

  /** The workspace's Iniciar (mobile/demostraciones/workspace.html) opens the start page with the form's car and prospect. */
  @Test
  void startOpensWithTheChosenProspect() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    String workspace = program.get("mobile/demostraciones/workspace.html").body();
    // The button's script must navigate to the start page in the same window.
    assertTrue(workspace.contains("top.navigateTo(window, this, '/mobile/demostraciones/start.html', 'Self', true);"), workspace);
    // %20 in IdProspectoText decodes to a space, and the page title is expected to echo that text.
    String start = program.get("mobile/demostraciones/start.html?IdProspecto=T15MD2&IdProspectoText=Demetria%20Manejez").body();
    assertTrue(start.contains("Demostración iniciada - Demetria Manejez"), start);
  }
}
