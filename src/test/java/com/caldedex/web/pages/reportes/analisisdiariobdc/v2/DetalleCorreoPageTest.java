/*
 * Creates the account's Correos and CorreosImagenes tables with the DEM001001 suffix when they are
 * missing, and stores a received mail whose HTML holds a paragraph and a script. It then opens the
 * mail through detallecorreo.html and checks that the paragraph is shown and the script's call is
 * not.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** A prospect's mail opened from the daily BDC analysis (analisis/diario/bdc/detallecorreo.html): the account's mail in the editor, without what runs in the page. */
class DetalleCorreoPageTest
{
  @Test
  void receivedMailIsShownWithoutItsScript() throws Exception
  {
    Program program = new Program();
    // The id ends in up to six digits of System.nanoTime, so each run inserts a new IdCorreo
    // without clearing the ones of earlier runs.
    String id = "H2B" + System.nanoTime() % 1000000, db = "sicop_distribuidor_demo.";

    for (String table : new String[] { "Correos", "CorreosImagenes" })
      Program.sql("Create Table If Not Exists " + db + table + "DEM001001 Like " + db + table);
    Program.sql("Insert Into " + db + "CorreosDEM001001 (IdCorreo, Contenido, Asunto, Leido, Bandeja, Registro) Values (?, ?, 'Promocion H2', 0, 0, Now())",
        id, "<html><head></head><body><p>Promocion de junio</p><script>registrarVisita();</script></body></html>");
    program.signIn(Program.USER, Program.PASSWORD);

    String detail = program.get("analisis/diario/bdc/detallecorreo.html?idCuentaCorreo=DEM001CC1&idCorreo=" + id + "&IdProspecto=H2P").body();

    assertTrue(detail.contains("<p>Promocion de junio</p>"), detail);
    assertFalse(detail.contains("registrarVisita"), detail);
  }
}
