/*
 * One test opens a seeded, unfulfilled follow-up on the mobile follow-up page. It first checks
 * that the page refers to the prospect-data page. It then requests that page directly, as the tab
 * would, and checks the prospect's surname and mobile number.
 */
package com.caldedex.web.mobile.pages.seguimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Mobile follow-up (mobile/seguimientos/index.html): its tab loads the prospect's data (datos/prospecto.html). */
class MobileSeguimientosTest
{
  @Test
  void followUpShowsTheProspectData() throws Exception
  {
    Program program = new Program();
    String id = "T15MS1";
    String idSeguimiento = "T15MSS";

    // The follow-up key is fixed, so it is deleted by that key before the insert.
    Program.sql("Delete From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento);
    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro) Values (?, 'Segunda', 'Movilseguiz', '5512341503', 'DEM001001', Now(), Now())", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", idSeguimiento, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.get("mobile/seguimientos/index.html?IdProspecto=" + id + "&IdSeguimiento=" + idSeguimiento);

    assertEquals(200, index.statusCode());
    // The index only refers to the data page; the data itself is checked with the next request.
    assertTrue(index.body().contains("mobile/seguimientos/datos/prospecto.html"), index.body());

    // ResponseContainerId names the container the tab loads into, here DatosProspecto.
    HttpResponse<String> datos = program.get("mobile/seguimientos/datos/prospecto.html?IdProspecto=" + id + "&ResponseContainerId=DatosProspecto");

    assertEquals(200, datos.statusCode());
    assertTrue(datos.body().contains("Movilseguiz"), datos.body());
    assertTrue(datos.body().contains("5512341503"), datos.body());
  }
}
