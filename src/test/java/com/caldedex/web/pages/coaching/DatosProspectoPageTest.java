/*
 * Copies a user, grants it the 'Reasignar Indivual' restriction on Prospectos, and seeds an
 * executive and a prospect owned by that user with a closing type. Signed in as the copy, the
 * prospect data page must list the new executive and carry the reassign form. Posting that form
 * with the executive chosen must record the previous owner in IdReasignadoDe, set the new owner
 * and leave the closing type as it was.
 */
package com.caldedex.web.pages.coaching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Coaching's prospect data (dashboard/datosprospecto.html) with the grant to reassign: Reasignar (dashboard/reassing.html) hands the prospect to the executive chosen. */
class DatosProspectoPageTest
{
  @Test
  void reassignmentTakesTheExecutiveChosen() throws Exception
  {
    Program program = new Program();
    String id = "T70R" + (System.nanoTime() % 100000);
    String db = "sicop_distribuidor_demo.";

    Program.copyUser(id, id + "@caldedex.local");
    // The restriction id is fixed, so Not Exists keeps a single row for it across runs.
    Program.sql("Insert Into " + db + "Restricciones (IdRestriccion, Aplicacion, Accion) Select 'T70REASIG', 'Prospectos', 'Reasignar Indivual' From Dual"
        + " Where Not Exists (Select 1 From " + db + "Restricciones Where IdRestriccion = 'T70REASIG')");
    Program.sql("Insert Into " + db + "RestriccionesUsuarios (IdRestriccion, IdUsuario, Conceder) Values ('T70REASIG', ?, '1')", id);
    // Insert Ignore does the same for the fixed closing type 'T70CAL'.
    Program.sql("Insert Ignore Into sicop_marca_demo.TipoDeCierre (IdTipoDeCierre, Nombre, Seleccionable) Values ('T70CAL', 'Caliente T70', 1)");
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo) Values (?, 'Nuevo', ?, 1)", id + "E", id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdTipoDeCierre, PrimerContacto) Values (?, 'Rosa', 'Reasignada', ?, 'T70CAL', Now())", id + "P", id);
    Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdProceso, Activo, IdTipoDeCierre, Registro) Values (?, ?, 1, 'T70CAL', Now())", id + "P", id + "N");
    program.signIn(id + "@caldedex.local", Program.PASSWORD);
    String form = program.get("dashboard/datosprospecto.html?IdProspecto=" + id + "P").body();
    // The executive appears as "Nuevo" followed by the id, his Paterno.
    assertTrue(form.contains("Nuevo " + id) && form.contains("/dashboard/reassing.html"), form);

    program.post("dashboard/reassing.html", Program.form(form, "IdPropietario", id + "E"));
    // Expected id|idE|T70CAL: old owner, new owner, unchanged closing type.
    assertEquals(id + "|" + id + "E|T70CAL", Program.sql("Select Concat_Ws('|', IdReasignadoDe, IdPropietario, IdTipoDeCierre) From " + db + "Prospectos Where IdProspecto = ?", id + "P"));
  }
}
