/*
 * Seeds an executive's telephony row directly in sicopbdc, loads the extension form, and posts to
 * its update address, reading the stored columns back. The two posts must run in order: the first
 * sets Extension to 4321 and Sigueme to 1, and the second omits Sigueme.
 */
package com.caldedex.web.pages.change.exten.ejecutivo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The BDC monitor's extension form of an executive (change/exten/ejecutivo/index.html) saves the extension and the follow-me flag. */
class UpdatePageTest
{
  @Test
  void extensionAndFollowMeAreStored() throws Exception
  {
    Program program = new Program();
    String id = "T33X" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicopbdc.EjecutivosTelefonia (IdEjecutivo, Extension, Sigueme) Values (?, '100', 0)", id);
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("change/exten/ejecutivo/index.html?IdEjecutivoExt=" + id).body();
    // The form's update address carries the same IdEjecutivoExt, and one value attribute holds the
    // key in single quotes.
    assertTrue(form.contains("change/exten/ejecutivo/update.html?IdEjecutivoExt=" + id) && form.contains("value='" + id + "'"), form);

    String saved = program.post("change/exten/ejecutivo/update.html?IdEjecutivoExt=" + id, "IdEjecutivo", id, "Extension", "4321", "Sigueme", "1").body();
    // A successful save is expected to answer with text containing hideModalDialog, not a message.
    assertTrue(saved.contains("hideModalDialog"), saved);
    assertEquals("4321", Program.sql("Select Extension From sicopbdc.EjecutivosTelefonia Where IdEjecutivo = ?", id));
    assertEquals("1", Program.sql("Select Sigueme From sicopbdc.EjecutivosTelefonia Where IdEjecutivo = ?", id));

    // With Sigueme left out of the post, the stored flag is expected to become 0.
    program.post("change/exten/ejecutivo/update.html?IdEjecutivoExt=" + id, "IdEjecutivo", id, "Extension", "4321");
    assertEquals("0", Program.sql("Select Sigueme From sicopbdc.EjecutivosTelefonia Where IdEjecutivo = ?", id));
  }
}
