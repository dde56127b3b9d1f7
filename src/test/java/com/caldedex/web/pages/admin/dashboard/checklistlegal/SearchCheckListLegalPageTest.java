/*
 * Checks the legal checklist search from start to finish against the demo database. It inserts a
 * prospect, a checklist registered on 2026-02-10 and that checklist's valuation at status 3, signs
 * in, and posts two searches over 1–28 February 2026. The modal form, reached through the advanced
 * filters' link, must list the prospect. The gadget's own form, filtering on status 4, must not.
 * Each form takes every date as separate year, month and day fields, and each form uses its own
 * field prefixes.
 */
package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * The legal checklists gadget's search (admin/dashboard/checklistlegal/searchchecklistlegal.html), from the advanced filters
 * (dashboard/valuador/filters.html?chekListLegal=1) or the gadget's own dates and status: the list holds the checklists of the
 * dates, with the valuation's status, and only those of the status chosen.
 */
class SearchCheckListLegalPageTest
{
  @Test
  void checklistsOfTheDatesAndStatusAreListed() throws Exception
  {
    Program program = new Program();
    // The key is a fixed prefix plus the clock's milliseconds modulo 1,000,000, so reruns mostly
    // get new ids.
    String k = "T33L" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, PrimerContacto, Registro) Values (?, ?, '', 'Legal', '', 'DEM001001', Now(), Now())", k, "Nombre" + k);
    // The valuation and checklist ids append V and C to the key. The Registro of 2026-02-10 falls
    // inside the 1–28 February range posted below.
    Program.sql("Insert Into sicop_distribuidor_demo.CheckListLegal (IdChecklistLegal, IdValuacion, IdChecklist, Registro, IdProspecto) Values (?, ?, ?, '2026-02-10 10:00:00', ?)", k, k + "V", k + "C", k);
    // The valuation is tied to the checklist by the same k + "V" id, and its status 3 is what the
    // second search filters against.
    Program.sql("Insert Into sicop_distribuidor_demo.Valuacion (IdValuacion, IdProspecto, IdStatus) Values (?, ?, '3')", k + "V", k);
    program.signIn(Program.USER, Program.PASSWORD);

    String filtros = program.get("dashboard/valuador/filters.html?chekListLegal=1").body();
    assertTrue(filtros.contains("admin/dashboard/checklistlegal/searchchecklistlegal.html?modal=1"), filtros);

    String lista = program.post("admin/dashboard/checklistlegal/searchchecklistlegal.html?modal=1", "InicioValuacionServicioYear", "2026", "InicioValuacionServicioMonth", "2",
        "InicioValuacionServicioDay", "1", "FinValuacionServicioYear", "2026", "FinValuacionServicioMonth", "2", "FinValuacionServicioDay", "28").body();
    // The modal answer must carry hideModalDialog and the seeded prospect's name, with the
    // valuation's status text.
    assertTrue(lista.contains("hideModalDialog") && lista.contains("Nombre" + k) && lista.contains("Valuaciones en Proceso"), lista);

    lista = program.post("admin/dashboard/checklistlegal/searchchecklistlegal.html", "idFrameCheckListLegalInicioYear", "2026", "idFrameCheckListLegalInicioMonth", "2",
        "idFrameCheckListLegalInicioDay", "1", "idFrameCheckListLegalFinYear", "2026", "idFrameCheckListLegalFinMonth", "2", "idFrameCheckListLegalFinDay", "28",
        "IdStatusSearch", "4").body();
    // The dates are the same, but IdStatusSearch 4 differs from the seeded status 3, so the
    // prospect must drop out.
    assertFalse(lista.contains("Nombre" + k), lista);
  }
}
