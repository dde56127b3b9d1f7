package com.caldedex.web.pages.dependencies;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The sales order's address (Argentina): choosing the province (dependencies/localidad.html) fills that address's localities with the province's. */
class LocalidadTest
{
  @Test
  void provinceFillsItsLocalities() throws Exception
  {
    Program program = new Program();
    String k = "T33P" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_marca_demo.localidadesprovincia (IdLocalidad, Localidad, IdProvincia) Values (?, ?, ?), (?, ?, ?)",
        k + "L1", "Localidad " + k, k, k + "L2", "Otra " + k, k + "X");
    program.signIn(Program.USER, Program.PASSWORD);

    String localidades = program.post("dependencies/localidad.html", "titleFormat", "Oficina", "CiudadOficina", k).body();

    assertTrue(localidades.contains("setActiveControl(w, cn, 'ColoniaOficina')") && localidades.contains("Localidad " + k), localidades);
    assertFalse(localidades.contains("Otra " + k), localidades);
  }
}
