/*
 * Tests dealer data tabs that are drawn into response containers. The contact test empties
 * mediodecontacto, reads the numeric suffix of the eMail field from the tab's HTML, posts an
 * address under that suffix, and then deletes it with a GET. The second test only checks that the
 * web interface and email confirmation tabs render their key element and function names.
 */
package com.caldedex.web.pages.datos.distribuidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The dealer's contact e-mails (the Contactos tab of the dealer data): one added through the tab, shown, then deleted. */
class ContactosTest
{
  @Test
  void contactEmailIsAddedShownAndDeleted() throws Exception
  {
    Program program = new Program();
    String table = "sicop_distribuidor_demo.mediodecontacto";

    // Emptying the whole table means the final count of 0 proves the delete worked, rather than
    // reflecting leftover state.
    Program.sql("Delete From " + table);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String tab = program.get("datos/distribuidor/contactos.html?ResponseContainerId=ContactosDisplay").body();
    // Field names end in a number the page chooses, for example eMail-3, so the add reuses that
    // number for both eMail and Dominio.
    Matcher field = Pattern.compile("eMail-(\\d+)").matcher(tab);
    assertTrue(field.find(), tab);
    String index = field.group(1);

    String added = program.post("datos/distribuidor/contactos.html?Button=Add&ResponseContainerId=ContactosDisplay",
        "eMail-" + index, "ventas", "Dominio-" + index, "ejemplo.mx").body();
    assertEquals("1", Program.sql("Select Count(*) From " + table + " Where eMail = ?", "ventas@ejemplo.mx"));
    assertTrue(added.contains("ventas") && added.contains("ejemplo.mx"), added);

    program.get("datos/distribuidor/contactos.html?Button=Delete&eMail=ventas@ejemplo.mx&ResponseContainerId=ContactosDisplay");
    assertEquals("0", Program.sql("Select Count(*) From " + table));
  }

  @Test
  void webInterfaceAndEmailConfirmationTabsDrawTheirForms() throws Exception
  {
    Program program = new Program();

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String web = program.get("datos/distribuidor/configuracioninterfazweb.html?tipoSelect=CIW&ResponseContainerId=WebDisplay").body();
    assertTrue(web.contains("EjecutivosResponsablesDisplay") && web.contains("agregaDatosEjecutivo.html") && web.contains("totalDatos"), web);
    String confirmacion = program.get("datos/distribuidor/confirmaciondeemail.html?ResponseContainerId=ConfirmacionDisplay").body();
    assertTrue(confirmacion.contains("confirmarEmail") && confirmacion.contains("checkListConfirmacionDeEmail"), confirmacion);
  }
}
