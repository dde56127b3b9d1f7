package com.caldedex.web.pages.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The agenda's activities of a day list the user's follow-ups programmed that day, and only those. */
class ActividadesDelDiaTest
{
  @Test
  void theDayShowsTheFollowUpsOfThatDay() throws Exception
  {
    Program program = new Program();
    String id = "T19A" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Agenda', ?, 'DEM001001', Now())", id, id);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', '2026-05-20 10:30:00', '1900-01-01 00:00:00')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> dia = program.post("scheduler/actividades/del/dia.html", "SchedulerYear", "2026", "SchedulerMonth", "5", "SchedulerDay", "20");

    assertEquals(200, dia.statusCode());
    assertTrue(dia.body().contains("Agenda " + id), dia.body());
    assertTrue(dia.body().contains("10:30"), dia.body());
    assertTrue(dia.body().contains("Pendiente"), dia.body());

    HttpResponse<String> otroDia = program.post("scheduler/actividades/del/dia.html", "SchedulerYear", "2026", "SchedulerMonth", "5", "SchedulerDay", "21");

    assertFalse(otroDia.body().contains("Agenda " + id), otroDia.body());
  }
}
