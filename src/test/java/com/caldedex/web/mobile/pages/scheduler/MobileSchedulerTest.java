/*
 * One test checks the mobile agenda page. It seeds a prospect with two follow-ups, both scheduled
 * now: one unfulfilled, with Cumplida in 1900, and one already fulfilled now. The signed-in agenda
 * must show the prospect and the pending note, but not the fulfilled one.
 */
package com.caldedex.web.mobile.pages.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Mobile agenda (mobile/scheduler/index.html): the signed-in executive's follow-ups due today and not yet fulfilled. */
class MobileSchedulerTest
{
  @Test
  void agendaListsTodaysPendingFollowUps() throws Exception
  {
    Program program = new Program();
    String id = "T15MA1";
    String pendiente = "T15MAP";
    String cumplido = "T15MAC";

    // Follow-ups of this prospect are cleared by IdProspecto, so both fixed keys can be inserted
    // again on each run.
    Program.sql("Delete From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ?", id);
    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro) Values (?, 'Agustina', 'Agendaz', '5512341505', 'DEM001001', Now(), Now())", id);
    // Cumplida of 1900-01-01 marks this one as not yet done.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00', 'Llamar T15 pendiente')", pendiente, id);
    // Same schedule time but fulfilled now, so only the Cumplida value separates the two rows.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', Now(), Now(), 'Llamar T15 cumplido')", cumplido, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> agenda = program.get("mobile/scheduler/index.html");

    assertEquals(200, agenda.statusCode());
    assertTrue(agenda.body().contains("Agustina Agendaz"), agenda.body());
    assertTrue(agenda.body().contains("Llamar T15 pendiente"), agenda.body());
    // The fulfilled note must be missing, which shows the page filters on fulfilment and not just
    // on date.
    assertFalse(agenda.body().contains("Llamar T15 cumplido"), agenda.body());
  }
}
