/*
 * Two tests on the rescheduling update page. Each first resets a fixed prospect's day visit to
 * status N on 2031-05-06, then posts. A one-day range with the prospect selected must set the
 * status to S, and a post without a prospect must be refused. A year-long range must be refused
 * while the status stays N.
 */
package com.caldedex.web.pages.admin.dashboard.reagendaradministrador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The administrator's rescheduling gadget: updatereagendar.html marks the prospect's day visits as rescheduled ('S'). */
class UpdateReagendarPageTest
{
  @Test
  void selectedProspectsVisitsAreMarkedRescheduled() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T14RA1";

    // Deleting by the fixed prospect id first leaves one visit, so the single Status read below is
    // this visit's.
    Program.sql("Delete From sicop_distribuidor_demo.ProspectosVisitasDelDia Where IdProspecto = ?", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosVisitasDelDia (IdSeguimiento, IdProspecto, IdEjecutivo, Programada, Status) Values ('T14RAS', ?, 'DEM001001', '2031-05-06 10:00:00', 'N')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // IdEjecutivo is empty and the range is the single day 2031-05-06 of the seeded visit.
    HttpResponse<String> update = program.post("admin/dashboard/reagendar/administrador/updatereagendar.html", "IdProspecto", idProspecto, "Filtro", "-1", "IdEjecutivo", "",
        "InicioSYear", "2031", "InicioSMonth", "5", "InicioSDay", "6", "FinSYear", "2031", "FinSMonth", "5", "FinSDay", "6");

    assertEquals(200, update.statusCode());
    assertTrue(update.body().contains("Se ha actualizado la cita"), update.body());
    assertEquals("S", Program.sql("Select Status From sicop_distribuidor_demo.ProspectosVisitasDelDia Where IdProspecto = ?", idProspecto));

    // The same form without IdProspecto selects nothing, so the page must ask for a prospect.
    HttpResponse<String> none = program.post("admin/dashboard/reagendar/administrador/updatereagendar.html", "Filtro", "-1", "IdEjecutivo", "",
        "InicioSYear", "2031", "InicioSMonth", "5", "InicioSDay", "6", "FinSYear", "2031", "FinSMonth", "5", "FinSDay", "6");

    assertTrue(none.body().contains("Es Necesario Seleccionar un prospecto"), none.body());
  }

  @Test
  void rangeOverTheDealersLimitUpdatesNothing() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T14RA2";

    // This test uses its own prospect and follow-up ids, so it does not touch the other test's
    // visit.
    Program.sql("Delete From sicop_distribuidor_demo.ProspectosVisitasDelDia Where IdProspecto = ?", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosVisitasDelDia (IdSeguimiento, IdProspecto, IdEjecutivo, Programada, Status) Values ('T14RAT', ?, 'DEM001001', '2031-05-06 10:00:00', 'N')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // The range runs from 1 January to 31 December 2031 and must be refused as invalid.
    HttpResponse<String> update = program.post("admin/dashboard/reagendar/administrador/updatereagendar.html", "IdProspecto", idProspecto, "Filtro", "-1", "IdEjecutivo", "",
        "InicioSYear", "2031", "InicioSMonth", "1", "InicioSDay", "1", "FinSYear", "2031", "FinSMonth", "12", "FinSDay", "31");

    assertTrue(update.body().contains("Rango de fechas invalido"), update.body());
    // The refused range must leave the visit's status at N.
    assertEquals("N", Program.sql("Select Status From sicop_distribuidor_demo.ProspectosVisitasDelDia Where IdProspecto = ?", idProspecto));
  }
}
