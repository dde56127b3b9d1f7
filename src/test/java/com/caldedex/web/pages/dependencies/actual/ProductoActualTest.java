package com.caldedex.web.pages.dependencies.actual;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The valuator's form: choosing the current car's model year (dependencies/actual/producto.html) refills the current car's versions. */
class ProductoActualTest
{
  @Test
  void modelYearRefillsTheCurrentVersions() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);

    String versiones = program.post("dependencies/actual/producto.html", "IdMarcaActual", "T33MA", "IdAutoActual", "T33AA", "ModeloActual", "2031").body();

    assertTrue(versiones.contains("setActiveControl(w, cn, 'IdProductoActual')") && versiones.contains("setControlValue(w, cn, 'IdProductoActual', '')"), versiones);
  }
}
