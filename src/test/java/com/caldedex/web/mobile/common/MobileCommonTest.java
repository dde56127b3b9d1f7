/*
 * Seeds rows straight into the demo dealer's tables, signs in as the seed user, and reads the
 * mobile pages' HTML to check which seeded rows appear. Each test first deletes its own prefixed
 * keys, so reruns start from the same data.
 */
package com.caldedex.web.mobile.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The lists that the mobile base page (CALDEDEXMobileCommonPage) gives the mobile pages resting on it. */
class MobileCommonTest
{
  /** Documents pending digitalization (mobile/attachment/index.html): only those not fulfilled; the administrator (profile 1) sees every executive's of his dealer, not another dealer's. */
  @Test
  void pendingDocumentsGridLeavesOutFulfilledOnes() throws Exception
  {
    Program program = new Program();

    // Clears only this test's prospects, so the inserts below never collide with a previous run's
    // rows.
    Program.sql("Delete From sicop_distribuidor_demo.DocumentosPendientesDeDigitalizar Where IdProspecto Like 'T19DP%'");
    // One row per case: the user's own pending one, another executive's of the same dealer, the
    // user's own with Cumplida set to Now(), and one of dealer DEM002. Only the first two, whose
    // Cumplida keeps the fixed early date, must appear.
    Program.sql("Insert Into sicop_distribuidor_demo.DocumentosPendientesDeDigitalizar (IdDistribuidor, IdProspecto, IdSeguimiento, IdDocumento, NombreProspecto, Documento, IdEjecutivo, Cumplida, Registro) Values ('DEM001', 'T19DP1', 'T19DS1', '1', 'Dora Pendiente', 'INE', 'DEM001001', '1900-01-01', Now())");
    Program.sql("Insert Into sicop_distribuidor_demo.DocumentosPendientesDeDigitalizar (IdDistribuidor, IdProspecto, IdSeguimiento, IdDocumento, NombreProspecto, Documento, IdEjecutivo, Cumplida, Registro) Values ('DEM001', 'T19DP2', 'T19DS2', '1', 'Otra Pendiente', 'INE', 'DEM001999', '1900-01-01', Now())");
    Program.sql("Insert Into sicop_distribuidor_demo.DocumentosPendientesDeDigitalizar (IdDistribuidor, IdProspecto, IdSeguimiento, IdDocumento, NombreProspecto, Documento, IdEjecutivo, Cumplida, Registro) Values ('DEM001', 'T19DP3', 'T19DS3', '1', 'Dora Cumplida', 'INE', 'DEM001001', Now(), Now())");
    Program.sql("Insert Into sicop_distribuidor_demo.DocumentosPendientesDeDigitalizar (IdDistribuidor, IdProspecto, IdSeguimiento, IdDocumento, NombreProspecto, Documento, IdEjecutivo, Cumplida, Registro) Values ('DEM002', 'T19DP4', 'T19DS4', '1', 'Ajena Pendiente', 'INE', 'DEM002001', '1900-01-01', Now())");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.get("mobile/attachment/index.html");

    assertEquals(200, page.statusCode());
    assertTrue(page.body().contains("Dora Pendiente"), page.body());
    assertTrue(page.body().contains("Otra Pendiente"), page.body());
    assertFalse(page.body().contains("Dora Cumplida"), page.body());
    assertFalse(page.body().contains("Ajena Pendiente"), page.body());
  }

  /** The demo cars' list of the test drive (mobile/demostraciones/index.html): only active demo cars, as "car - product". */
  @Test
  void demoCarsListHoldsActiveDemoCarsOnly() throws Exception
  {
    Program program = new Program();

    // Only the inventory rows are deleted; the car and product use Insert Ignore, so they are kept
    // and reused across runs.
    Program.sql("Delete From sicop_distribuidor_demo.InventariosAutosDemo Where VIN Like 'T19VIN%'");
    Program.sql("Insert Ignore Into sicopdb.Autos (IdAuto, Nombre) Values ('T19A1', 'Autodemo T19')");
    Program.sql("Insert Ignore Into sicopdb.Productos (IdProducto, Nombre, IdAuto) Values ('T19P1', 'Version T19', 'T19A1')");
    // Three VINs on one product split the two flags: demo and active must show, while demo but
    // inactive and active but not demo must not.
    Program.sql("Insert Into sicop_distribuidor_demo.InventariosAutosDemo (VIN, IdProducto, EsAutoDemo, Activo) Values ('T19VIN1', 'T19P1', '1', '1'), ('T19VIN2', 'T19P1', '1', '0'), ('T19VIN3', 'T19P1', '0', '1')");
    program.signIn(Program.USER, Program.PASSWORD);

    String body = program.get("mobile/demostraciones/index.html").body();

    // The label joins the car's name and the product's name, the product reaching its car through
    // IdAuto.
    assertTrue(body.contains("Autodemo T19 - Version T19"), body);
    assertTrue(body.contains("T19VIN1"), body);
    assertFalse(body.contains("T19VIN2"), body);
    assertFalse(body.contains("T19VIN3"), body);
  }
}
