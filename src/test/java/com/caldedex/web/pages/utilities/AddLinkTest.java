package com.caldedex.web.pages.utilities;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The web link dialog: the text and address fields, and the button that hands both to the application's addLink. */
class AddLinkTest
{
  @Test
  void dialogAsksForTextAndAddress() throws Exception
  {
    Program program = new Program();

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String page = program.get("utilities/addLink.html").body();
    assertTrue(page.contains("id=\"Texto\"") && page.contains("id=\"Direccion\"") && page.contains("Datos del vínculo"), page);
    assertTrue(page.contains("window.application.addLink(window, document.getElementById('Texto').value, document.getElementById('Direccion').value);"), page);
  }
}
