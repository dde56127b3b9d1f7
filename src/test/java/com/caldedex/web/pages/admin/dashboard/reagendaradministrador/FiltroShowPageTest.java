/*
 * Seeds a prospect with a follow-up and a day visit on 2031-06-06 under executive DEM001001. It
 * first makes sure the visits activity type and the N visit status exist. It then tests the
 * administrator's rescheduling filter and its survey redirect. The filter must list the prospect
 * for its executive, and leave it out for an unknown executive and for filters 2 and 0. The
 * redirect must point to the call guide for the prospect and survey.
 */
package com.caldedex.web.pages.admin.dashboard.reagendaradministrador;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * The workspace's rescheduling gadget (its Dashboard tab, shown where Habilitar/Dashboard is on): "Aplicar Filtro" (filtroshow.html) lists the visits of the dates and executive chosen,
 * and "Aplicar Encuesta" (redirect.html) opens the call guide's survey of the prospect selected.
 */
class FiltroShowPageTest
{
  @Test
  void visitsOfTheDatesAreListedAndTheSurveyOpened() throws Exception
  {
    Program program = new Program();
    String k = "T33R" + System.currentTimeMillis() % 1000000;
    String db = "sicop_distribuidor_demo.";

    // When the setting query returns null, the test adds a quoted activity id, so the page and the
    // seeded follow-up share one type.
    if (Program.sql("Select Valor From " + db + "Configuracion Where Proceso = 'Visitas' And Variable = 'TipoActividad'") == null)
      Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('Visitas', 'TipoActividad', '''T33VISITA''')");
    // The setting can be a comma list of quoted ids. Only the first item is used, stripped of
    // quotes and spaces; for example 'A','B' gives A.
    String tipoActividad = Program.sql("Select Valor From " + db + "Configuracion Where Proceso = 'Visitas' And Variable = 'TipoActividad'").split(",")[0].replace("'", "").trim();
    // The N status is added only when none exists, since the visit below is stored with status N.
    if (Program.sql("Select Count(*) From sicop_marca_demo.statusprospectosvisitas Where Status = 'N'").equals("0"))
      Program.sql("Insert Into sicop_marca_demo.statusprospectosvisitas (Status, Nombre, Descripcion, Activo) Values ('N', 'No llego', 'No llego', '1')");
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, PrimerContacto, Registro) Values (?, ?, '', 'Reagenda', '', 'DEM001001', Now(), Now())", k, "Nombre" + k);
    // The follow-up is still open (Cumplida is 1900-01-01) and scheduled at the visit's time, with
    // the activity type read above.
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdTipoActividad, Programada, Cumplida) Values (?, ?, 'DEM001001', ?, '2031-06-06 10:00:00', '1900-01-01 00:00:00')", k + "S", k, tipoActividad);
    Program.sql("Insert Into " + db + "ProspectosVisitasDelDia (IdSeguimiento, IdProspecto, IdEjecutivo, Programada, Status) Values (?, ?, 'DEM001001', '2031-06-06 10:00:00', 'N')", k + "S", k);
    program.signIn(Program.USER, Program.PASSWORD);

    // The dates travel in the query string, and Filtro and IdEjecutivo travel in the form body.
    // All six date fields name the single day of the seeded visit.
    String fechas = "InicioSYear=2031&InicioSMonth=6&InicioSDay=6&FinSYear=2031&FinSMonth=6&FinSDay=6";
    String lista = program.post("admin/dashboard/reagendar/administrador/filtroshow.html?" + fechas, "Filtro", "-1", "IdEjecutivo", "DEM001001").body();
    assertTrue(lista.contains("idFrameReagendarAdministradorFrameDisplay") && lista.contains("Nombre" + k), lista);
    // An executive id with no visits must leave the prospect out of the list.
    assertFalse(program.post("admin/dashboard/reagendar/administrador/filtroshow.html?" + fechas, "Filtro", "-1", "IdEjecutivo", "T33NADIE").body().contains("Nombre" + k));
    // Its visit is rated (no llegó) and it has one no-show at most: neither SIN CALIFICAR (2) nor 2 MAS NO SHOW (0) lists it.
    for (String filtro : new String[] { "2", "0" })
      assertFalse(program.post("admin/dashboard/reagendar/administrador/filtroshow.html?" + fechas, "Filtro", filtro, "IdEjecutivo", "DEM001001").body().contains("Nombre" + k), filtro);

    // The answer must hold the call guide's URL with the survey, the prospect and Reagendar=1.
    String encuesta = program.post("admin/dashboard/reagendar/administrador/redirect.html", "IdProspecto", k, "Prospecto", "Nombre" + k, "IdEncuesta", "T33E").body();
    assertTrue(encuesta.contains("dashboard/sesiones/guias/bdc.html?IdEncuesta=T33E&IdProspecto=" + k + "&Reagendar=1"), encuesta);
  }
}
