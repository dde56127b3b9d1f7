/*
 * Checks the telephony pages for a dealer's executives, first as plain HTTP responses and then
 * inside a scripted browser desktop. Each test inserts its own executives and telephony rows under
 * a dealer id made from the clock, so runs do not share rows. The HTTP test expects only active
 * executives in the search and the summary. The browser test clicks an extension in the summary
 * and follows it to the call frame the desktop opens.
 */
package com.caldedex.web.pages.catalogs.ejecutivos.telefonia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/** The dealer's executives with telephony: the active ones with an extension are listed, and one is summarized with its agent and extension. */
class EjecutivosTelefoniaTest
{
  @Test
  void activeExecutivesWithTelephonyAreListedAndSummarized() throws Exception
  {
    Program program = new Program();
    String dealer = "T12ET" + System.currentTimeMillis() % 100000;
    String db = "sicopbdc.";

    // The second executive has Activo 0 yet still gets a telephony row below, so only its Activo
    // flag can keep it off the listing.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, IdDistribuidor, Nombre, Paterno, Materno, Activo) Values (?, ?, 'Luz', 'Activa', 'Uno', 1), (?, ?, 'Mar', 'Baja', 'Dos', 0)",
        dealer + "A", dealer, dealer + "I", dealer);
    Program.sql("Insert Into " + db + "EjecutivosTelefonia (IdEjecutivo, Extension, Agente, User) Values (?, '2101', 'AG1', 'luz'), (?, '2102', 'AG2', 'mar')", dealer + "A", dealer + "I");
    program.signIn(Program.USER, Program.PASSWORD);

    // The search by dealer must show the active executive's full name and leave out the inactive
    // one.
    String search = program.post("telefonia/search.html", "IdDistribuidor", dealer).body();
    assertTrue(search.contains("Luz Activa Uno"), search);
    assertFalse(search.contains("Mar Baja Dos"));

    String summary = program.post("telefonia/summaryejecutivos.html", "IdDistribuidor", dealer).body();
    // The summary must tie the executive to its agent AG1 and extension 2101 in the same response.
    assertTrue(summary.contains("Ejecutivo: Luz Activa Uno") && summary.contains("AG1") && summary.contains("2101"), summary);
  }

  /** In the desktop, the summary's extension dials through the call manager (caldedex.makeCall): a tab calling the executive's extension. */
  @Test
  void theExtensionDialsThroughTheCallManager() throws Exception
  {
    String dealer = "H7ET" + System.nanoTime() % 100000;

    Program.sql("Insert Into sicopbdc.Ejecutivos (IdEjecutivo, IdDistribuidor, Nombre, Paterno, Materno, Activo) Values (?, ?, 'Sol', 'Llama', 'Dos', 1)", dealer + "A", dealer);
    Program.sql("Insert Into sicopbdc.EjecutivosTelefonia (IdEjecutivo, Extension, Agente, User) Values (?, '2301', 'AG3', 'sol')", dealer + "A");
    try (Browser browser = new Browser())
    {
      HtmlPage desktop = browser.open("index.html");
      // The summary is opened through the desktop's own script, so it loads in a frame of the
      // desktop page instead of as a page of its own.
      desktop.executeJavaScript("top.openDesktopPage(window, null, 'Telefonía', '/telefonia/summaryejecutivos.html?IdDistribuidor=" + dealer + "', true, false);");
      browser.page();
      // The frame is found by its src, and its enclosed page is searched for the link whose text
      // is the extension.
      HtmlPage summary = (HtmlPage) ((HtmlInlineFrame) desktop.getFirstByXPath("//iframe[contains(@src, 'summaryejecutivos')]")).getEnclosedPage();
      ((HtmlElement) summary.getFirstByXPath("//a[text() = '2301']")).click();
      browser.page();

      HtmlInlineFrame call = desktop.getFirstByXPath("//iframe[contains(@src, 'call/manager/call.html')]");
      // The call frame's src must carry the dialed extension and the executive's name, with spaces
      // encoded as %20.
      assertTrue(call != null && call.getSrcAttribute().endsWith("call/manager/call.html?Telefono=2301&Prospecto=Sol%20Llama%20Dos"), desktop.asXml());
      assertTrue(desktop.asNormalizedText().contains("Llamando a: Sol Llama Dos"), desktop.asNormalizedText());
      // the call card takes the exchange's answer in place of its waiting text
      assertTrue(((HtmlPage) call.getEnclosedPage()).asNormalizedText().contains("Al: 2301") && !((HtmlPage) call.getEnclosedPage()).asNormalizedText().contains("Procesando"),
          ((HtmlPage) call.getEnclosedPage()).asXml());
    }
  }
}
