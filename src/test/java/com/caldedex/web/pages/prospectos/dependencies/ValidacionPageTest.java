package com.caldedex.web.pages.prospectos.dependencies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The capture form's check on leaving a telephone (a new number passes; one listed as not valid or too short is refused) (the field Telefono + Index) or an e-mail domain (TipoeMail 1 eMail and Dominio, 0 the office pair): validacion.html. */
class ValidacionPageTest
{
  @Test
  void theCaptureFormsFieldsAreChecked() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("page/capturasimple/indexpagecapturasimple.html").body();

    assertTrue(form.contains("'/prospectos/dependencies/validacion.html?Index=0&amp;validacion=telefono'"), form);
    assertTrue(form.contains("name=\"Dominio\" maxlength=\"50\" value=\"\" required data-parameters=\"?validacion=email&amp;TipoeMail=1\" onblur=\"top.silentRequest(window, this, '/prospectos/dependencies/validacion.html', false);\""), form);
    assertTrue(form.contains("data-parameters=\"?validacion=email&amp;TipoeMail=0\""), form);

    Program.sql("Insert Ignore Into sicopbdc.CadenasNoValidas (Cadena) Values ('5500000000')");
    HttpResponse<String> nuevo = program.post("prospectos/dependencies/validacion.html?Index=0&validacion=telefono", "Telefono0", String.format("55%08d", System.nanoTime() % 100000000));
    HttpResponse<String> noValido = program.post("prospectos/dependencies/validacion.html?Index=0&validacion=telefono", "Telefono0", "5500000000");
    HttpResponse<String> corto = program.post("prospectos/dependencies/validacion.html?Index=0&validacion=telefono", "Telefono0", "12345", "Telefono1", "");
    HttpResponse<String> otroIndice = program.post("prospectos/dependencies/validacion.html?Index=1&validacion=telefono", "Telefono0", "12345", "Telefono1", "");
    HttpResponse<String> email = program.post("prospectos/dependencies/validacion.html?validacion=email&TipoeMail=1", "eMail", "ana", "Dominio", "sin-dominio", "eMailOficina", "", "DominioOficina", "");
    HttpResponse<String> oficina = program.post("prospectos/dependencies/validacion.html?validacion=email&TipoeMail=0", "eMail", "ana", "Dominio", "sin-dominio", "eMailOficina", "", "DominioOficina", "");

    assertEquals("", nuevo.body());
    assertTrue(nuevo.headers().firstValue("Content-Type").orElse("").startsWith("text/javascript"), nuevo.headers().toString());
    assertTrue(noValido.body().contains("Telefono no valido."), noValido.body());
    assertTrue(corto.body().contains("Telefono no valido, longitud minima de 10"), corto.body());
    assertFalse(otroIndice.body().contains("no valido"), otroIndice.body());
    assertTrue(email.body().contains("Email no valido."), email.body());
    assertFalse(oficina.body().contains("no valido"), oficina.body());
  }

  /** In the browser, leaving a valid telephone keeps the form: the check's empty answer leaves the page as it is. */
  @Test
  void aValidTelephoneKeepsTheForm() throws Exception
  {
    try (Browser browser = new Browser())
    {
      HtmlPage form = browser.open("page/capturasimple/indexpagecapturasimple.html");
      HtmlInput telefono = form.getElementByName("Telefono0");
      telefono.focus();
      telefono.setValue(String.format("55%08d", System.nanoTime() % 100000000));
      telefono.blur();

      HtmlPage after = browser.page();
      assertTrue(after == form && after.getElementsByName("Telefono0").size() == 1 && after.getElementsByName("Nombre").size() == 1, after.asXml());
    }
  }

  /** The help desk's names, checked on leaving one (validacion/nombre.html): a name with a digit shows its error, a valid one none; a
   * name listed as not valid is refused, also under the consoles' names (followed by the question's key). */
  @Test
  void leavingANameChecksIt() throws Exception
  {
    Program.sql("Insert Ignore Into sicopbdc.CadenasNoValidas (Cadena) Values ('Sin Nombre')");
    try (Browser browser = new Browser())
    {
      HtmlPage form = browser.open("help/desk/index.html");
      HtmlInput paterno = form.getElementByName("Paterno");
      paterno.focus();
      paterno.setValue("Núñez");
      paterno.blur();
      assertTrue(browser.page().getElementById("MessageDialog") == null, browser.page().asXml());
      HtmlInput nombre = form.getElementByName("Nombre");
      nombre.focus();
      nombre.setValue("Ana3");
      nombre.blur();
      assertTrue(browser.page().getElementById("MessageDialog").asNormalizedText().contains("Nombre no valido."), browser.page().asXml());
    }
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    String consola = program.post("prospectos/dependencies/validacion/nombre.html", "NombreQ1", "Ana", "PaternoQ1", "Sin Nombre", "MaternoQ1", "").body();
    assertTrue(consola.contains("Apellido Paterno no valido."), consola);
  }
}
