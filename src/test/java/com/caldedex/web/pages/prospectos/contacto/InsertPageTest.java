/*
 * Drives a prospect's contact pages over HTTP as a signed-in user and checks the rows they leave
 * in the distributor schema. Each test first inserts its own prospect through Program.sql and only
 * then signs in, so the pages can find it. Results are read back with the same helper, which
 * returns a single value as a string. The second test posts bad input and expects the page to echo
 * it while writing no row.
 */
package com.caldedex.web.pages.prospectos.contacto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The contacts of a prospect: the form (index.html) and adding one (insert.html), with the check of its e-mail. */
class InsertPageTest
{
  @Test
  void contactIsAddedToTheProspect() throws Exception
  {
    Program program = new Program();
    // The suffix is the clock in milliseconds modulo 1000000, so at most six digits: 1700000123456
    // gives T07C123456, which keeps reruns from reusing a prospect key.
    String idProspecto = "T07C" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Contactos', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/contacto/index.html?IdProspecto=" + idProspecto);

    assertEquals(200, form.statusCode());
    // The form must offer the Dominio field, because the save builds the address from it.
    assertTrue(form.body().contains("Dominio"), form.body());

    program.post("prospectos/contacto/insert.html", "IdProspecto", idProspecto, "Nombre", "Ana", "Paterno", "Ruiz", "Telefono1", "5512345678",
        "eMail", "ana.ruiz", "Dominio", "example.com", "ContactoPrincipal", "1");

    assertEquals("ana.ruiz@example.com", Program.sql("Select Email From sicop_distribuidor_demo.ProspectosContactos Where IdProspecto = ? And Nombre = 'Ana'", idProspecto));
    assertEquals("1", Program.sql("Select ContactoPrincipal From sicop_distribuidor_demo.ProspectosContactos Where IdProspecto = ? And Nombre = 'Ana'", idProspecto));
    assertTrue(!Program.sql("Select IdContacto From sicop_distribuidor_demo.ProspectosContactos Where IdProspecto = ? And Nombre = 'Ana'", idProspecto).isEmpty());

    program.post("prospectos/contacto/insert.html", "IdProspecto", idProspecto, "Nombre", "Luis", "Paterno", "Paz", "Telefono1", "5512345679",
        "eMail", "luis.paz", "Dominio", "example.com", "ContactoPrincipal", "0");

    // "+ 0" makes the flag print as a number. Ordering by Nombre puts Ana before Luis, so 1|0
    // shows that saving Luis with flag 0 left Ana's flag at 1.
    assertEquals("1|0", Program.sql("Select Group_Concat(ContactoPrincipal + 0 Order By Nombre Separator '|') From sicop_distribuidor_demo.ProspectosContactos Where IdProspecto = ?", idProspecto));
  }

  @Test
  void badEmailOrTelephoneIsRefused() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07E" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Errores', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // One post sends an address with no "@" and an empty domain. The next sends a three-digit
    // telephone. Each body should repeat the rejected value, and the count below must stay 0.
    HttpResponse<String> email = program.post("prospectos/contacto/insert.html", "IdProspecto", idProspecto, "Nombre", "Luis", "eMail", "sin-arroba", "Dominio", "");
    HttpResponse<String> telefono = program.post("prospectos/contacto/insert.html", "IdProspecto", idProspecto, "Nombre", "Luis", "Telefono1", "123");

    assertTrue(email.body().contains("sin-arroba"), email.body());
    assertTrue(telefono.body().contains("123"), telefono.body());
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.ProspectosContactos Where IdProspecto = ?", idProspecto));
  }
}
