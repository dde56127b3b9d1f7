/*
 * Seeds three valuations requested at one instant, with statuses 0, 3 and 3, and a legal checklist
 * for their prospect registered on a later day. A status-3 search on that later day must list
 * exactly the two status-3 valuations. A summary search on the request day must count 3 in total,
 * split 1 (33.33%) and 2 (66.67%). A range whose start follows its end is refused.
 */
package com.caldedex.web.pages.admin.dashboard.checkListLegalYMecanico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The legal and mechanical check list gadget: SearchCheckListLegalMecanico.html sums up the valuations of the range by status, and a status's list holds that status only. */
class SearchCheckListLegalMecanicoPageTest
{
  @Test
  void summaryCountsTheValuationsOfTheRangeByStatus() throws Exception
  {
    Program program = new Program();
    String[][] valuaciones = {{"T14LM1", "0"}, {"T14LM2", "3"}, {"T14LM3", "3"}};

    for (String[] valuacion : valuaciones)
    {
      // Delete then insert keeps exactly three rows per rerun, which the totals below depend on.
      Program.sql("Delete From sicop_distribuidor_demo.Valuacion Where IdValuacion = ?", valuacion[0]);
      Program.sql("Insert Into sicop_distribuidor_demo.Valuacion (IdValuacion, IdProspecto, IdStatus, Solicitud) Values (?, 'T14LMP', ?, '2032-11-21 09:15:00')", valuacion[0], valuacion[1]);
    }
    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = 'T14LMP'");
    Program.sql("Delete From sicop_distribuidor_demo.CheckListLegal Where IdProspecto = 'T14LMP'");
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno) Values ('T14LMP', 'Lista', 'T40P4')");
    // The checklist's Registro date is the day the status search uses. The summary search uses the
    // valuations' Solicitud day instead.
    Program.sql("Insert Into sicop_distribuidor_demo.CheckListLegal (IdChecklistLegal, IdProspecto, Registro) Values ('T40P4', 'T14LMP', '2033-01-10 09:00:00')");
    program.signIn(Program.USER, Program.PASSWORD);

    // Each date arrives as separate year, month and day fields, and a range of one day passes the
    // same day as start and end.
    String enProceso = program.post("admin/dashboard/SearchCheckListLegalMecanico.html", "IdStatusSearch", "3",
        "idFrameCheckListMecanicoInicioYear", "2033", "idFrameCheckListMecanicoInicioMonth", "1", "idFrameCheckListMecanicoInicioDay", "10",
        "idFrameCheckListMecanicoFinYear", "2033", "idFrameCheckListMecanicoFinMonth", "1", "idFrameCheckListMecanicoFinDay", "10").body();
    assertTrue(enProceso.contains("T14LM2") && enProceso.contains("T14LM3") && !enProceso.contains("T14LM1"), enProceso);

    // With no IdStatusSearch the page answers the summary by status.
    HttpResponse<String> search = program.post("admin/dashboard/SearchCheckListLegalMecanico.html",
        "idFrameCheckListMecanicoInicioYear", "2032", "idFrameCheckListMecanicoInicioMonth", "11", "idFrameCheckListMecanicoInicioDay", "21",
        "idFrameCheckListMecanicoFinYear", "2032", "idFrameCheckListMecanicoFinMonth", "11", "idFrameCheckListMecanicoFinDay", "21");

    assertEquals(200, search.statusCode());
    assertTrue(search.body().contains("Total de valuaciones solicitadas"), search.body());
    // The summary is script-built markup, hence the escaped quotes and \x3C. The total cell shows
    // 3 and links with an empty status.
    assertTrue(search.body().contains("IdStatusSearch=\\', false, null);\">3\\x3C/td>"), search.body());
    // Status 0 holds 1 of 3, which is 33.33%.
    assertTrue(search.body().contains("IdStatusSearch=0\\', false, null);\">1\\x3C/td>\\x3Ctd class=\"summarytabledata\">33.33%"), search.body());
    // Status 3 holds 2 of 3, which is 66.67%.
    assertTrue(search.body().contains("IdStatusSearch=3\\', false, null);\">2\\x3C/td>\\x3Ctd class=\"summarytabledata\">66.67%"), search.body());

    // The start falls one day after the end.
    HttpResponse<String> inverted = program.post("admin/dashboard/SearchCheckListLegalMecanico.html",
        "idFrameCheckListMecanicoInicioYear", "2032", "idFrameCheckListMecanicoInicioMonth", "11", "idFrameCheckListMecanicoInicioDay", "22",
        "idFrameCheckListMecanicoFinYear", "2032", "idFrameCheckListMecanicoFinMonth", "11", "idFrameCheckListMecanicoFinDay", "21");

    assertTrue(inverted.body().contains("La fecha de Inicio no puede ser mayor"), inverted.body());
  }
}
