/*
 * Seeds two cars and a status in the brand database, a prospect in the dealer database and two
 * processes for that prospect, then signs in and asks the benefits page for the cars of interest.
 * The open process's car, model and status must appear in the returned fragment, and the closed
 * process's car must not.
 */
package com.caldedex.web.pages.beneficios;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The benefits tab of a prospect: its open processes with the car, model and status of interest, closed ones left out. */
class BeneficiosTest
{
  @Test
  void carsOfInterestOfTheOpenProcessesAreShown() throws Exception
  {
    Program program = new Program();
    // The key is a prefix plus the clock modulo 100000000, so at most eight digits follow it; a
    // clock of 1700000012345 gives T20B12345, and the two processes become T20B123451 and
    // T20B123452.
    String id = "T20B" + System.currentTimeMillis() % 100000000;

    // Insert Ignore keeps a row left by an earlier run, so these fixed keys do not fail when the
    // test is repeated.
    Program.sql("Insert Ignore Into sicop_marca_demo.Autos (IdAuto, Nombre, IdMarca) Values ('T20AUTOB', 'Auto Beneficio T20', 'DEM')");
    Program.sql("Insert Ignore Into sicop_marca_demo.Autos (IdAuto, Nombre, IdMarca) Values ('T20AUTOX', 'Auto Cerrado T20', 'DEM')");
    Program.sql("Insert Ignore Into sicop_marca_demo.Status (IdStatus, Nombre) Values ('T20STB', 'Interesado T20')");
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Registro) Values (?, 'Beneficio', ?, 'DEM001001', Now(), Now())", id, id);
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoNegocio (IdProceso, IdProspecto, IdTipoNegocio, IdAuto, Modelo, IdStatus, Activo, Registro) Values (?, ?, 'T20TN', 'T20AUTOB', '2027', 'T20STB', 1, Now())", id + "1", id);
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoNegocio (IdProceso, IdProspecto, IdTipoNegocio, IdAuto, Modelo, IdStatus, Activo, Registro) Values (?, ?, 'T20TN', 'T20AUTOX', '2020', 'T20STB', 0, Now())", id + "2", id);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String autos = program.get("beneficios/process.html?TipoProceso=CONSULTARAUTOINTERES&IdProspecto=" + id + "&ResponseContainerId=Autos").body();
    assertTrue(autos.contains("Auto Beneficio T20") && autos.contains("2027") && autos.contains("Interesado T20"), autos);
    assertFalse(autos.contains("Auto Cerrado T20"), autos);
  }
}
