/*
 * Checks that the coaching mail content page shows one stored mail of an executive, with its
 * embedded image inlined as a base64 data URI and its script left out. The test links an executive
 * to a dealer, a database and a server pool in sicopbdc, and gives it a mail account on a mail
 * server. It then creates copies of the Correos and CorreosImagenes tables named after the run's
 * key, fills them, signs in and fetches the page. Both copies are dropped right after the request
 * and before any assertion runs.
 */
package com.caldedex.web.pages.coaching.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * The content of an executive's mail in coaching (coaching/email/contentemail.html): read from the executive's mailbox table on its mail
 * server's pool, its embedded images taken from the executive's image table.
 */
class ContentEmailTest
{
  @Test
  void mailContentOfTheExecutiveIsShown() throws Exception
  {
    Program program = new Program();
    // The key is the prefix plus the nanosecond clock modulo 1,000,000, so it has at most six
    // digits; 123456789 ns gives T21M456789. Every row id below is this key plus a letter, so each
    // run's rows and tables get their own names.
    String id = "T21M" + (System.nanoTime() % 1000000);
    String bdc = "sicopbdc.";

    Program.sql("Insert Into " + bdc + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, IdDistribuidor) Values (?, 'Correo', ?, 'Coach', ?)", id, id, id + "D");
    Program.sql("Insert Into " + bdc + "Distribuidores (IdDistribuidor, Nombre, IdBaseDeDatos) Values (?, 'Agencia', ?)", id + "D", id + "B");
    // This database row names sicop_distribuidor_demo, the schema where the per-run mail tables
    // are created below.
    Program.sql("Insert Into " + bdc + "BasesDeDatos (IdBaseDeDatos, IdServidor, Nombre) Values (?, ?, 'sicop_distribuidor_demo')", id + "B", id + "S");
    Program.sql("Insert Into " + bdc + "servidores (IdServidor, PoolDeConexion) Values (?, 'sicopbdc')", id + "S");
    Program.sql("Insert Into " + bdc + "servidorescorreo (IdServidorCorreo, Pool) Values (?, 'sicopbdc')", id + "M");
    Program.sql("Insert Into " + bdc + "cuentasdecorreo (IdCuentaCorreo, IdUsuario, IdServidorCorreo, eMail) Values (?, ?, ?, 'coach@prueba.mx')", id + "C", id, id + "M");
    // The backticks quote a table name that contains the key, such as CorreosT21M456789; Like
    // copies the demo table's columns.
    Program.sql("Create Table sicop_distribuidor_demo.`Correos" + id + "` Like sicop_distribuidor_demo.Correos");
    Program.sql("Create Table sicop_distribuidor_demo.`CorreosImagenes" + id + "` Like sicop_distribuidor_demo.CorreosImagenes");
    // The content's img src names the image by the mail id and image number 1, which matches the
    // image row inserted next; the script tag is there so the page can be checked to leave it out.
    Program.sql("Insert Into sicop_distribuidor_demo.`Correos" + id + "` (IdCorreo, Contenido, Leido, Bandeja) Values (?, ?, 1, 0)", id + "1",
        "Cotizacion enviada " + id + " <img src=\"/email/image-" + id + "1-1.png\"><script>registrarVisita();</script>");
    Program.sql("Insert Into sicop_distribuidor_demo.`CorreosImagenes" + id + "` (IdCorreo, Imagen, Contenido) Values (?, '1', 'iVBORw0K')", id + "1");
    // A second mail in the same table is expected to be absent, which shows that only the
    // requested IdCorreo is rendered.
    Program.sql("Insert Into sicop_distribuidor_demo.`Correos" + id + "` (IdCorreo, Contenido, Leido, Bandeja) Values (?, 'Otro correo', 1, 0)", id + "2");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.get("coaching/email/contentemail.html?IdEjecutivo=" + id + "&IdCorreo=" + id + "1");

    // Dropping the tables before asserting removes them even when an assertion fails.
    Program.sql("Drop Table sicop_distribuidor_demo.`Correos" + id + "`, sicop_distribuidor_demo.`CorreosImagenes" + id + "`");
    assertEquals(200, page.statusCode());
    assertTrue(page.body().contains("PlantillaEmail"), page.body());
    assertTrue(page.body().contains("Cotizacion enviada " + id), page.body());
    assertTrue(page.body().contains("data:image/png;base64,iVBORw0K"), page.body());
    assertFalse(page.body().contains("Otro correo"), page.body());
    assertFalse(page.body().contains("registrarVisita"), page.body());
  }
}
