package com.caldedex.web.pages.seguimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** Regresar of a new follow-up (seguimientos/nuevoseguimiento.html) goes back where its return code says. */
class NuevoSeguimientoTest
{
  @Test
  void regresarReturnsToTheProspect() throws Exception
  {
    String id = "H49N" + System.nanoTime() % 1000000;
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Registro) Values (?, 'Nueva', '', ?, '', 'DEM001001', Now())", id, id);

    try (Browser browser = new Browser())
    {
      HtmlPage form = browser.open("seguimientos/nuevoseguimiento.html?UrlReturn=D&UrlReturnS=M&IdProspecto=" + id);
      ((HtmlElement) form.getFirstByXPath("//button[@title = 'Regresa a la página anterior']")).click();

      HtmlPage prospecto = browser.page();
      assertEquals(Program.url("prospectos/manager/index.html?UrlReturn=D&IdProspecto=" + id), prospecto.getUrl().toString());
      assertEquals(200, prospecto.getWebResponse().getStatusCode());

      // the messages' list (C) is the other return
      form = browser.open("seguimientos/nuevoseguimiento.html?UrlReturn=C&IdProspecto=" + id);
      assertTrue(form.asXml().contains("'/prospectos/mensajes/listado/index.html'"), form.asXml());
    }
  }
}
