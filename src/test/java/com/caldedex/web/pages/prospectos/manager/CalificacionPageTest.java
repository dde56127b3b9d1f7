/*
 * Seeds a status in the brand schema and a prospect holding it, then signs in and loads the
 * qualification tab. The tab's body must hold the container id, the status name and its key.
 */
package com.caldedex.web.pages.prospectos.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The prospect manager's qualification tab (calificacion.html): the prospect's status to choose, its own chosen. */
class CalificacionPageTest
{
  @Test
  void showsTheStatusOfTheProspect() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T06C" + System.currentTimeMillis() % 1000000;
    // Both keys take the clock remainder, each behind its own prefix, so reruns add a new status
    // and prospect.
    String idStatus = "T06S" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_marca_demo.Status (IdStatus, Nombre, Tipo, Activo) Values (?, 'Caliente T06', 'P', 1)", idStatus);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdStatus) Values (?, 'Eva', 'Calificada', 'DEM001001', Now(), ?)", idProspecto, idStatus);
    program.signIn(Program.USER, Program.PASSWORD);

    // ResponseContainerId is sent as CalificacionDiv, and the tab must echo that name back.
    HttpResponse<String> tab = program.get("prospectos/manager/calificacion.html?IdProspecto=" + idProspecto + "&ResponseContainerId=CalificacionDiv");

    assertEquals(200, tab.statusCode());
    assertTrue(tab.body().contains("CalificacionDiv"), tab.body());
    assertTrue(tab.body().contains("Caliente T06"), tab.body());
    assertTrue(tab.body().contains(idStatus), tab.body());
  }
}
