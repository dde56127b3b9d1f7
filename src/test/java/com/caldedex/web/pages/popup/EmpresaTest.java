package com.caldedex.web.pages.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * The reception's search by company (popup/empresa.html): typing lists the companies of the dealer's prospects that begin
 * with the text, and the company chosen finds its prospects (prospectos/recepcion/search.html).
 */
class EmpresaTest
{
  @Test
  void typingListsTheProspectsCompanies() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, Empresa, IdPropietario) Values (?, 'Rita', 'Empresa', ?, 'DEM001001')", "T33E1" + suffix, "T33Transportes " + suffix);
    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, Empresa, IdPropietario) Values (?, 'Raul', 'Empresa', ?, 'DEM001001')", "T33E2" + suffix, "T34Otra " + suffix);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> list = program.get("popup/empresa.html?RequestControlId=EmpresaText&ResponseContainerId=EmpresaList&EmpresaText=T33Trans");

    assertEquals(200, list.statusCode());
    assertTrue(list.body().contains("T33Transportes " + suffix), list.body());
    assertFalse(list.body().contains("T34Otra " + suffix), list.body());
    // the company chosen searches the reception's prospects
    assertTrue(program.get("prospectos/recepcion/search.html?EmpresaText=T33Transportes%20" + suffix).body().contains("T33E1" + suffix));
  }
}
