/*
 * Shows the page for a follow-up to fulfil, built from rows inserted directly: an executive as
 * owner, a prospect, an activity detail in the brand database and a pending follow-up. Its
 * labelled values are then checked in the page text with its tags stripped out.
 */
package com.caldedex.web.pages.seguimientos.nuevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The follow-up to fulfil (seguimientos/nuevo/index.html): its commitment date, attempts, owner and observations beside the prospect's data. */
class NuevoTest
{
  @Test
  void showsThePendingFollowUpOfTheProspect() throws Exception
  {
    Program program = new Program();
    // The id forms every key, with a P, D or S suffix for the prospect, detail and follow-up,
    // while the executive keeps the bare id.
    String id = "T21N" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // The executive's key is the same id that the prospect and follow-up name as owner, so the
    // page can show it as Responsable.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Responsable', ?, 'Nuevo', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, Materno, IdPropietario, PrimerContacto, Registro) Values (?, 'Nora', ?, 'Cumplir', ?, Now(), Now())", id + "P", id, id);
    // The activity detail lives in the brand database, not the dealer one.
    Program.sql("Insert Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre) Values (?, ?)", id + "D", "Llamada de seguimiento " + id);
    // A date in 2031 keeps the follow-up in the future, and Cumplida 1900 leaves it pending;
    // Evaluacion 2 is what the attempts check reads.
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdTipoActividadDetalle, Programada, Cumplida, Evaluacion, Observaciones) "
        + "Values (?, ?, ?, ?, '2031-03-04 10:30:00', '1900-01-01 00:00:00', 2, ?)", id + "S", id + "P", id, id + "D", "Llamar por la tarde " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.get("seguimientos/nuevo/index.html?IdProspecto=" + id + "P&IdSeguimiento=" + id + "S");

    assertEquals(200, page.statusCode());
    // Each tag turns into a pipe and runs of pipes collapse, so label and value read as "Label:|
    // value|".
    String text = page.body().replaceAll("<[^>]*>", "|").replaceAll("\\|+", "|");
    assertTrue(text.contains("Seg. Detalle:| Llamada de seguimiento " + id + "|"), text);
    // The stored 2031-03-04 10:30:00 is shown day first as 04/03/2031 10:30.
    assertTrue(text.contains("Fecha Compromiso:| 04/03/2031 10:30|"), text);
    // The page shows one more than the stored Evaluacion: 2 stored, 3 shown.
    assertTrue(text.contains("No. de intentos:| 3|"), text);
    assertTrue(text.contains("Responsable:| Responsable " + id + " Nuevo|"), text);
    assertTrue(text.contains("Observaciones Del Seguimiento:| Llamar por la tarde " + id + "|"), text);
    // The double space stands where the middle name would go, which the insert leaves unset.
    assertTrue(text.contains("Nombre Completo:| Nora  " + id + " Cumplir|"), text);
  }
}
