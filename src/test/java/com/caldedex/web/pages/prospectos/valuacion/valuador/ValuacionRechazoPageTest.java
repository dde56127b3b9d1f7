package com.caldedex.web.pages.prospectos.valuacion.valuador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The valuer's rejection ("No se toma auto", prospectos/valuacion/valuador/prospectos/rechazo.html → rechazoprocess.html), a form without a date, is stored. */
class ValuacionRechazoPageTest
{
  @Test
  void rejectionWithoutDateIsStored() throws Exception
  {
    Program program = new Program();
    String idProspecto = "DEMT70V" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdAuto) Values (?, 'Eva', 'NoToma', 'DEM001001', Now(), 'T70AUTO')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("prospectos/valuacion/valuador/prospectos/rechazo.html?IdProspecto=" + idProspecto + "&IdSeguimiento=&IdValuacion=" + idProspecto + "V").body();

    String saved = program.post("prospectos/valuacion/valuador/rechazoprocess.html", Program.form(form, "Validacion", "0", "IdTipoDeRechazo", "T70MOTIVO",
        "IdMotivoDeRechazo", "T70TIPO", "Observaciones", "No se toma el auto")).body();
    assertFalse(saved.contains("es invalida"), saved);
    assertEquals("T70MOTIVO|0", Program.sql("Select Concat(IdMotivoDeRechazo, '|', Tipo) From sicop_distribuidor_demo.Rechazos Where IdProspecto = ?", idProspecto));
  }
}
