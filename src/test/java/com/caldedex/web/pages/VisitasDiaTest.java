/*
 * Seeds an active executive, a prospect they own and a visit scheduled now for that pair, then
 * checks that today's visits panel shows both full names. Old rows for the keys are deleted first
 * so reruns insert cleanly.
 */
package com.caldedex.web.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** VisitasDiaPage: the reception's panel of today's visits, each with its hour, prospect and seller. */
class VisitasDiaTest
{
  @Test
  void showsTheProspectAndTheSellerOfAVisit() throws Exception
  {
    Program program = new Program();
    String db = "sicop_distribuidor_demo.";
    // Visit rows are deleted before the prospect they point to.
    for (String table : new String[] { "ProspectosVisitasDelDia", "Prospectos" })
      Program.sql("Delete From " + db + table + " Where IdProspecto = 'T39P10P'");
    Program.sql("Delete From " + db + "Ejecutivos Where IdEjecutivo = 'T39P10E'");
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo) Values ('T39P10E', 'Vendedora', 'T39P10', 'Visitas', 1)");
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario) Values ('T39P10P', 'Cliente', '', 'T39P10', 'Visita', 'T39P10E')");
    // Programada set to Now() is what puts the visit among today's.
    Program.sql("Insert Into " + db + "ProspectosVisitasDelDia (IdSeguimiento, IdProspecto, IdEjecutivo, Programada) Values ('T39P10S', 'T39P10P', 'T39P10E', Now())");

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> panel = program.get("visitasdia.html");

    assertEquals(200, panel.statusCode());
    // The panel writes markup inside script strings with < escaped as \x3C, so it is unescaped
    // before the names are searched.
    String body = panel.body().replace("\\x3C", "<");
    assertTrue(body.contains("Cliente T39P10 Visita"), body);
    assertTrue(body.contains("Vendedora T39P10 Visitas"), body);
  }
}
