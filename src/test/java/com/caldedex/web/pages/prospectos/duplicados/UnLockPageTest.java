/*
 * Seeds prospects with Program.sql, signs in, drives the duplicates pages, then re-reads the
 * tables to check what each page changed. Every key is a short prefix plus a clock remainder, so
 * repeated runs add fresh rows instead of hitting ones left by earlier runs. The first two tests
 * post to the unlock and join pages through Program; the join test first loads the pair's page and
 * takes its URL and fields from it. The third works in an HtmlUnit Browser, typing into the
 * look-up and clicking a result row before reading the filled cells.
 */
package com.caldedex.web.pages.prospectos.duplicados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** Duplicates: undoing the link of two prospects (unlock.html) frees both and sends the user back to the prospects; joining them (Unir) removes the merged-away prospect's message; a second prospect chosen in the look-up fills its data. */
class UnLockPageTest
{
  @Test
  void unlockRemovesTheLinkAndTheMark() throws Exception
  {
    Program program = new Program();
    // The remainder has at most six digits, so millis ending in 123456 give T06U123456. The
    // prefixes differ, so uno and dos stay distinct even when both calls fall in the same
    // millisecond.
    String uno = "T06U" + System.currentTimeMillis() % 1000000;
    String dos = "T06V" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Duplicado) Values (?, 'Ana', 'Uno', 'DEM001001', Now(), 1)", uno);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Duplicado) Values (?, 'Ana', 'Dos', 'DEM001001', Now(), 1)", dos);
    Program.sql("Insert Into sicop_distribuidor_demo.prospectosduplicadosids (IdProspecto, IdProspectoDuplicado) Values (?, ?)", uno, dos);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> answer = program.post("prospectos/duplicados/unlock.html", "IdPrimerProspecto", uno, "IdProspectoSegundo", dos);

    assertEquals(200, answer.statusCode());
    assertTrue(answer.body().contains("prospectos/manager/index.html"), answer.body());
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.prospectosduplicadosids Where IdProspecto = ? Or IdProspectoDuplicado = ?", uno, uno));
    assertEquals("0", Program.sql("Select Duplicado From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", uno));
    assertEquals("0", Program.sql("Select Duplicado From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", dos));
  }

  /** Unir (linkprospects.html, the pair's page's button) posts the page's controls; the merged-away prospect's latest message (Mensajes.Referencia its follow-up) is deleted. */
  @Test
  void joiningDeletesTheMergedAwayProspectsMessage() throws Exception
  {
    Program program = new Program();
    // %06d pads the remainder: 42 becomes 000042. Both keys share one six-digit suffix, and the
    // Celular, 5561 plus that suffix, is always ten digits.
    String numero = String.format("%06d", System.currentTimeMillis() % 1000000);
    String uno = "T61U" + numero;
    String dos = "T61V" + numero;

    // Both prospects share one Celular. Uno has a fixed early Registro and dos has Now(), so dos
    // is the newer one, and it is the one given the follow-up and the message below.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro, Duplicado) Values (?, 'Ana', 'Uno', ?, 'DEM001001', Now(), '2026-01-01', 1)", uno, "5561" + numero);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro, Duplicado) Values (?, 'Ana', 'Dos', ?, 'DEM001001', Now(), Now(), 1)", dos, "5561" + numero);
    Program.sql("Insert Into sicop_distribuidor_demo.prospectosduplicadosids (IdProspecto, IdProspectoDuplicado) Values (?, ?)", uno, dos);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01')", dos, dos);
    // the owner's system message about that follow-up, as Prospectos.generarMensaje leaves it
    Program.sql("Insert Into sicop_distribuidor_demo.Mensajes (IdMensaje, Titulo, Tipo, Referencia, IdGenerado) Values (?, 'Mensaje de sistema', 'S', ?, 'DEM001001')", dos, dos);
    program.signIn(Program.USER, Program.PASSWORD);

    // The join URL must appear in the rendered pair page once &amp; entities are turned back into
    // &. A change to the page's Unir link fails this check before anything is posted.
    String page = program.get("prospectos/duplicados/index.html?IdProspecto=" + dos).body();
    String unir = "prospectos/duplicados/linkprospects.html?IdPrimerProspecto=" + uno + "&IdPrimerProspecto=" + uno + "&IdProspectoSegundo=" + dos + "&UrlReturn=&openDesktopPage=&returnUrl=";
    assertTrue(page.replace("&amp;", "&").contains(unir), page);

    // Program.form(page) supplies the page's own controls as the posted fields, as the Unir button
    // would send them.
    HttpResponse<String> answer = program.post(unir, Program.form(page));

    assertTrue(answer.body().contains("closeDesktopPage"), answer.body());
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.prospectosduplicadosids Where IdProspecto = ? Or IdProspectoDuplicado = ?", dos, dos));
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.Mensajes Where IdMensaje = ?", dos));
  }

  /** The look-up of the second prospect: a row chosen (setdatosprospectosearch.html reads its columns, ClaveText the key) fills the second prospect's data. */
  @Test
  void aSecondProspectChosenFillsItsData() throws Exception
  {
    String id = "T81L" + System.nanoTime() % 1000000;
    // Both rows are named Lirio with the bare key as Paterno, so the text typed below matches
    // both. Only B has Materno Dos and an e-mail, which lets the checks tell whose data was
    // filled.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, eMail, IdPropietario, PrimerContacto, Registro, Bloqueado) Values "
        + "(?, 'Lirio', '', ?, 'Uno', '', 'DEM001001', Now(), Now(), 0), (?, 'Lirio', '', ?, 'Dos', ?, 'DEM001001', Now(), Now(), 0)", id + "A", id, id + "B", id, id + "@t81.mx");

    try (Browser browser = new Browser())
    {
      HtmlPage page = browser.open("prospectos/duplicados/index.html?IdProspecto=" + id + "A");
      HtmlInput text = (HtmlInput) page.getElementById("ProspectoText");
      // type() sends keystrokes one by one, unlike setValue, so the field's key handlers fire and
      // start the look-up.
      text.type("Lirio " + id);
      browser.page();
      ((HtmlElement) page.getFirstByXPath("//div[@id = 'ProspectoList']//tr[td[text() = '" + id + "B']]")).click();
      browser.page();

      // getTextContent must equal B's key, Materno and e-mail exactly, so any extra text in these
      // cells fails the test.
      assertEquals(id + "B", page.getElementById("ClaveSegundoProspecto").getTextContent());
      assertEquals("Dos", page.getElementById("MaternoSegundoProspecto").getTextContent());
      assertEquals(id + "@t81.mx", page.getElementById("eMailSegundoProspecto").getTextContent());
    }
  }
}
