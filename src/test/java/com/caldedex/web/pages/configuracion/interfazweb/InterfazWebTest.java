/*
 * Checks the demo dealer's web-interface configuration, both through plain HTTP calls and in a
 * browser. Saves post the one-row form to insert.html and are read back from the database with
 * Program.sql, so each test depends on the seeded executive DEM001001 and on the rows that earlier
 * saves leave behind.
 */
package com.caldedex.web.pages.configuracion.interfazweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.util.List;

import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/** The web interface configuration: the executive responsible for web leads saved with days and schedule, then shown again. */
class InterfazWebTest
{
  @Test
  void executiveScheduleIsSavedLoggedAndShown() throws Exception
  {
    Program program = new Program();

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String form = program.get("configuracion/interfazweb/index.html").body();
    assertTrue(form.contains("EjecutivosResponsablesDisplay") && form.contains("/configuracion/interfazweb/insert.html"), form);

    // Saving the same row twice lets the count below prove that a repeated save replaces the
    // executive's row instead of adding a second one.
    for (int save = 0; save < 2; save++)
    {
      // With totalDatos at 1, only the fields ending in 0 describe a row. Each time is split into
      // Hour and Minute fields, and days that are not sent, such as Martes, are expected to be
      // stored as 0.
      String saved = program.post("configuracion/interfazweb/insert.html", "tipoSelect", "CIW", "totalDatos", "1", "IdEjecutivo0", "DEM001001",
          "IdReemplazo0", "", "IdTipoNegocio0", "TN1", "Lunes0", "1", "Viernes0", "1", "HorarioInicioMatutino0Hour", "08", "HorarioInicioMatutino0Minute", "30",
          "HorarioFinMatutino0Hour", "13", "HorarioFinMatutino0Minute", "00", "HorarioInicioVespertino0Hour", "15", "HorarioInicioVespertino0Minute", "00",
          "HorarioFinVespertino0Hour", "19", "HorarioFinVespertino0Minute", "45", "Asignacion0", "", "Registro0", "", "IdRegistro0", "").body();
      assertTrue(saved.contains("correctamente los Ejecutivos"), saved);
    }
    String db = "sicop_distribuidor_demo.";
    // After two saves there is one row; a count of 2 would mean the second save duplicated it.
    assertEquals("1", Program.sql("Select Count(*) From " + db + "ConfiguracionInterfazWebEjecutivos"));
    assertEquals("1", Program.sql("Select Lunes From " + db + "ConfiguracionInterfazWebEjecutivos Where IdEjecutivo = 'DEM001001'"));
    assertEquals("0", Program.sql("Select Martes From " + db + "ConfiguracionInterfazWebEjecutivos Where IdEjecutivo = 'DEM001001'"));
    // The morning start posted as 08 and 30 comes back as 08:30:00, and this table is keyed by the
    // executive's id.
    assertEquals("08:30:00", Program.sql("Select HorarioInicioMatutino From " + db + "ConfiguracionInterfazWeb Where IdConfiguracionInterfazWeb = 'DEM001001'"));
    // Two saves were made, so the check requires at least one log entry rather than an exact
    // count.
    assertTrue(Integer.parseInt(Program.sql("Select Count(*) From " + db + "ConfiguracionInterfazWebEjecutivosBitacora Where IdEjecutivo = 'DEM001001'")) >= 1);

    String shown = program.get("configuracion/interfazweb/index.html").body();
    // The redrawn form carries its row count in a hidden field, and 1 matches the single saved
    // executive.
    assertTrue(shown.contains("id=\"totalDatos\" type='hidden' value='1'"), shown);
  }

  /** In the browser, choosing the executive lists the other active executives as its replacements, after an empty first option. */
  @Test
  void executiveListsTheOthersAsReplacements() throws Exception
  {
    // The modulo keeps the id short while still varying it between runs, so the copied user is new
    // to the database.
    String id = "H4R" + System.currentTimeMillis() % 100000;
    Program.copyUser(id, id + "@caldedex.local");

    try (Browser browser = new Browser())
    {
      browser.open("configuracion/interfazweb/index.html");
      ((HtmlSelect) browser.page().getElementById("IdEjecutivo0")).setSelectedAttribute(id, true);
      // The option values are read after the selection, so they reflect the list built for that
      // executive.
      List<String> reemplazos = ((HtmlSelect) browser.page().getElementById("IdReemplazo0")).getOptions().stream().map(HtmlOption::getValueAttribute).toList();

      assertEquals("", reemplazos.get(0));
      // The newly copied user must be absent from its own replacement list, while the seeded
      // executive must be present.
      assertTrue(reemplazos.contains("DEM001001") && !reemplazos.contains(id), reemplazos.toString());
    }
  }

  /** Tipo de Negocio offers the seed's business type (here and in Datos del distribuidor's tab), which the form's Guardar saves. */
  @Test
  void seedBusinessTypeIsOfferedAndSaved() throws Exception
  {
    Program program = new Program();
    String id = "H5R" + System.currentTimeMillis() % 100000;
    Program.copyUser(id, id + "@caldedex.local");

    program.signIn(Program.USER, Program.PASSWORD);
    // The business type must already appear in the dealer data tab before the form itself is
    // checked.
    assertTrue(program.get("datos/distribuidor/configuracioninterfazweb.html?tipoSelect=CIW").body().contains("TN00000001"));
    String form = program.get("configuracion/interfazweb/index.html").body();
    // The (?s) flag lets the pattern match across the page's line breaks.
    assertTrue(form.matches("(?s).*<option value=\"TN00000001\"[^>]*>Venta</option>.*"), form);
    // The newly copied user goes in as the replacement, so the save carries a replacement id that
    // is known to exist.
    program.post("configuracion/interfazweb/insert.html", Program.form(form, "IdEjecutivo0", "DEM001001", "IdReemplazo0", id, "IdTipoNegocio0", "TN00000001"));
    assertEquals("TN00000001", Program.sql("Select IdTipoNegocio From sicop_distribuidor_demo.ConfiguracionInterfazWebEjecutivos Where IdEjecutivo = 'DEM001001'"));
  }
}
