/*
 * Checks the credit status flow. A status inserted into sicopdb.statuscredito must be offered by
 * the form. insert.html must write that status to the prospect and log a follow-up of Tipo 'N'
 * whose observations name it, with the seed's credit activity. The prospect's manager page must
 * then link to that follow-up.
 */
package com.caldedex.web.pages.prospectos.status.credito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The credit status of a prospect: the form offers the statuses (index.html), insert.html stores the chosen one and logs a follow-up naming it, of
 * the credit's activity, which the prospect's page lists. */
class InsertPageTest
{
  @Test
  void creditStatusIsStoredAndAFollowUpNamesIt() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T07K" + suffix;
    // The prospect and the status share one suffixed id; they sit in different tables.
    String idStatusCredito = "T07K" + suffix;

    Program.sql("Insert Into sicopdb.statuscredito (IdStatusCredito, StatusDeCredito) Values (?, ?)", idStatusCredito, "Aprobado " + suffix);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Credito', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/status/credito/index.html?IdProspecto=" + idProspecto + "&IdSeguimiento=&UrlReturn=A");

    assertEquals(200, form.statusCode());
    // The option must carry the status id as its value and the status name as its text.
    assertTrue(form.body().contains("<option value=\"" + idStatusCredito + "\">Aprobado " + suffix + "</option>"), form.body());

    // The posted field is spelled idStatusCredito, in lower camel case; the remaining fields come
    // from the form itself.
    HttpResponse<String> insert = program.post("prospectos/status/credito/insert.html", Program.form(form.body(), "IdProspecto", idProspecto, "idStatusCredito", idStatusCredito, "UrlReturn", "A"));

    assertTrue(insert.body().contains("closeDesktopPage"), insert.body());
    assertEquals(idStatusCredito, Program.sql("Select IdStatusCredito From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
    // The observations are a fixed prefix followed by the status name, so a renamed status changes
    // this text.
    assertEquals("El status de credito del prospecto es: Aprobado " + suffix,
        Program.sql("Select Observaciones From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And IdPropietario = 'DEM001001' And Tipo = 'N'", idProspecto));
    // Its activity is the seed's Seguimiento/TipoActividadCredito and TipoActividadDetalleCredito, and the prospect's page lists it.
    assertEquals("DEMTA00001 DEMTAD0001", Program.sql("Select Concat(IdTipoActividad, ' ', IdTipoActividadDetalle) From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ?", idProspecto));
    HttpResponse<String> page = program.get("prospectos/manager/index.html?IdProspecto=" + idProspecto);
    assertEquals(200, page.statusCode(), page.body());
    // The prospect has only this one follow-up, so the query returns its id, and the page must
    // link to it through IdSeguimiento.
    assertTrue(page.body().contains("IdSeguimiento=" + Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ?", idProspecto)), page.body());
  }
}
