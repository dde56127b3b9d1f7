package com.caldedex.web.pages.call.center.catalogs.encuestas.distribuidores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The dealers of a survey: a brand's dealer is given the survey from a date, then the same link is switched off. */
class EncuestasDistribuidoresTest
{
  @Test
  void dealerIsLinkedToTheSurveyThenSwitchedOff() throws Exception
  {
    Program program = new Program();
    String marca = "T09M" + System.currentTimeMillis() % 100000;
    String distribuidor = marca + "D";

    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdMarca) Values (?, 'Distribuidor encuesta', 1, ?)", distribuidor, marca);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String fecha = "APartirDe" + distribuidor;
    String updated = program.post("call/center/catalogs/encuestas/distribuidores/update.html", "IdMarca", marca, "IdEncuesta", "T09ENC",
        fecha + "Year", "2026", fecha + "Month", "2", fecha + "Day", "3", "Activo" + distribuidor, "1").body();
    assertTrue(updated.contains("Registro actualizado correctamente"), updated);
    assertEquals("1", Program.sql("Select Activo From sicopbdc.EncuestasDistribuidores Where IdEncuesta = 'T09ENC' And IdDistribuidor = ?", distribuidor));
    assertEquals("DEM001001", Program.sql("Select IdRegistro From sicopbdc.EncuestasDistribuidores Where IdEncuesta = 'T09ENC' And IdDistribuidor = ?", distribuidor));

    program.post("call/center/catalogs/encuestas/distribuidores/update.html", "IdMarca", marca, "IdEncuesta", "T09ENC",
        fecha + "Year", "2026", fecha + "Month", "2", fecha + "Day", "3");
    assertEquals("1#0", Program.sql("Select Concat(Count(*), '#', Max(Activo)) From sicopbdc.EncuestasDistribuidores Where IdDistribuidor = ?", distribuidor));
  }
}
