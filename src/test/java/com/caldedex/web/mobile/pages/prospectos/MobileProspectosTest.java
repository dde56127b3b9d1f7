package com.caldedex.web.mobile.pages.prospectos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Mobile prospect search (mobile/prospecto/search.html): the grid lists the prospects whose full name holds the text. */
class MobileProspectosTest
{
  @Test
  void searchListsTheProspectWhoseNameMatches() throws Exception
  {
    Program program = new Program();
    String id = "T15MP1";

    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, Celular, IdPropietario, PrimerContacto, Registro) Values (?, 'Zoilo', 'Quintin', 'Movilerez', 'Buscador', '5512341501', 'DEM001001', Now(), Now())", id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> found = program.get("mobile/prospecto/search.html?ProspectoSearch=Quintin+Movilerez");

    assertEquals(200, found.statusCode());
    assertTrue(found.body().contains(id), found.body());
    assertTrue(found.body().contains("Zoilo Quintin Movilerez Buscador"), found.body());

    HttpResponse<String> none = program.get("mobile/prospecto/search.html?ProspectoSearch=Quintin+Nadiez");

    assertFalse(none.body().contains(id), none.body());
  }
}
