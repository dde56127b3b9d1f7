package com.caldedex.web.pages.directorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The directory's search filters are stored for the user as typed, each new set replacing the previous one. */
class DirectorioTest
{
  @Test
  void theFiltersAreStoredForTheUser() throws Exception
  {
    Program program = new Program();
    String paterno = "T19D" + System.currentTimeMillis() % 1000000;
    String filtro = "Select Filtro From sicop_distribuidor_demo.FiltrosDirectorio Where IdUsuario = 'DEM001001' And IdControl = ?";

    program.signIn(Program.USER, Program.PASSWORD);

    program.post("directorio/insert.html", "Paterno", paterno, "IdFuente", "T19F", "IdMostrarTipo", "3", "IdFechaInicioYear", "2026", "IdFechaInicioMonth", "1", "IdFechaInicioDay", "5",
        "IdFechaFinYear", "", "IdFechaFinMonth", "", "IdFechaFinDay", "0", "FechaNacimientoYear", "", "FechaNacimientoMonth", "", "FechaNacimientoDay", "0");

    assertEquals(paterno, Program.sql(filtro, "Paterno"));
    assertEquals("T19F", Program.sql(filtro, "IdFuente"));
    assertEquals("3", Program.sql(filtro, "3"));
    assertEquals("2026-1-5 00:00:00", Program.sql(filtro, "IdFechaInicio"));
    assertNull(Program.sql(filtro, "IdFechaFin"));

    program.post("directorio/insert.html", "Nombre", "Agenda " + paterno, "IdFechaInicioYear", "", "IdFechaInicioMonth", "", "IdFechaInicioDay", "0",
        "IdFechaFinYear", "", "IdFechaFinMonth", "", "IdFechaFinDay", "0", "FechaNacimientoYear", "", "FechaNacimientoMonth", "", "FechaNacimientoDay", "0");

    assertEquals("Agenda " + paterno, Program.sql(filtro, "Nombre"));
    assertNull(Program.sql(filtro, "Paterno"));
    assertNull(Program.sql(filtro, "IdFechaInicio"));
  }
}
