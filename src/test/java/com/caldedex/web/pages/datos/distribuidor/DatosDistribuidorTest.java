/*
 * Checks pages under datos/distribuidor for dealer DEM001. Each test changes shared rows: the
 * dealer's hours, time zone and extension setting, a WhatsApp phone, or a BDC setting. Each one
 * restores or removes those rows in finally, so later tests see the earlier state even when an
 * assertion fails.
 */
package com.caldedex.web.pages.datos.distribuidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The dealer's data (datos/distribuidor): its hours of attention, time zone and new prospect's extension are kept and reopened. */
class DatosDistribuidorTest
{
  @Test
  void hoursTimeZoneAndExtensionAreKept() throws Exception
  {
    Program program = new Program();
    // Two SQL tails are reused for the reads and for the restore: one selects the dealer row, the
    // other the telephony extension setting.
    String dealer = "From sicopdb.Distribuidores Where IdDistribuidor = 'DEM001'", extension = "Where Proceso = 'Telefonia' And Variable = 'ExtensionNuevoProspecto'";
    // The previous values are saved before anything changes, so finally can write them back.
    String[] was = { Program.sql("Select InicioAtencion " + dealer), Program.sql("Select FinAtencion " + dealer), Program.sql("Select ZonaHoraria " + dealer),
        Program.sql("Select Valor From sicop_distribuidor_demo.Configuracion " + extension) };
    // The suffix has at most four digits, for example 1234, and differs between runs, so the value
    // read back proves a fresh save.
    String ext = String.valueOf(System.currentTimeMillis() % 10000);

    program.signIn(Program.USER, Program.PASSWORD);
    try
    {
      // Hour and minute are posted as separate fields. 08 and 30 are expected to be stored as
      // 08:30:00.
      assertTrue(program.post("datos/distribuidor/update.html", Program.form(program.get("datos/distribuidor/index.html").body(), "InicioAtencionHour", "08",
          "InicioAtencionMinute", "30", "FinAtencionHour", "18", "FinAtencionMinute", "45", "ZonaHoraria", "America/Mexico_City", "ExtensionNuevoProspecto", ext))
          .body().contains("Datos actualizados correctamente."));
      assertEquals("08:30:00|18:45:00|America/Mexico_City", Program.sql("Select Concat_WS('|', InicioAtencion, FinAtencion, ZonaHoraria) " + dealer));
      String form = program.get("datos/distribuidor/index.html").body();
      assertEquals(ext, Program.control(form, "ExtensionNuevoProspecto"));
      // The reopened minute select shows 45 selected, matching the saved end minute.
      assertTrue(form.contains("<option value=\"45\" selected>"), form);
    }
    finally
    {
      Program.sql("Update sicopdb.Distribuidores Set InicioAtencion = ?, FinAtencion = ?, ZonaHoraria = ? Where IdDistribuidor = 'DEM001'", was[0], was[1], was[2]);
      Program.sql("Update sicop_distribuidor_demo.Configuracion Set Valor = ? " + extension, was[3]);
    }
  }

  /** The WhatsApp BDC tab: a dealer's phone (Tipo 3) shows the dealer that owns it. */
  @Test
  void dealersPhoneShowsItsDealer() throws Exception
  {
    Program program = new Program();
    String telefono = "55" + System.currentTimeMillis() % 100000000;
    // Tipo 3 with IdTipo DEM001 ties the phone to the dealer itself.
    Program.sql("Insert Into sicopbdc.DistribuidoresWhatsappTelefonos (IdDistribuidor, Telefono, Tipo, IdTipo) Values ('DEM001', ?, '3', 'DEM001')", telefono);
    program.signIn(Program.USER, Program.PASSWORD);
    try
    {
      // The body escapes < as \x3C, so it is unescaped before the cell contents are matched.
      String body = program.get("datos/distribuidor/configuracionwabdc.html?ResponseContainerId=X").body().replace("\\x3C", "<");
      assertTrue(body.contains(">" + telefono + "<") && body.contains(">Distribuidor Demo<"), body);
    }
    finally
    {
      Program.sql("Delete From sicopbdc.DistribuidoresWhatsappTelefonos Where Telefono = ?", telefono);
    }
  }

  /** The BDC settings tab: an executives setting (Tipo 20 or more, stored as 'Id','Id') shows the chosen executive among the chosen ones. */
  @Test
  void executivesSettingShowsTheChosenExecutive() throws Exception
  {
    Program program = new Program();
    String variable = "T5Ejecutivos" + System.currentTimeMillis() % 100000;
    // Tipo 20 marks an executives list, and the value keeps its single quotes, as in 'DEM001001'.
    Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor, Editable, Tipo) Values ('MonitorBDC', ?, ?, 1, 20)", variable, "'DEM001001'");
    program.signIn(Program.USER, Program.PASSWORD);
    try
    {
      String body = program.get("datos/distribuidor/configuracionbdc.html?ResponseContainerId=X").body();
      // Only text from the setting's own element onward is searched, so options earlier on the
      // page don't count. If the id is missing, indexOf returns -1 and substring throws, which
      // fails the test.
      String elegidos = body.substring(body.indexOf("id=\"" + variable + "\""));
      assertTrue(elegidos.contains("value=\"DEM001001\""), body);
    }
    finally
    {
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'MonitorBDC' And Variable = ?", variable);
    }
  }
}
