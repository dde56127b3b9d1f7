package com.caldedex.web.pages.ventas.prospectos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Adding a sales prospect: the duplicate check (prospectos/ventas/duplicados.html) passes a new name on to prospectos/insert.html, which writes the prospect, its business line and first follow-up (pending), first contacted at the capture. */
class ProspectosTest
{
  private static final String DB = "sicop_distribuidor_demo.";

  @Test
  void newProspectIsInserted() throws Exception
  {
    Program program = new Program();
    String id = "T21Q" + (System.nanoTime() % 1000000);

    Program.sql("Insert Into sicop_marca_demo.TiposDeVenta (IdTipoDeVenta, Nombre, Activo) Values (?, 'Menudeo', 1)", id + "V");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> nuevo = program.post("prospectos/ventas/duplicados.html", "Nombre", "Quintin", "Paterno", id, "Materno", "Alta", "eMail", id, "Dominio", "prueba.mx");
    HttpResponse<String> insert = program.post("prospectos/insert.html", "CPValido", "1", "Nombre", "Quintin", "Paterno", id, "Materno", "Alta", "eMail", id, "Dominio", "prueba.mx", "IdTipoDeVenta", id + "V",
        "ObservacionesSeguimiento", "Primera llamada " + id);
    HttpResponse<String> repetido = program.post("prospectos/ventas/duplicados.html", "Nombre", "Quintin", "Paterno", id, "Materno", "Alta", "eMail", id, "Dominio", "prueba.mx");

    assertTrue(nuevo.body().contains("submitFrom(w, cn, '/prospectos/insert.html"), nuevo.body());
    String idProspecto = Program.sql("Select IdProspecto From " + DB + "Prospectos Where Paterno = ?", id);
    assertTrue(insert.body().contains("'IdProspecto', '" + idProspecto + "'"), insert.body());
    assertEquals("Quintin|DEM001001", Program.sql("Select Concat_Ws('|', Nombre, IdPropietario) From " + DB + "Prospectos Where IdProspecto = ?", idProspecto));
    String idProceso = Program.sql("Select IdProceso From " + DB + "ProspectosTipoNegocio Where IdProspecto = ?", idProspecto);
    assertEquals(idProceso + "|" + id + "V|Primera llamada " + id, Program.sql("Select Concat_Ws('|', IdProceso, IdTipoDeVenta, Observaciones) From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto));
    // The first follow-up is pending: not fulfilled is the year 1900, as the pages read it.
    assertEquals("1900", Program.sql("Select Year(Cumplida) From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto));
    // The capture's time is the prospect's and its process's first contact, by which the ROP lists the executive's prospects of the day.
    assertEquals("1|1", Program.sql("Select Concat_Ws('|', a.PrimerContacto = a.Registro, b.PrimerContacto = a.Registro) From " + DB + "Prospectos a Inner Join " + DB
        + "ProspectosTipoNegocio b On (b.IdProspecto = a.IdProspecto) Where a.IdProspecto = ?", idProspecto));
    String[] day = Program.sql("Select Date_Format(Registro, '%d|%m|%Y') From " + DB + "Prospectos Where IdProspecto = ?", idProspecto).split("\\|");
    assertTrue(program.get("reportes/calculo/rop/prospectos.html?IdEjecutivo=DEM001001&Id=&MostrarProspectos=0&DelDay=" + day[0] + "&DelMonth=" + day[1] + "&DelYear=" + day[2] + "&AlDay=" + day[0]
        + "&AlMonth=" + day[1] + "&AlYear=" + day[2]).body().contains(idProspecto));
    assertEquals(id + "@prueba.mx", Program.sql("Select eMail From " + DB + "Prospectos Where IdProspecto = ?", idProspecto));
    assertTrue(repetido.body().contains("ya existe en la base de datos"), repetido.body());
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "Prospectos Where Paterno = ?", id));
  }
}
