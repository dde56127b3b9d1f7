/*
 * Signs in, posts the after-sales activity form, then finds the stored activity by its name and
 * checks the columns the page derives and the linked purchase-type row.
 */
package com.caldedex.web.pages.actividades.postventa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** An after-sales activity added for all cars is stored for the dealer with its date rule, its responsible and its purchase types. */
class PostventaTest
{
  @Test
  void anAfterSalesActivityIsStored() throws Exception
  {
    Program program = new Program();
    // The last six digits of the clock make the name unique per run, so the lookup by name returns
    // this run's row.
    String nombre = "Postventa T19 " + System.currentTimeMillis() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);

    // The form asks for a date rule of 30 days after type 1 dates, responsible type 0 and one
    // purchase type, T19TC.
    HttpResponse<String> insert = program.post("actividades/postventa/insert.html", "Nombre", nombre, "Observaciones", "Llamar por garantia", "IdTipoActividad", "T19TA", "Activo", "1",
        "Dias", "30", "TipoDeFecha", "1", "TipoDeResponsable", "0", "RadioBauto", "0", "TiposDeCompra", "T19TC");

    assertTrue(insert.body().contains("Se ha insertado correctamente."), insert.body());
    String id = Program.sql("Select IdTipoActividadDetalle From sicop_distribuidor_demo.TipoActividadDetalle Where Nombre = ?", nombre);
    assertNotNull(id);
    // The page stores the type as P for these activities.
    assertEquals("P", Program.sql("Select Tipo From sicop_distribuidor_demo.TipoActividadDetalle Where IdTipoActividadDetalle = ?", id));
    assertEquals("1", Program.sql("Select TipoDeFecha From sicop_distribuidor_demo.TipoActividadDetalle Where IdTipoActividadDetalle = ?", id));
    // With a days-based rule the stored Fecha is the fixed value asserted here, not a calendar
    // date.
    assertEquals("1900-01-01 00:00:00", Program.sql("Select Fecha From sicop_distribuidor_demo.TipoActividadDetalle Where IdTipoActividadDetalle = ?", id));
    // With responsible type 0 the stored responsible is DEM001001 and the dealer is DEM001.
    assertEquals("DEM001001", Program.sql("Select IdResponsable From sicop_distribuidor_demo.TipoActividadDetalle Where IdTipoActividadDetalle = ?", id));
    assertEquals("DEM001", Program.sql("Select IdDistribuidor From sicop_distribuidor_demo.TipoActividadDetalle Where IdTipoActividadDetalle = ?", id));
    // Only one purchase type was sent, so the single-value read returns it.
    assertEquals("T19TC", Program.sql("Select IdTipoDeCompra From sicop_distribuidor_demo.TipoActividadDetalleTipoDeCompra Where IdTipoActividadDetalle = ?", id));
  }
}
