/*
 * Three tests of the first daily BDC analysis. One seeds executive T30V1E1 with three prospects,
 * each with one follow-up, asks for the results of three days back to one day back, and checks the
 * counts in the executive's row. One checks the purchase types that the filter form offers. One
 * drives the page in Browser (HtmlUnit) with three executives owning 1, 3 and 2 prospects, then
 * clicks the Prospectos arrow twice and checks the ascending and then descending order and the
 * arrow's image; order() reads the executives' order from the rendered table.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.time.LocalDate;
import java.util.List;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The first daily BDC analysis: a row an executive of the dealer, counting its prospects of the period and their follow-ups. */
class AnalisisDiarioBDCResultsTest
{
  @Test
  void eachExecutiveRowCountsItsProspectsOfThePeriod() throws Exception
  {
    Program program = new Program();
    String db = "sicop_distribuidor_demo.";
    // Today comes from the database, so the seeded days and the period use the database's clock.
    LocalDate today = LocalDate.parse(Program.sql("Select Current_Date"));

    Program.sql("Delete From " + db + "Ejecutivos Where IdEjecutivo = 'T30V1E1'");
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor, IdGrupo) Values ('T30V1E1', 'Ejecutivo', 'T30V1E1', 1, 'DEM001', '')");
    Program.sql("Delete From " + db + "Prospectos Where IdProspecto Like 'T30V1P%'");
    Program.sql("Delete From " + db + "Seguimientos Where IdSeguimiento Like 'T30V1S%'");
    // prospect 1 contacted, prospect 2 attempted without contact and inactive, prospect 3 before the period
    for (Object[] p : new Object[][] { { 1, 2, 1, 0 }, { 2, 2, 0, 1 }, { 3, 6, 1, 0 } })
    {
      // Each entry holds the prospect number, its days before today, Exitosa and Inactivo;
      // prospects 1 and 2 fall two days back, inside the period, and prospect 3 falls six days
      // back, before it.
      String day = today.minusDays((Integer) p[1]).toString();

      Program.sql("Insert Into " + db + "Prospectos (IdProspecto, IdDistribuidor, Nombre, IdPropietario, Registro, Inactivo, Lead)"
          + " Values (?, 'DEM001', 'Prueba', 'T30V1E1', ?, ?, '1')", "T30V1P" + p[0], day + " 09:00:00", p[3]);
      // Against the prospect's 09:00 registration, the follow-up's 09:30 registration and 10:00
      // fulfilment give the 0:30 and 1:00 times asserted below.
      Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida, Exitosa)"
          + " Values (?, ?, 'T30V1E1', ?, ?, ?, ?)", "T30V1S" + p[0], "T30V1P" + p[0], day + " 09:30:00", day + " 10:00:00", day + " 10:00:00", p[2]);
    }
    program.signIn(Program.USER, Program.PASSWORD);

    // The period is three days back to one day back: with today on the 10th, that is the 7th to
    // the 9th.
    LocalDate del = today.minusDays(3), al = today.minusDays(1);
    String body = program.get("analisis/diariobdc/results.html?AnalizarDPor=0&FechaInicioYear=" + del.getYear() + "&FechaInicioMonth=" + del.getMonthValue()
        + "&FechaInicioDay=" + del.getDayOfMonth() + "&FechaFinYear=" + al.getYear() + "&FechaFinMonth=" + al.getMonthValue() + "&FechaFinDay="
        + al.getDayOfMonth()).body().replace("\\x3C", "<");

    // executive, prospects, leads, reassigned, first call, attempted, to attempt, first attempt, contacted, contact time, assigned,
    // appointments, scheduled, show, no show, inactive
    List<String> row = Program.row(body, ">Ejecutivo T30V1E1<");
    // Traced from the seed: 2 prospects, 2 leads, 0 reassigned, first call 0:30, 2 attempted, 0 to
    // attempt, first attempt 1:00, and 1 contacted, because only prospect 1 has Exitosa 1.
    assertEquals(List.of("2", "2", "0", "0:30", "2", "0", "1:00", "1"), row.subList(1, 9), body);
    // Index 15 is the inactive count, and only prospect 2 is seeded with Inactivo 1.
    assertEquals("1", row.get(15));
    // The score dialog's link carries the first call's and the first attempt's times under their own keys.
    assertTrue(body.contains("tdpc=30&amp;intentados=2&amp;tdpi=60&amp;"), body);
  }

  /** The filters' purchase type offers the brand's purchase types. */
  @Test
  void thePurchaseTypeFilterOffersTheBrandsPurchaseTypes() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("analisis/diariobdc/index.html").body().replace("\\x3C", "<");
    // The select is cut from its name attribute to the first </select> after it, so only its own
    // options are searched.
    String select = form.substring(form.indexOf("name=\"IdTipoDeCompra\""), form.indexOf("</select>", form.indexOf("name=\"IdTipoDeCompra\"")));
    assertTrue(select.contains("<option value=\"DEMTCO0001\">Contado</option>"), select);
  }

  /** A column's arrow (SortColumn.js) orders the table's rows by it, ascending, then descending, and shows which. */
  @Test
  void aColumnsArrowOrdersTheRowsAscendingThenDescending() throws Exception
  {
    String db = "sicop_distribuidor_demo.";
    // Only the start of the period is set in the form below; the end keeps whatever the form
    // already holds.
    LocalDate today = LocalDate.parse(Program.sql("Select Current_Date")), del = today.minusDays(3);

    Program.sql("Delete From " + db + "Ejecutivos Where IdEjecutivo Like 'T83E%'");
    Program.sql("Delete From " + db + "Prospectos Where IdProspecto Like 'T83P%'");
    // executive 1 with 1 prospect, 2 with 3, 3 with 2
    int n = 0;
    // Each pair holds an executive number and its prospect count; n numbers the prospects T83P1 to
    // T83P6 across executives, all of them registered yesterday.
    for (int[] e : new int[][] { { 1, 1 }, { 2, 3 }, { 3, 2 } })
    {
      Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Ejecutivo', ?, 1, 'DEM001', '')", "T83E" + e[0], "T83E" + e[0]);
      for (int i = 0; i < e[1]; i++)
        Program.sql("Insert Into " + db + "Prospectos (IdProspecto, IdDistribuidor, Nombre, IdPropietario, Registro, Inactivo) Values (?, 'DEM001', 'Prueba', ?, ?, 0)",
            "T83P" + ++n, "T83E" + e[0], today.minusDays(1) + " 09:00:00");
    }
    // try-with-resources closes the browser even when an assertion fails.
    try (Browser browser = new Browser())
    {
      HtmlPage page = browser.open("analisis/diariobdc/index.html");
      page.executeJavaScript("document.getElementsByName('FechaInicioYear')[0].value = '" + del.getYear() + "'; document.getElementsByName('FechaInicioMonth')[0].value = '"
          + del.getMonthValue() + "'; document.getElementsByName('FechaInicioDay')[0].value = '" + del.getDayOfMonth() + "'; document.getElementsByName('AnalizarDPor')[0].value = '0';");
      ((HtmlElement) page.querySelector("[title='Aplica los filtros proporcionados']")).click();
      // Before any sorting, the rows read T83E1, T83E2, T83E3.
      assertEquals("T83E1 T83E2 T83E3", order(browser.page()));

      ((HtmlElement) browser.page().getElementById("aProspectos")).click();
      // browser.page() is read again after each click, because the click can leave a different
      // page than the reference held before.
      page = browser.page();
      // Ascending by prospects, 1, 2 and 3 give T83E1, T83E3 and T83E2; the other arrows, such as
      // aLeads, show sort_both.
      assertEquals("T83E1 T83E3 T83E2", order(page));
      // The sorted table must still carry the score link's tdpi key, here 0 because these
      // prospects have no follow-ups.
      assertTrue(page.getElementById("TableViewAnalisisDiarioBDC1").asXml().contains("tdpi=0"), page.asXml());
      assertTrue(page.getElementById("aProspectos").getAttribute("src").endsWith("/sort_asc.png"), page.getElementById("aProspectos").asXml());
      assertTrue(page.getElementById("aLeads").getAttribute("src").endsWith("/sort_both.png"));

      ((HtmlElement) page.getElementById("aProspectos")).click();
      page = browser.page();
      // The second click reverses the order: 3, 2 and 1 prospects.
      assertEquals("T83E2 T83E3 T83E1", order(page));
      assertTrue(page.getElementById("aProspectos").getAttribute("src").endsWith("/sort_desc.png"));
      // The arrow's image is requested and must answer 200; substring(1) drops the src's leading
      // slash before Program.url builds the address.
      assertEquals(200, browser.client.getPage(Program.url(page.getElementById("aProspectos").getAttribute("src").substring(1))).getWebResponse().getStatusCode());
    }
  }

  /** The test's executives in the order of the BDC table's rows. */
  private static String order(HtmlPage page)
  {
    // Matches each "Ejecutivo T83E" followed by a digit in the table's normalized text, in reading
    // order, so executives of other tests are left out of the joined string.
    return String.join(" ", java.util.regex.Pattern.compile("Ejecutivo (T83E\\d)").matcher(page.getElementById("TableViewAnalisisDiarioBDC1").asNormalizedText())
        .results().map(m -> m.group(1)).toList());
  }
}
