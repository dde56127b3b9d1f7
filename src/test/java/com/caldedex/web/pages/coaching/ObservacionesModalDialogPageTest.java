/*
 * Drives the coaching wizard over HTTP as a copied user whose session data has AplicarCoaching
 * set. The first test seeds an earlier coaching with a commitment and posts the wizard's step 2
 * forward with CompromisosBool = 1. It expects the commitment flagged as kept in the Coaching row
 * and "(CUMPLIDO)" beside its text in the observations dialog. The second test starts with no
 * coaching, types a commitment in step 2, then posts insert.html and expects the commitment in the
 * observations.
 */
package com.caldedex.web.pages.coaching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The coaching wizard (coaching/state.html) records whether the last coaching's commitment was kept; its observations (observacionesmodaldialog.html) show it. */
class ObservacionesModalDialogPageTest
{
  @Test
  void keptCommitmentIsRecordedAndShown() throws Exception
  {
    Program program = new Program();
    String id = "T70C" + (System.nanoTime() % 100000);
    String db = "sicop_distribuidor_demo.";

    Program.copyUser(id, id + "@caldedex.local");
    Program.sql("Update " + db + "DatosDeSesion Set AplicarCoaching = 1 Where IdEjecutivo = ?", id);
    // The earlier coaching began two days ago and ended yesterday, with status 2, and the copied
    // user is both its executive and its reviewed one.
    Program.sql("Insert Into " + db + "Coaching (IdCoaching, Inicio, Fin, UltimaRevision, CompromisoProspectosDestacados, Status, IdEjecutivo, IdRevisado)"
        + " Values (?, Now() - Interval 2 Day, Now() - Interval 1 Day, Now() - Interval 2 Day, 'Llamar a tres', 2, ?, ?)", id + "C", id, id);
    program.signIn(id + "@caldedex.local", Program.PASSWORD);
    // The wizard opens for the copied user with UltimaRevision=Nunca; its page is the source of
    // every later post.
    String wizard = program.get("coaching/index.html?UltimaRevision=Nunca&IdEjecutivo=" + id + "&Ejecutivo=Coaching").body();

    // Step 2, direction 1 and MainStepFormButton1 move the wizard forward from step 2, and
    // CompromisosBool 1 answers that the commitment was kept.
    program.post("coaching/state.html", Program.form(wizard, "MainStepFormStep", "2", "MainStepFormStepDirection", "1", "RequestControlId", "MainStepFormButton1", "CompromisosBool", "1"));
    assertEquals("1", Program.sql("Select CumplidoCompromisoProspectosDestacados From " + db + "Coaching Where IdCoaching = ?", id + "C"));
    String observaciones = program.get("coaching/observacionesmodaldialog.html?IdEjecutivo=" + id).body();
    assertTrue(observaciones.contains("Llamar a tres") && observaciones.contains("(CUMPLIDO)"), observaciones);
  }

  /** A coaching made and finished in the wizard (index.html, state.html, insert.html) is listed by its observations with its commitment. */
  @Test
  void coachingFinishedInTheWizardIsShown() throws Exception
  {
    Program program = new Program();
    String id = "T70W" + (System.nanoTime() % 100000);

    Program.copyUser(id, id + "@caldedex.local");
    Program.sql("Update sicop_distribuidor_demo.DatosDeSesion Set AplicarCoaching = 1 Where IdEjecutivo = ?", id);
    program.signIn(id + "@caldedex.local", Program.PASSWORD);
    String wizard = program.get("coaching/index.html?UltimaRevision=Nunca&IdEjecutivo=" + id + "&Ejecutivo=Coaching").body();
    program.post("coaching/state.html", Program.form(wizard, "Compromisos", "Llamar a cinco", "MainStepFormStep", "2", "MainStepFormStepDirection", "1", "RequestControlId", "MainStepFormButton1"));
    // The insert posts the wizard's first page again, so the commitment reaches it only through
    // the state posted just before in the same signed-in program.
    program.post("coaching/insert.html", Program.form(wizard));
    String observaciones = program.get("coaching/observacionesmodaldialog.html?IdEjecutivo=" + id).body();
    assertTrue(observaciones.contains("Llamar a cinco"), observaciones);
  }
}
