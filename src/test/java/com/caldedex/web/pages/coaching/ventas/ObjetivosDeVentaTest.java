/*
 * Checks the coaching sales goals step: the per-car grid of goals, sales and prospect counts, and
 * its handling of backslashes in the executive key and in the review date. It also checks the
 * corporate goal cell's dialog, both in an HtmlUnit browser and as a direct post.
 * Coaching.catalogos and Coaching.prospecto create the car, sale type and prospects named after
 * the key, and the other rows are inserted directly with SQL.
 */
package com.caldedex.web.pages.coaching.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;

import com.caldedex.web.Program;
import com.caldedex.web.pages.coaching.Coaching;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * The coaching sales goals (coaching/ventas/index.html): per car of the brand, the corporate, dealer and executive goals of the month, the
 * sales against them, and the executive's prospects, inactive, rejected, at the closing chance, with complaints and recontacted.
 */
class ObjetivosDeVentaTest
{
  @Test
  void goalsSalesAndProspectsAreCountedPerCar() throws Exception
  {
    Program program = new Program();
    String k = "T21O" + (System.nanoTime() % 1000000);
    // otro is a second executive, tipo the sale type and auto the car, all derived from the key.
    String otro = k + "X", tipo = k + "T", auto = k + "A";
    String db = "sicop_distribuidor_demo.";
    String today = Program.sql("Select CurDate()");
    // Goals are stored for the current year and month, which are the ones the grid shows.
    String meta = "Insert Into " + db + "MetaVenta (IdEjecutivo, Periodo, IdAuto, IdTipoDeVenta, Mes, Meta) Values (?, Year(CurDate()), ?, ?, Month(CurDate()), ?)";
    String venta = "Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo, IdAuto, Entrega) Values (?, ?, ?, ?, Now())";

    Coaching.catalogos(k);
    for (String p : new String[] { "1", "2", "3" })
      Coaching.prospecto(k + p, k, k, k + "L", today + " 10:00:00", null);
    // The prospects' follow-ups get business type TN00000001.
    Program.sql("Update " + db + "Seguimientos Set IdTipoNegocio = 'TN00000001' Where IdPropietario = ?", k);
    // Prospect 1 is both inactive and rejected.
    Program.sql("Update " + db + "Prospectos Set Inactivo = 1 Where IdProspecto = ?", k + "1");
    Program.sql("Insert Into " + db + "Rechazos (IdRechazo, IdProspecto) Values (?, ?)", k, k + "1");
    Program.sql("Update " + db + "Prospectos Set IdTipoDeCierre = '' Where IdProspecto = ?", k + "2");
    // All of prospect 3's follow-ups are marked done now.
    Program.sql("Update " + db + "Seguimientos Set Cumplida = Now() Where IdProspecto = ?", k + "3");
    Program.sql("Insert Into " + db + "Mensajes (IdMensaje, Tipo, Referencia, Fecha) Values (?, 'Q', ?, Now())", k, k + "3S");
    // The executive's goal is 4 and the other executive's is 2; with the dealer goal of 10, the
    // row shows 10|6|4.
    Program.sql(meta, k, auto, tipo, "4");
    Program.sql(meta, otro, auto, tipo, "2");
    // There is one sale by the executive and one by the other executive, both for this car and
    // delivered now.
    Program.sql(venta, k + "V1", k + "3", k, auto);
    Program.sql(venta, k + "V2", otro, otro, auto);
    Program.sql("Insert Into sicop_marca_demo.MetaVentaDistribuidor (IdDistribuidor, Periodo, IdAuto, IdTipoDeVenta, Mes, Meta) Values ('DEM001', Year(CurDate()), ?, ?, Month(CurDate()), '10')", auto, tipo);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.post("coaching/ventas/index.html", "IdEjecutivo", k, "Marca", k, "IdTipoDeNegocio", tipo, "UltimaRevision", today,
        "ResponseContainerId", "CoachingDisplay");

    assertEquals(200, page.statusCode());
    // Worked through: 2 sales against the total goal of 6 give 33.33%, and the executive's 1 sale
    // against a goal of 4 gives 25.00%.
    assertEquals(auto + "|Auto " + k + "|10|6|4|2|33.33%|1|25.00%|3|1|1|1|1|1|", Coaching.gridRows(page.body()));
  }

  /** An executive key with a backslash (a domain account) finds its prospects at the closing chance. */
  @Test
  void anExecutiveKeyWithABackslashFindsItsClosingChance() throws Exception
  {
    Program program = new Program();
    // The Java literal holds a single backslash, so the key reads DOMINIO, a backslash, then the
    // run key.
    String k = "T117C" + (System.nanoTime() % 1000000), ejecutivo = "DOMINIO\\" + k;
    Coaching.catalogos(k);
    // The car's Clave is set to the key, which is also the value posted as Marca.
    Program.sql("Update sicopdb.Autos Set Clave = ? Where IdAuto = ?", k, k + "A");
    // The prospect is owned by the backslash key, so finding it depends on that key being matched
    // as given.
    Coaching.prospecto(k + "1", k, ejecutivo, k + "L", Program.sql("Select Now()"), null);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.post("coaching/ventas/index.html", "IdEjecutivo", ejecutivo, "Marca", k, "IdTipoDeNegocio", k + "T",
        "ResponseContainerId", "CoachingDisplay");

    String summary = Coaching.text(page.body());
    assertTrue(summary.contains("|Caliente " + k + "|1|"), summary);
  }

