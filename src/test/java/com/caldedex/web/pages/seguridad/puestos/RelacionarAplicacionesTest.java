/*
 * Runs the position edit inside the desktop twice in a browser, and each time relates the
 * applications and saves. The desktop's message dialog must then hold that save's message alone,
 * and it is dismissed before the next round.
 */
package com.caldedex.web.pages.seguridad.puestos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Browser;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** A position's applications related again from the desktop: each Guardar relaciones shows its own message, once. */
class RelacionarAplicacionesTest
{
  @Test
  void eachSaveShowsOnlyItsOwnMessage() throws Exception
  {
    try (Browser browser = new Browser())
    {
      HtmlPage desktop = browser.open("index.html");
      // The second round shows whether the first save's message lingers or repeats.
      for (int i = 0; i < 2; i++)
      {
        // Opens the edit of position PR001 as a desktop page, which puts it in an iframe.
        desktop.executeJavaScript("top.openDesktopPage(window, null, 'Puestos', '/seguridad/puestos/edit.html?IdPuesto=PR001', true, true);");
        // The tab is the iframe whose source names puestos.
        HtmlInlineFrame tab = desktop.getFirstByXPath("//iframe[contains(@src, 'puestos')]");
        ((HtmlElement) ((HtmlPage) tab.getEnclosedPage()).getFirstByXPath("//button[contains(@onclick, 'addRelationPuestos.html')]")).click();
        // The page is read again after each click, so the next lookup sees the redrawn tab.
        browser.page();
        ((HtmlElement) ((HtmlPage) tab.getEnclosedPage()).getFirstByXPath("//button[contains(@onclick, 'insertRelationOnlyEnAplicaciones.html')]")).click();
        browser.page();

        // The exact text proves the message appears once: a repeat would add a second copy.
        assertEquals("Guardado exitoso\nAceptar", desktop.getElementById("MessageDialog").asNormalizedText());
        // Dismissing the dialog leaves it empty for the next round.
        desktop.getElementById("MessageDialogOk").click();
      }
    }
  }
}
