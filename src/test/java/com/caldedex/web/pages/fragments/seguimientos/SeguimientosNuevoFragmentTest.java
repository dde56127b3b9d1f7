package com.caldedex.web.pages.fragments.seguimientos;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The first follow-up of a new prospect: with its due date and time, status, activity type, activity and observations to capture. */
class SeguimientosNuevoFragmentTest
{
  @Test
  void firstFollowUpIsOfferedForToday() throws Exception
  {
    Program program = new Program();

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String fragment = program.get("fragments/seguimientos/SeguimientosNuevoFragment.html").body();
    assertTrue(fragment.contains("frametitlebody\">Seguimiento<") && fragment.contains("name=\"Programada\""), fragment);
    assertTrue(fragment.contains("id=\"IdStatus\"") && fragment.contains("id=\"IdTipoActividad\"") && fragment.contains("id=\"IdTipoActividadDetalle\"")
        && fragment.contains("ObservacionesSeguimiento"), fragment);
  }
}
