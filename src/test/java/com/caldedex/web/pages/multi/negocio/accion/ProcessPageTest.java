/*
 * Seeds a prospect, a sale and a configuration code that all share one suffix. It opens the
 * sale-data modal, then posts the DATOSBYD step, whose response puts the chosen code into a
 * ConfigureCodeSelectHidden field. The save step posts that same hidden field name, so the two
 * requests connect only through it. The sale row is read back afterwards.
 */
package com.caldedex.web.pages.multi.negocio.accion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The follow-up modal's sale data (multi/seguimiento/modal.html, Tipo ACTUALIZARDATOSVENTA): the configuration chosen (DATOSBYD) is saved on the sale. */
class ProcessPageTest
{
  @Test
  void saleConfigurationIsSaved() throws Exception
  {
    Program program = new Program();
    // The shared suffix lets the prospect, sale, product and code ids refer to each other within
    // one run.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "H8P" + suffix;
    String idVenta = "H8V" + suffix;
    String idProducto = "H8X" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Vera', 'Vendida', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Ventas (IdVenta, IdProspecto, IdProducto, Registro) Values (?, ?, ?, Now())", idVenta, idProspecto, idProducto);
    // The configuration row points to the same idProducto as the sale, so the code belongs to the
    // sale's product.
    Program.sql("Insert Into sicop_distribuidor_demo.configurationcode (configureCode, configuracionName, appearanceColor, interiorColor, idColor, idColorInterior, idProducto)"
        + " Values (?, 'Sedan', 'Rojo', 'Negro', 'H8C', 'H8I', ?)", "H8K" + suffix, idProducto);
    program.signIn(Program.USER, Program.PASSWORD);

    String modal = program.get("multi/seguimiento/modal.html?Tipo=ACTUALIZARDATOSVENTA&IdProspecto=" + idProspecto).body();
    assertTrue(modal.contains("multi/negocio/accion/process.html?TipoProceso=DATOSBYD"), modal);
    assertTrue(modal.contains("ACTUALIZARDATOSVENTA"), modal);
    assertTrue(modal.contains(idVenta), modal);

    // The colors posted here match the code's idColor and idColorInterior seeded above.
    String chosen = program.post("multi/negocio/accion/process.html?TipoProceso=DATOSBYD", "ConfigureCodeSelect", "H8K" + suffix, "idColorSelectBYD", "H8C",
        "idColorInteriorSelectBYD", "H8I").body();
    assertTrue(chosen.contains("ConfigureCodeSelectHidden") && chosen.contains("H8K" + suffix), chosen);

    HttpResponse<String> saved = program.post("multi/negocio/accion/process.html", "TipoProceso", "ACTUALIZARDATOSVENTA", "IdProspecto", idProspecto, "IdVenta", idVenta,
        "ConfigureCodeSelectHidden", "H8K" + suffix, "IdColor", "H8C", "IdColorInterior", "H8I");

    assertEquals(200, saved.statusCode());
    assertTrue(saved.body().contains("Se actualizaron los datos de la venta."), saved.body());
    // The saved code lands in the sale's Referencia column, and the interior color in
    // IdColorInterior.
    assertEquals("H8K" + suffix, Program.sql("Select Referencia From sicop_distribuidor_demo.Ventas Where IdVenta = ?", idVenta));
    assertEquals("H8I", Program.sql("Select IdColorInterior From sicop_distribuidor_demo.Ventas Where IdVenta = ?", idVenta));
  }
}
