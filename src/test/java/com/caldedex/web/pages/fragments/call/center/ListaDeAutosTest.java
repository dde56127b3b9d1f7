/*
 * Seeds brand T20CC with an active car, an inactive car and an active car of another brand. It
 * then checks that the call centre's list for T20CC shows only the first, with the brand name and
 * the car's pronunciation.
 */
package com.caldedex.web.pages.fragments.call.center;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call centre's list of a brand's cars: the active ones with brand and pronunciation, the inactive ones and other brands' left out. */
class ListaDeAutosTest
{
  @Test
  void activeCarsOfTheBrandAreListed() throws Exception
  {
    Program program = new Program();

    // Insert Ignore lets reruns pass over the fixed keys; rows from earlier runs stay as they
    // were.
    Program.sql("Insert Ignore Into sicopbdc.Marcas (IdMarca, Nombre, Activo) Values ('T20CC', 'Marca Call T20', '1')");
    Program.sql("Insert Ignore Into sicopbdc.Autos (IdAuto, Nombre, Activo, IdMarca, Pronunciacion) Values ('T20CCA', 'Sedan Call T20', 1, 'T20CC', 'sedan col')");
    // Activo 0: this car must be left out of the list.
    Program.sql("Insert Ignore Into sicopbdc.Autos (IdAuto, Nombre, Activo, IdMarca, Pronunciacion) Values ('T20CCB', 'Viejo Call T20', 0, 'T20CC', 'viejo')");
    // Belongs to brand DEM, so the IdMarca filter must leave it out even though it is active.
    Program.sql("Insert Ignore Into sicopbdc.Autos (IdAuto, Nombre, Activo, IdMarca, Pronunciacion) Values ('T20CCC', 'Ajeno Call T20', 1, 'DEM', 'ajeno')");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String autos = program.get("fragments/call/center/lista/de/autos.html?IdMarca=T20CC").body();
    assertTrue(autos.contains("T20CCA") && autos.contains("Marca Call T20") && autos.contains("Sedan Call T20") && autos.contains("sedan col"), autos);
    assertFalse(autos.contains("Viejo Call T20") || autos.contains("Ajeno Call T20"), autos);
  }
}