  /** A last review carried with a backslash still gives the sales summary its counts. */
  @Test
  void aLastReviewWithABackslashKeepsTheSalesSummary() throws Exception
  {
    Program program = new Program();
    String k = "T119V" + (System.nanoTime() % 1000000);
    Coaching.catalogos(k);
    Coaching.prospecto(k + "1", k, k, k + "L", Program.sql("Select Now()"), null);
    program.signIn(Program.USER, Program.PASSWORD);

    // The review date is sent with a trailing backslash, and the summary must still count the
    // prospect.
    HttpResponse<String> page = program.post("coaching/ventas/index.html", "IdEjecutivo", k, "Marca", k, "IdTipoDeNegocio", k + "T",
        "UltimaRevision", Program.sql("Select CurDate()") + "\\", "ResponseContainerId", "CoachingDisplay");

    String summary = Coaching.text(page.body());
    assertTrue(summary.contains("|Prospectos|1|Inactivos|0|"), summary);
  }

  /** The Objetivo Corporativo cell opens the dealer's goal of its car in a dialog, whose Guardar stores it and writes it into the cell. */
  @Test
  void aCorporateGoalCellOpensItsDialogAndTakesItsSave() throws Exception
  {
    String k = "T67G" + (System.nanoTime() % 1000000);
    Coaching.catalogos(k);
    Coaching.prospecto(k + "1", k, k, k + "L", Program.sql("Select Now()"), null);

    try (Browser browser = new Browser())
    {
      // No UltimaRevision is given when the wizard opens.
      HtmlPage page = browser.open("coaching/index.html?IdEjecutivo=" + k + "&Marca=" + k + "&IdTipoDeNegocio=" + k + "T");
      // The script moves the wizard five steps forward directly, without clicking.
      for (int step = 0; step < 5; step++)
        page.executeJavaScript("top.stepFormMove(window, null, 'MainStepForm', 1);");
      browser.page();
      ((HtmlElement) page.getFirstByXPath("//table[@id='ObjetivosDeVentaGrid']/tbody/tr[1]/td[3]")).click();
      HtmlPage dialog = (HtmlPage) ((HtmlInlineFrame) browser.page().getFirstByXPath("//iframe[@class='modalframe']")).getEnclosedPage();
      String url = dialog.getUrl().toString();
      assertTrue(url.contains("addmetaventacorporativo.html?ObjetivosDeVentaGridRow=0&ObjetivosDeVentaGridColumn=2&") && url.contains("&IdAuto=" + k + "A&"), url);

      ((HtmlInput) dialog.getElementByName("Meta")).setValue("17");
      ((HtmlElement) dialog.getFirstByXPath("//button[contains(@onclick, 'coaching/update.html')]")).click();
      assertEquals("17", browser.page().getFirstByXPath("//table[@id='ObjetivosDeVentaGrid']/tbody/tr[1]/td[3]/text()").toString());
      assertEquals("17", Program.sql("Select Meta From sicop_marca_demo.MetaVentaDistribuidor Where IdAuto = ? And IdTipoDeVenta = ?", k + "A", k + "T"));
    }
  }

  /** The dealer's goal dialog opened with another dealer's key saves the goal of the signed-in dealer, whose goals the grid shows. */
  @Test
  void aCorporateGoalIsSavedForTheSessionsDealer() throws Exception
  {
    Program program = new Program();
    String k = "T67D" + (System.nanoTime() % 1000000);
    String meta = "Insert Into sicop_marca_demo.MetaVentaDistribuidor (IdDistribuidor, Periodo, IdAuto, IdTipoDeVenta, Mes, Meta) Values (?, Year(CurDate()), ?, ?, Month(CurDate()), ?)";
    String leer = "Select Meta From sicop_marca_demo.MetaVentaDistribuidor Where IdDistribuidor = ? And IdAuto = ?";

    // The signed-in dealer DEM001 has a goal of 10, and a second dealer has a goal of 5 for the
    // same car.
    Program.sql(meta, "DEM001", k + "A", k + "T", "10");
    Program.sql(meta, k + "D", k + "A", k + "T", "5");
    program.signIn(Program.USER, Program.PASSWORD);

    // The dialog is requested with the second dealer's key in IdDistribuidor.
    String page = program.get("dashboard/addmetaventacorporativo.html?ObjetivosDeVentaGridRow=0&ObjetivosDeVentaGridColumn=2&IdAuto=" + k + "A&IdTipoDeNegocio=" + k + "T&IdDistribuidor=" + k + "D").body();
    // The save posts the dialog's form with Meta set to 17 and PublicarGuardar=2, and the response
    // is expected to quote '17'.
    String saved = program.post("coaching/update.html?PublicarGuardar=2", Program.form(page, "Meta", "17")).body();
    assertTrue(saved.contains("'17'"), saved);
    // DEM001's goal becomes 17 while the dealer named in the request keeps its 5.
    assertEquals("17", Program.sql(leer, "DEM001", k + "A"));
    assertEquals("5", Program.sql(leer, k + "D", k + "A"));
  }
}
