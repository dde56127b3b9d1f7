package com.caldedex.web.valuacion.camionesusados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The used-truck valuation form: its page and the paint-and-body rows that it adds (agregaDatosPF.html). */
class ValuacionCamionesUsadosTest
{
  @Test
  void formShowsAndPaintRowsAreListed() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> form = program.get("valuaciones/camiones/usados/addvaluaciones.html?AddButton=1");

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains("agregaDatosPF.html"), form.body());
    HttpResponse<String> rows = program.post("valuaciones/camiones/usados/agregaDatosPF.html", "totalDatos", "1",
        "IdProspecto0", "P1", "IdCondicion0", "C1", "Condicion0", "Rayon en puerta", "NumFoto0", "3", "Estimado0", "1500");

    assertEquals(200, rows.statusCode());
    assertTrue(rows.body().contains("CotizacionAddFormFrame9Display"), rows.body());
    assertTrue(rows.body().contains("Rayon en puerta") && rows.body().contains("1500"), rows.body());
  }
}
