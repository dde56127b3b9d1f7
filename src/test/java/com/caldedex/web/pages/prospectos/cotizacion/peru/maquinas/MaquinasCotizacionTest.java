package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A machinery proforma (Peru): its save (insert.html, posted by add.html) writing the quote, its line, its rounded list prices and the follow-up; a model without proforma parameters is saved without a proforma. */
class MaquinasCotizacionTest
{
  @Test
  void quotationIsSavedWithRoundedListPrices() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T05Q" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Leo', 'Prueba', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> insert = program.post("prospectos/cotizacion/peru/maquinas/insert.html", "IdProspecto", idProspecto, "IdAuto", "T05QA", "IdProducto", "T05QP",
        "IdColor", "T05QC", "Modelo", "2026", "Horas", "1200", "PrecioListaD", "145210.456", "PrecioListaS", "537278.6872", "DescuentoAgencia", "5000",
        "Observaciones", "Excavadora", "TipoExtencion", "PDF");

    assertTrue(insert.body().contains("no cuenta con Proforma") && insert.body().contains("maquinas/index.html"), insert.body());
    String idCotizacion = Program.sql("Select IdCotizacion From sicop_distribuidor_demo.Cotizaciones Where IdProspecto = ?", idProspecto);

    assertNotNull(idCotizacion);
    assertEquals("Excavadora", Program.sql("Select Observaciones From sicop_distribuidor_demo.Cotizaciones Where IdCotizacion = ?", idCotizacion));
    assertEquals(145210.456, Double.parseDouble(Program.sql("Select ValorAuto From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    assertEquals(5000, Double.parseDouble(Program.sql("Select DescuentoAgencia From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    assertEquals("1200", Program.sql("Select Horas From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion));
    assertEquals(145210.46, Double.parseDouble(Program.sql("Select PrecioListaD From sicop_distribuidor_demo.CotizacionesPrecios Where IdCotizacion = ?", idCotizacion)));
    assertEquals(537278.69, Double.parseDouble(Program.sql("Select PrecioListaS From sicop_distribuidor_demo.CotizacionesPrecios Where IdCotizacion = ?", idCotizacion)));
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And Contacto = 'Leo Prueba'", idProspecto));
  }
}
