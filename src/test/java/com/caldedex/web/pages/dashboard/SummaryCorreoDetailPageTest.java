/*
 * Stores one mail in the user's own mail tables, then checks that the summary page shows its
 * paragraph and sender while leaving out the script inside it.
 */
package com.caldedex.web.pages.dashboard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The dashboard's preview of one of the user's mails (dashboard/summary/correo.html): its sender and its content, without what runs in the page. */
class SummaryCorreoDetailPageTest
{
  @Test
  void receivedMailIsShownWithoutItsScript() throws Exception
  {
    Program program = new Program();
    String id = "H2D" + System.nanoTime() % 1000000, db = "sicop_distribuidor_demo.";

    // Mail tables are per user, named by appending the user id DEM001001, and are created from the
    // shared tables' layout when they are missing.
    for (String table : new String[] { "Correos", "CorreosDirecciones", "CorreosImagenes" })
      Program.sql("Create Table If Not Exists " + db + table + "DEM001001 Like " + db + table);
    Program.sql("Insert Into " + db + "CorreosDEM001001 (IdCorreo, Contenido, Asunto, Leido, Bandeja, Registro) Values (?, ?, 'Promocion H2', 0, 0, Now())",
        id, "<html><head></head><body><p>Promocion de junio</p><script>registrarVisita();</script></body></html>");
    Program.sql("Insert Into " + db + "CorreosDireccionesDEM001001 (IdCorreo, eMail, Tipo, Contacto) Values (?, 'ana.h2@ejemplo.mx', 0, 'Ana')", id);
    program.signIn(Program.USER, Program.PASSWORD);

    String summary = program.get("dashboard/summary/correo.html?IdCorreo=" + id + "&Fecha=2026-06-01").body();

    assertTrue(summary.contains("<p>Promocion de junio</p>"), summary);
    assertTrue(summary.contains(">Ana<"), summary);
    // The script's function name must be gone from the preview, while the paragraph around it
    // remains.
    assertFalse(summary.contains("registrarVisita"), summary);
  }
}
