/*
 * Checks the FC quoting tool's hand-off page and its credential check. The hand-off must echo the
 * uid and the prospect id into form fields. It must fill the name, second surname and colonia from
 * the prospect, and use fixed placeholders for the RFC, e-mail, postal code and municipality that
 * the prospect lacks. verificar.html must reject bad credentials and write no accesocotizadorcf
 * row.
 */
package com.caldedex.web.pages.prospectos.cotizador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The FC quoting tool: the hand-off page (cotizadorfc.html, embedded by login.html) posting the prospect's data, with defaults for what the prospect lacks; unverified credentials (verificar.html) are refused. */
class CotizadorTest
{
  @Test
  void handOffCarriesTheProspectWithDefaults() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T05Z" + (System.currentTimeMillis() % 1000000);

    // Only Nombre, Paterno, Materno and Colonia are set, so RFC, Email, CP and Municipio must fall
    // back to defaults.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Materno, IdPropietario, PrimerContacto, Colonia) Values (?, 'Sara', 'Prueba', 'Lopez', 'DEM001001', Now(), 'Centro')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.get("prospectos/cotizador/cotizadorfc.html?uid=T05UID&idProspecto=" + idProspecto);
    String body = page.body();

    assertEquals(200, page.statusCode());
    assertTrue(body.contains("name='Prospecto' id='Prospecto' value='" + idProspecto + "'") && body.contains("name='UID' id='UID' value='T05UID'"), body);
    // Materno comes out as the field SegundoApellido.
    assertTrue(body.contains("id='Nombre' value='Sara'") && body.contains("id='SegundoApellido' value='Lopez'") && body.contains("id='Colonia' value='Centro'"), body);
    assertTrue(body.contains("id='RFC' value='AAAAAAAAAAAAA'") && body.contains("id='Email' value='mail@mail.com'") && body.contains("id='CP' value='00000'"), body);
    assertTrue(body.contains("id='Municipio' value='municipio'"), body);
  }

  @Test
  void unverifiedCredentialsAreRefusedAndNotStored() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    // Password 'x' is posted for a user that this test never seeds.
    HttpResponse<String> refused = program.post("prospectos/cotizador/verificar.html?IdProspecto=T05Z0", "User", "T05fcuser", "Password", "x");

    assertTrue(refused.body().contains("Los datos proporcionados no son validos"), refused.body());
    // The refused user must not be stored.
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.accesocotizadorcf Where user = 'T05fcuser'"));
  }
}
