package com.caldedex.web.pages.multi.seguimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Checking an objective of a follow-up (multi/seguimiento/registaractividad.html): the objective is recorded as fulfilled, unchecking undoes it. */
class RegistarActividadPageTest
{
  @Test
  void objectiveIsCheckedAndUnchecked() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T13P" + suffix;
    String idSeguimiento = "T13S" + suffix;
    String idTarea = "T13T" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Objetivo', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')",
        idSeguimiento, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> check = program.post("multi/seguimiento/registaractividad.html", "IdSeguimiento", idSeguimiento, "IdProspecto", idProspecto,
        "IdTarea", idTarea, "RequestControlId", idTarea, idTarea, "on");

    assertEquals(200, check.statusCode());
    assertTrue(check.body().contains("TareasContainer"), check.body());
    assertEquals("1", Program.sql("Select Cumplida From sicop_distribuidor_demo.SeguimientosTareas Where IdSeguimiento = ? And IdTarea = ?", idSeguimiento, idTarea));

    program.post("multi/seguimiento/registaractividad.html", "IdSeguimiento", idSeguimiento, "IdProspecto", idProspecto, "IdTarea", idTarea, "RequestControlId", idTarea);

    assertEquals("0", Program.sql("Select Cumplida From sicop_distribuidor_demo.SeguimientosTareas Where IdSeguimiento = ? And IdTarea = ?", idSeguimiento, idTarea));
  }
}
