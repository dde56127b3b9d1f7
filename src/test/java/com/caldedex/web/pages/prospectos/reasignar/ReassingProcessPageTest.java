/*
 * Checks that reassigning a prospect moves both the prospect and its open follow-up to the chosen
 * executive. The test seeds a target executive, a prospect owned by DEM001001 and one follow-up of
 * that prospect. It then signs in, loads the reassignment form, posts it, and reads the rows back
 * with SQL.
 */
package com.caldedex.web.pages.prospectos.reasignar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Reassigning a prospect to another executive (reassingprocess.html, posted by the reassignment form). */
class ReassingProcessPageTest
{
  @Test
  void prospectAndItsOpenFollowUpGoToTheChosenExecutive() throws Exception
  {
    Program program = new Program();
    // The last six digits of the clock keep ids apart between runs on the same database; a clock
    // ending in 123456 gives "T05R123456" and "T05S123456".
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T05R" + suffix;
    String idSeguimiento = "T05S" + suffix;

    // Insert Ignore lets this fixed executive id be inserted again on later runs without a
    // duplicate-key failure.
    Program.sql("Insert Ignore Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo) Values ('T05EJ2', 'Luis', 'Destino', 1)");
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Prueba', 'DEM001001', Now())", idProspecto);
    // This is the open follow-up whose owner must change with the prospect's, so it starts with
    // the same owner, DEM001001.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')",
        idSeguimiento, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/reasignar/index.html?IdProspecto=" + idProspecto);

    assertEquals(200, form.statusCode());
    // The form must carry the ColumnsReasignar control, because the post below sends the target
    // executive under that name.
    assertTrue(form.body().contains("ColumnsReasignar"), form.body());

    HttpResponse<String> process = program.post("prospectos/reasignar/reassingprocess.html", "IdProspecto", idProspecto, "ColumnsReasignar", "T05EJ2");

    assertTrue(process.body().contains("prospectos/manager/index.html"), process.body());
    assertEquals("T05EJ2", Program.sql("Select IdPropietario From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
    // IdReasignadoDe must keep the previous owner after IdPropietario has changed.
    assertEquals("DEM001001", Program.sql("Select IdReasignadoDe From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
    assertEquals("T05EJ2", Program.sql("Select IdPropietario From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento));
  }
}
