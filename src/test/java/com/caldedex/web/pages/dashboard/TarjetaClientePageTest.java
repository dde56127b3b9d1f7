/*
 * Inserts one prospect with an address and an e-mail, downloads the customer card as bytes, and
 * checks the text of the PDF's first page.
 */
package com.caldedex.web.pages.dashboard;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.jupiter.api.Test;

/** The customer's card of a BDC session (dashboard/sesiones/tarjeta/clientes.html): the PDF holds the prospect's name, address and e-mail. */
class TarjetaClientePageTest
{
  @Test
  void cardHoldsTheCustomer() throws Exception
  {
    Program program = new Program();
    String id = "T07TC" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Calle, CalleNo, CP, eMail) Values (?, 'Tere', 'Tarjeta', 'DEM001001', Now(), 'Juarez', '12', '06600', 'tere@t07.test')", id);
    program.signIn(Program.USER, Program.PASSWORD);

    // getBytes keeps the PDF binary, which is the form PdfReader parses.
    byte[] tarjeta = program.getBytes("dashboard/sesiones/tarjeta/clientes.html?IdProspecto=" + id).body();
    String pdf = new PdfTextExtractor(new PdfReader(tarjeta)).getTextFromPage(1);

    assertTrue(pdf.contains("Tere"), pdf);
    assertTrue(pdf.contains("Tarjeta"), pdf);
    // Calle and CalleNo are expected to be joined by a comma and a space.
    assertTrue(pdf.contains("Juarez, 12"), pdf);
    assertTrue(pdf.contains("tere@t07.test"), pdf);
  }
}
