/*
 * Seeds a prospect with two sales, signs in and loads the contact history form. The form must show
 * only the later sale's VIN and invoice, along with the signature date field.
 */
package com.caldedex.web.pages.prospectos.historial.contacto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The prospect's contact history form shows the prospect's latest sale with its contract signature date. */
class HistorialContactoTest
{
  @Test
  void formShowsTheLatestSale() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07H" + System.currentTimeMillis() % 1000000;
    String db = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ana', 'Historial', 'DEM001001', Now())", idProspecto);
    // The two sales differ only in key, VIN, invoice and Registro. The N row has the later
    // Registro, so its VINNUEVO and F-2 must show while VINVIEJO must not.
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, VIN, Factura, Registro) Values (?, ?, 'VINVIEJO', 'F-1', '2026-01-01'), (?, ?, 'VINNUEVO', 'F-2', '2026-02-01')",
        idProspecto + "V", idProspecto, idProspecto + "N", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/historial/contacto/index.html?IdProspecto=" + idProspecto);

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains("VINNUEVO") && form.body().contains("F-2") && form.body().contains("FechaFirmaContrato"), form.body());
    assertTrue(!form.body().contains("VINVIEJO"));
  }
}
