/*
 * Checks the delivery step of a sold car: postventaprocess.html takes a delivery date split into
 * year, month and day. A date a year back is refused and leaves the sale's Entrega as seeded.
 * Today's date is accepted, stored, and answered with the post-sale return page.
 */
package com.caldedex.web.pages.prospectos.actividades.posventa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The delivery of a sold car (postventaprocess.html): the delivery date is stored and the post-sale activities offered; a date out of the allowed days is refused. */
class PostVentaProcessPageTest
{
  private static final String DEALER = "sicop_distribuidor_demo.";

  /**
   * Posts the date as plain numbers from LocalDate, unpadded, so month 3 and day 7 go as 3 and 7,
   * not 03 and 07; the sale id is the prospect id plus V, as the test seeds it.
   */
  private static HttpResponse<String> entregar(Program program, String idProspecto, LocalDate entrega) throws Exception
  {
    return program.post("prospectos/actividades/posventa/postventaprocess.html", "IdProspecto", idProspecto, "IdVenta", idProspecto + "V", "UrlReturn", "A",
        "EntregaYear", String.valueOf(entrega.getYear()), "EntregaMonth", String.valueOf(entrega.getMonthValue()), "EntregaDay", String.valueOf(entrega.getDayOfMonth()));
  }

  @Test
  void deliveryDateIsStored() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07PV" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Posventa', 'DEM001001', Now())", idProspecto);
    // Entrega starts at a fixed old value, which the refused post must leave unchanged.
    Program.sql("Insert Into " + DEALER + "Ventas (IdVenta, IdProspecto, VIN, Factura, Facturada, Entrega) Values (?, ?, ?, 'FAC-78', Now(), '1900-01-01')", idProspecto + "V", idProspecto, "VIN" + idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> fuera = entregar(program, idProspecto, LocalDate.now().minusYears(1));

    assertTrue(fuera.body().contains("Solo se puede generar fecha de entrega del dia de hoy"), fuera.body());
    assertTrue(Program.sql("Select Entrega From " + DEALER + "Ventas Where IdVenta = ?", idProspecto + "V").startsWith("1900-01-01"));

    HttpResponse<String> entrega = entregar(program, idProspecto, LocalDate.now());

    assertTrue(entrega.body().contains("/prospectos/actividades/posventa/return.html?UrlReturn=A"), entrega.body());
    // Date(Entrega) comes back as yyyy-MM-dd, the same form that LocalDate.toString gives.
    assertEquals(LocalDate.now().toString(), Program.sql("Select Date(Entrega) From " + DEALER + "Ventas Where IdVenta = ?", idProspecto + "V"));
  }
}
