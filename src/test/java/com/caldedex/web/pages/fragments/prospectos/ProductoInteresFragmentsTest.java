package com.caldedex.web.pages.fragments.prospectos;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The product of interest of a new prospect: the brand's active cars to choose, with model, version and color; no fleet grid for a retail sale. */
class ProductoInteresFragmentsTest
{
  @Test
  void activeCarsOfTheBrandAreOffered() throws Exception
  {
    Program program = new Program();

    Program.sql("Insert Ignore Into sicopdb.Autos (IdAuto, Nombre, IdMarca, Activo) Values ('T20AUTOP', 'Auto Interes T20', 'DEM', 1)");
    Program.sql("Insert Ignore Into sicopdb.Autos (IdAuto, Nombre, IdMarca, Activo) Values ('T20AUTOQ', 'Auto Baja T20', 'DEM', 0)");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String fragment = program.get("fragments/prospectos/ProductoInteresFragments.html?ResponseContainerId=PI&IdTipoDeVenta=T20MENUDEO").body();
    assertTrue(fragment.contains("top.setContainerContent(w, cn, 'PI',") && fragment.contains("Producto de Interes"), fragment);
    assertTrue(fragment.contains("T20AUTOP") && fragment.contains("Auto Interes T20") && fragment.contains("name=\"IdColor\""), fragment);
    assertFalse(fragment.contains("Auto Baja T20") || fragment.contains("GridVentasEspeciales"), fragment);
  }
}
