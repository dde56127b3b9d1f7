/*
 * Inserts an executive and a dealer under one clock-derived id and signs in. It then posts both
 * ids to the support-order fragment and checks that the executive's full name, phone and mobile
 * appear, along with the dealer's name and phones.
 */
package com.caldedex.web.pages.fragments;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The contact data of a support order: the reporting executive's name and phones and the dealer's name and phones. */
class OrdenesDeSoporteFragmentTest
{
  @Test
  void reporterAndDealerContactDataAreShown() throws Exception
  {
    Program program = new Program();
    // The last eight digits of the clock give a key unlikely to collide with earlier runs.
    String id = "T20R" + System.currentTimeMillis() % 100000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Telefono, Celular, Activo) Values (?, 'Reporta', ?, 'Soporte', '5551112233', '5554445566', 1)", id, id);
    Program.sql("Insert Into sicop_distribuidor_demo.Distribuidores (IdDistribuidor, Nombre, Telefonos) Values (?, ?, '5557778899')", id, "Agencia " + id);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String fragment = program.post("fragments/ordenesdesoporte.html", "IdReportado", id, "IdDistribuidor", id).body();
    // The name is Nombre, Paterno and Materno with single spaces; Paterno holds the id.
    assertTrue(fragment.contains("Reporta " + id + " Soporte") && fragment.contains("5551112233") && fragment.contains("5554445566"), fragment);
    assertTrue(fragment.contains("Agencia " + id) && fragment.contains("5557778899"), fragment);
  }
}
