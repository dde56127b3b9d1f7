package com.caldedex.web.pages.prospectos.ficha.prospecto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The prospect's record (prospectos/ficha/index.html): its data, quotes and follow-ups are gathered for the PDF; without the PDF template (fichaProspecto.jasper, not in the first commit) the page says the record could not be made. */
class FichaProspectoTest
{
  @Test
  void recordWithoutTemplateIsRefused() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T05H" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Calle) Values (?, 'Hugo', 'Prueba', 'DEM001001', Now(), 'Reforma 1')", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Cotizaciones (IdCotizacion, IdProspecto, Observaciones) Values (?, ?, 'Ficha')", idProspecto, idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), Now())", idProspecto, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> ficha = program.get("prospectos/ficha/index.html?IdProspecto=" + idProspecto + "&UrlReturn=D&IdSeguimiento=");

    assertEquals(200, ficha.statusCode());
    assertTrue(ficha.body().contains("No fue posible generar la ficha del prospecto."), ficha.body());
  }
}
