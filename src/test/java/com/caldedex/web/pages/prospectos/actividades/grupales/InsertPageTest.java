/*
 * Checks the group-activity form: one follow-up posted once is written for each prospect in the
 * signed-in user's advanced-filter results. The test puts two inactive prospects in those results
 * and checks that a past date is refused. It then posts a far-future date and checks that each
 * prospect got exactly that follow-up and was reactivated. Its finally block removes the filter
 * rows.
 */
package com.caldedex.web.pages.prospectos.actividades.grupales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Group activities: one follow-up for every prospect of the user's advanced-filter results (index.html, then the form's insert.html). */
class InsertPageTest
{
  @Test
  void everyProspectOfTheResultsGetsTheFollowUp() throws Exception
  {
    Program program = new Program();
    // Shared by both ids, so they differ only in the A or B letter.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String dealer = "sicop_distribuidor_demo.";
    String[] prospectos = {"T07GA" + suffix, "T07GB" + suffix};

    for (String idProspecto : prospectos)
    {
      // Inactivo 1 lets the test see the insert reactivate the prospect.
      Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Inactivo, Bloqueado) Values (?, 'Eva', 'Grupal', 'DEM001001', Now(), 1, 0)", idProspecto);
      Program.sql("Insert Into " + dealer + "FiltrosAvanzadosResultadosProspectos (IdProspecto, IdUsuario) Values (?, 'DEM001001')", idProspecto);
    }
    program.signIn(Program.USER, Program.PASSWORD);
    try
    {
      // IdProspecto is empty, because the form works on the filter results rather than on one
      // prospect.
      HttpResponse<String> form = program.get("prospectos/actividades/grupales/index.html?IdProspecto=&UrlReturn=A");

      assertEquals(200, form.statusCode());
      // The doubled slash is part of the path the form posts to, matched as written.
      assertTrue(form.body().contains("/prospectos/actividades/grupales//insert.html"), form.body());

      HttpResponse<String> pasada = program.post("prospectos/actividades/grupales//insert.html", "Proceso", "3", "IdTipoActividad", "T07TA", "IdTipoActividadDetalle", "T07TAD",
          "Fecha", "2020-01-15", "Observaciones", "Invitar al evento", "UrlReturn", "A");

      // Same fields as the later post but with a past date; the message is matched only up to its
      // accented word.
      assertTrue(pasada.body().contains("No se puede generar actividades con d"), pasada.body());

      HttpResponse<String> insert = program.post("prospectos/actividades/grupales//insert.html", "Proceso", "3", "IdTipoActividad", "T07TA", "IdTipoActividadDetalle", "T07TAD",
          "Fecha", "2099-01-15", "Observaciones", "Invitar al evento", "UrlReturn", "A");

      assertTrue(insert.body().contains("closeDesktopPage"), insert.body());
      for (String idProspecto : prospectos)
      {
        assertEquals("Invitar al evento", Program.sql("Select Observaciones From " + dealer + "Seguimientos Where IdProspecto = ? And IdTipoActividadDetalle = 'T07TAD' And Programada Like '2099-01-15%'", idProspecto));
        // Exactly one follow-up each, so the refused post wrote nothing.
        assertEquals("1", Program.sql("Select Count(*) From " + dealer + "Seguimientos Where IdProspecto = ?", idProspecto));
        assertEquals("0", Program.sql("Select Inactivo From " + dealer + "Prospectos Where IdProspecto = ?", idProspecto));
      }
    }
    finally
    {
      // Only the filter rows are removed, so a later run's group activity does not reach these
      // prospects; the prospects and follow-ups stay.
      Program.sql("Delete From " + dealer + "FiltrosAvanzadosResultadosProspectos Where IdProspecto In (?, ?)", prospectos[0], prospectos[1]);
    }
  }
}
