/*
 * One test drives the prospect's page in an HtmlUnit browser, and the other fetches its HTML
 * through a signed-in Program client. Both first insert their rows straight into the demo dealer's
 * tables. The browser test checks the rendered follow-up action and the favourite toggle on the
 * same page object. The second test checks that the stored MDM credentials appear URL-encoded
 * inside a link.
 */
package com.caldedex.web.pages.prospectos.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The prospect's page (prospectos/manager/index.html) in a browser: its pending follow-up is drawn once, and a telephone's star marks it the favourite (changefavouritetelephone.html) in place. */
class FormPageTest
{
  @Test
  void pendingFollowUpOnceAndTheStarMarksTheFavourite() throws Exception
  {
    try (Browser browser = new Browser())
    {
      // nanoTime modulo 1000000 keeps the suffix to six digits at most, for example T78P123456.
      String id = "T78P" + System.nanoTime() % 1000000;
      // Oficina1 and Celular give the prospect telephones the page can list and star.
      Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, IdStatus, PrimerContacto, Oficina1, Celular) "
          + "Values (?, 'Ana', 'Estrella', 'DEM001001', 'DEM001', 'DEMST00001', Now(), '5551112222', '5553334444')", id);
      // Cumplida at 1900-01-01 leaves the follow-up undone, and Programada a day ahead makes it
      // the pending one the page must draw.
      Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdTipoActividad, IdTipoActividadDetalle, Programada, Cumplida) "
          + "Values (?, ?, 'DEM001001', 'DEMTA00001', 'DEMTAD0001', Now() + Interval 1 Day, '1900-01-01 00:00:00')", id + "S", id);

      HtmlPage page = browser.open("prospectos/manager/index.html?IdProspecto=" + id);
      // Exactly one element with this id shows that the pending follow-up is not drawn twice.
      assertEquals(1, page.getByXPath("//*[@id = 'MainRecordCurrentActivityAction0']").size());

      page.getHtmlElementById("ButtonFavourite4").click();
      // assertSame proves the star click changed the current page in place and loaded no new one.
      assertSame(page, browser.page());
      assertEquals("1", ((HtmlInput) page.getElementById("Favourite4")).getValue());
      assertTrue(page.getElementById("ButtonFavourite4Image").getAttribute("src").endsWith("actions/favorite.png"));
    }
  }

  @Test
  void theThreeSixtyTabHandsTheMasterDataAccountAsStored() throws Exception
  {
    Program program = new Program();
    String id = "T78M" + System.nanoTime() % 1000000;
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, IdStatus, PrimerContacto) "
        + "Values (?, 'Ana', 'Datos', 'DEM001001', 'DEM001', 'DEMST00001', Now())", id);
    // The table is emptied first, so this inserted row is the only MDM configuration the page can
    // read.
    Program.sql("Delete From sicop_distribuidor_demo.ConfiguracionMDM");
    // The password p&w holds an ampersand, which the link must percent-encode.
    Program.sql("Insert Into sicop_distribuidor_demo.ConfiguracionMDM (Activo, TipoUsuario, eMail, Password, IdCliente, SecretKey) Values ('1', '0', 'mdm@demo', 'p&w', 'CLI1', 'sk')");
    Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'ConfiguracionMDM', '1')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      String page = program.get("prospectos/manager/index.html?IdProspecto=" + id).body();
      // The check runs on the HTML source: the link's own separators appear as &amp; while the
      // password's ampersand is encoded as %26.
      assertTrue(page.contains("&amp;pwd=p%26w&amp;idCl=CLI1&amp;key=sk&amp;"), page);
    }
    finally
    {
      // Only the enabling flag is removed here; the ConfiguracionMDM row stays in place.
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Habilitar' And Variable = 'ConfiguracionMDM'");
    }
  }
}
