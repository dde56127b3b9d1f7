/*
 * Drives the mail manager's tag pages and inbox counts over HTTP through Program, and checks the
 * results directly in the database with Program.sql. The first test adds a tag by posting to
 * inserttag.html, finds the key the insert produced, sees it in the listing, then renames and
 * recolours it through updatetag.html. The second test builds a throwaway user with its own copies
 * of the mail tables. That user gets two unread inbox mails, and only one of them is tagged. The
 * test then checks the folder counts and a prospect-filtered search. Each test opens its own
 * Program session and signs in before requesting pages.
 */
package com.caldedex.web.pages.gmail.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Mail classification tags: a tag is added (addtag.html, inserttag.html), listed (indextag.html) and renamed (updatetag.html). */
class EtiquetasCorreoTest
{
  @Test
  void tagIsAddedListedAndRenamed() throws Exception
  {
    Program program = new Program();

    // Clearing every 'T16 ' row first keeps leftovers from an earlier failed run from breaking the
    // single-row count checked after the rename.
    Program.sql("Delete From sicopbdc.EtiquetasEjecutivos Where Nombre Like 'T16 %'");
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("email/manager/addtag.html").body();
    // The add form must reference inserttag.html, the address the test posts to next.
    assertTrue(form.contains("inserttag.html"), form);
    String inserted = program.post("email/manager/inserttag.html", "Nombre", "T16 Clientes", "Color", "FF0000").body();
    // The insert's response body serves only as the failure message; the real check is the Color
    // stored for the new name.
    assertEquals("FF0000", Program.sql("Select Color From sicopbdc.EtiquetasEjecutivos Where Nombre = 'T16 Clientes'"), inserted);
    // The insert chooses the key, so it is read back by name for the listing and update steps.
    String id = Program.sql("Select IdEtiqueta From sicopbdc.EtiquetasEjecutivos Where Nombre = 'T16 Clientes'");
    assertNotNull(id);

    String index = program.get("email/manager/indextag.html").body();
    assertTrue(index.contains(id) && index.contains("T16 Clientes"), index);

    // The key travels as IdEtiquetaEjecutivo although the column is IdEtiqueta. The update's
    // response is not checked, only the rows it leaves.
    program.post("email/manager/updatetag.html", "IdEtiquetaEjecutivo", id, "Nombre", "T16 Proveedores", "Color", "0000FF");
    // One row means the rename changed the existing tag instead of adding a second one.
    assertEquals("1", Program.sql("Select Count(*) From sicopbdc.EtiquetasEjecutivos Where Nombre Like 'T16 %'"));
    assertEquals("T16 Proveedores", Program.sql("Select Nombre From sicopbdc.EtiquetasEjecutivos Where IdEtiqueta = ?", id));
    assertEquals("0000FF", Program.sql("Select Color From sicopbdc.EtiquetasEjecutivos Where IdEtiqueta = ?", id));
  }

  @Test
  void unreadCountsLeaveOutLabelledMail() throws Exception
  {
    Program program = new Program();
    // The current time modulo 100000 keeps the id between H3E0 and H3E99999, so millis ending in
    // 1234567 give H3E34567. That id names the user, its account and the suffix of every table
    // copy.
    String id = "H3E" + System.currentTimeMillis() % 100000, db = "sicop_distribuidor_demo.";

    Program.copyUser(id, id + "@caldedex.local");
    // Insert Ignore leaves an existing H3SRV row in place, so a rerun does not fail on the
    // duplicate key.
    Program.sql("Insert Ignore Into sicopbdc.servidorescorreo (IdServidorCorreo, Pool) Values ('H3SRV', 'sicopbdc')");
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, IdServidorCorreo, Activo) Values (?, ?, 'H3 Cuenta', 'h3e@ejemplo.mx', 'H3SRV', 1)", id, id);
    // Each copy is named after its base table plus the id, for example Correos plus H3E34567.
    // Create Table Like gives it the base table's columns and indexes, so the inserts below can
    // use the same column lists.
    for (String table : new String[] { "Correos", "CorreosDirecciones", "CorreosEtiquetas", "CorreosProspectos" })
      Program.sql("Create Table " + db + table + id + " Like " + db + table);
    for (String mail : new String[] { "1", "2" })
    {
      // Both mails are unread (Leido 0) in tray 0, the same tray the filter form is requested for
      // below.
      Program.sql("Insert Into " + db + "Correos" + id + " (IdCorreo, Asunto, Leido, Bandeja, IdCuentaCorreo) Values (?, 'Pregunta', 0, 0, ?)", mail, id);
      Program.sql("Insert Into " + db + "CorreosDirecciones" + id + " (IdCorreo, eMail, Tipo) Values (?, 'cliente.h3@ejemplo.mx', 0)", mail);
    }
    // Only mail 2 is tagged, so one of the two unread mails is untagged.
    Program.sql("Insert Into " + db + "CorreosEtiquetas" + id + " (IdCorreo, IdEtiqueta) Values ('2', 'TAG0000001')");
    program.signIn(id + "@caldedex.local", Program.PASSWORD);

    String content = program.get("email/manager/content.html").body();
    // Entrada counts both mails, while No Leidos counts 1 of the two unread mails, leaving out the
    // tagged one.
    assertTrue(content.contains("Entrada (2)") && content.contains("No Leidos (1)") && content.contains("Identificado (1)"), content);
    String filtros = program.get("email/manager/searchfilters.html?eMailBandeja=0").body();
    // Program.form fills the filter form's controls and overrides ProspectoText. A prospect text
    // that matches nobody must keep the sender's address out of a list that still renders its
    // folder markup.
    String list = program.post("email/manager/search.html?boton=filter", Program.form(filtros, "ProspectoText", "Nadie Conocido")).body();
    assertTrue(list.contains("MaineMailFolderList") && !list.contains("cliente.h3@ejemplo.mx"), list);
  }
}
