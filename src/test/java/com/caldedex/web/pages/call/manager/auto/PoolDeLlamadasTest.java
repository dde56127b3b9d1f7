/*
 * Seeds a prospect of the demo executive whose follow-up is pending and not successful, plus a
 * telephony log entry one minute old. It then posts the pool's verify page with no current
 * prospect. The response must point at the pool page for this prospect, and the pool row must be
 * of type 2. Opening the pool page on that prospect must then show its name and key.
 */
package com.caldedex.web.pages.call.manager.auto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Call pool: verify.html fills the user's pool with the prospects whose calls went unanswered and opens the pool (index.html) on the last one. */
class PoolDeLlamadasTest
{
  @Test
  void unansweredProspectIsPooledAndShown() throws Exception
  {
    Program program = new Program();
    String id = "ZZT10POOL"; // sorts last among the user's prospects, so it gets the pool's top index
    String db = "sicop_distribuidor_demo.";

    // The log entry, the follow-up and the prospect all share one key, and they are cleared before
    // reseeding so every run starts alike.
    Program.sql("Delete From " + db + "bitacoradetelefonia Where IdBitacora = ?", id);
    Program.sql("Delete From " + db + "Seguimientos Where IdSeguimiento = ?", id);
    Program.sql("Delete From " + db + "Prospectos Where IdProspecto = ?", id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Registro) Values (?, 'Pool', 'Diez', 'DEM001001', Now(), Now())", id);
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Exitosa) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00', 0)", id, id);
    // The log entry has Tipo 1 and started a minute before the verify call below.
    Program.sql("Insert Into " + db + "bitacoradetelefonia (IdBitacora, IdEjecutivo, Inicio, Tipo, IdProspecto) Values (?, 'DEM001001', Now() - Interval 1 Minute, 1, ?)", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> verify = program.post("call/manager/auto/verify.html", "idProspectoActual", "");

    assertEquals(200, verify.statusCode());
    assertTrue(verify.body().contains("call/manager/auto/index.html?IdProspecto=" + id), verify.body());
    assertEquals("2", Program.sql("Select tipo From " + db + "prospectospoolllamadas Where Idejecutivo = 'DEM001001' And IdProspecto = ?", id));

    // The query carries the index, total and assignment type of a one-prospect pool of type 2.
    HttpResponse<String> pool = program.get("call/manager/auto/index.html?IdProspecto=" + id + "&indexProspecto=1&totalNC=1&tipoAsignacion=2");

    assertEquals(200, pool.statusCode());
    // The heading joins Nombre, Paterno and the key in parentheses.
    assertTrue(pool.body().contains("Pool Diez (" + id + ")"), pool.body());
  }
}
