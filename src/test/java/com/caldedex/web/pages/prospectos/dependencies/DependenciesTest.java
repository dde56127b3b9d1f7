/*
 * Checks two helper endpoints of the prospect form. dias.html answers with script that fills the
 * DiasMes select with one option per day of the month. validacionoficina.html answers with
 * validation messages for an office telephone or e-mail.
 */
package com.caldedex.web.pages.prospectos.dependencies;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The prospect form's dependent requests: the days of the chosen month (dias.html) and the checks of an office telephone or e-mail (validacionoficina.html). */
class DependenciesTest
{
  @Test
  void daysOfTheMonthAreOffered() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> abril = program.get("prospectos/dependencies/dias.html?Mes=4");
    HttpResponse<String> enero = program.get("prospectos/dependencies/dias.html?Mes=1");

    assertTrue(abril.body().contains("top.setActiveControl(w, cn, 'DiasMes');"), abril.body());
    assertTrue(abril.body().contains("top.addOption(w, cn, '30', '30');"), abril.body());
    // '31' must appear nowhere in April's reply, not even as a label.
    assertFalse(abril.body().contains("'31'"), abril.body());
    // January must offer day 31, so the list length follows the month.
    assertTrue(enero.body().contains("top.addOption(w, cn, '31', '31');"), enero.body());
  }

  @Test
  void shortTelephoneAndMalformedEMailAreRefused() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);

    // Five digits are below the ten-digit minimum.
    HttpResponse<String> telefono = program.post("prospectos/dependencies/validacionoficina.html", "validacion", "telefono", "TipoTelefono", "Oficina1", "Oficina1", "12345");
    // The mailbox and the domain arrive as separate fields. The pair 'ana' and 'sin-dominio' must
    // be refused.
    HttpResponse<String> email = program.post("prospectos/dependencies/validacionoficina.html", "validacion", "email", "eMailOficina", "ana", "DominioOficinaText", "sin-dominio");
    HttpResponse<String> vacio = program.post("prospectos/dependencies/validacionoficina.html", "validacion", "telefono", "TipoTelefono", "Oficina1", "Oficina1", "");

    assertTrue(telefono.body().contains("Telefono no valido, longitud minima de 10"), telefono.body());
    assertTrue(email.body().contains("Email no valido."), email.body());
    // An empty telephone is not treated as too short, so no 'no valido' message must appear.
    assertFalse(vacio.body().contains("no valido"), vacio.body());
  }
}
