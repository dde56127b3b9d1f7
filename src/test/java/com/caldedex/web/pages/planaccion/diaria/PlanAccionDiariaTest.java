/*
 * Seeds one active and one inactive module under a run-unique key, signs in, loads the plan's
 * index and posts insert.html with only IdTipoActividad. The index must offer the active module's
 * key and name but not the inactive one. The insert must answer with the required-field message
 * and a route back to the index.
 */
package com.caldedex.web.pages.planaccion.diaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The daily action plan (planaccion/diaria/index.html): its filters offer the active modules; saving (insert.html) is refused with its message. */
class PlanAccionDiariaTest
{
  @Test
  void filtersOfferTheActiveModulesAndSavingIsRefused() throws Exception
  {
    Program program = new Program();
    String id = "T21M" + (System.nanoTime() % 1000000);

    // Activo '1' versus '0' is the only difference between the two modules, so that flag alone
    // decides which one the filter shows.
    Program.sql("Insert Into sicopbdc.Modulos (IdModulo, Nombre, Activo) Values (?, ?, '1')", id + "A", "Activo " + id);
    Program.sql("Insert Into sicopbdc.Modulos (IdModulo, Nombre, Activo) Values (?, ?, '0')", id + "B", "Baja " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.get("planaccion/diaria/index.html");
    // Only IdTipoActividad is posted, which leaves Perfiles Afectados empty and triggers the
    // refusal.
    HttpResponse<String> insert = program.post("planaccion/diaria/insert.html", "IdTipoActividad", id + "A");

    assertEquals(200, index.statusCode());
    assertTrue(index.body().contains("Plan de Acción Diaria"), index.body());
    assertTrue(index.body().contains("value=\"" + id + "A\""), index.body());
    assertTrue(index.body().contains("Activo " + id), index.body());
    assertFalse(index.body().contains("Baja " + id), index.body());
    assertTrue(insert.body().contains("Perfiles Afectados es un dato requerido."), insert.body());
    assertTrue(insert.body().contains("planaccion/diaria/index.html"), insert.body());
  }
}
