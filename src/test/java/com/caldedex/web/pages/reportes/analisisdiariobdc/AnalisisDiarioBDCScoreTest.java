package com.caldedex.web.pages.reportes.analisisdiariobdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The daily BDC analysis' score dialog: each day of the period shows the points won as a percentage of the points at stake. */
class AnalisisDiarioBDCScoreTest
{
  @Test
  void eachDayShowsThePointsWonAsAPercentage() throws Exception
  {
    Program program = new Program();
    String id = "T02SCORE";
    String db = "sicop_distribuidor_demo.";

    Program.sql("Delete From " + db + "analisisbdcevolucionscore Where IdEjecutivo = ?", id);
    // 73.4 points won of 8 x 12.5 = 100 at stake on the 15th; the 20th falls outside the period
    for (String[] d : new String[][] { { "2026-01-15", "73.4" }, { "2026-01-20", "21.7" } })
      Program.sql("Insert Into " + db + "analisisbdcevolucionscore (IdEjecutivo, Fecha, PuntosTotal, TiempoDePrimerIntentoPuntos, TiempoDePrimerContactoPuntos,"
          + " IntentadosPuntos, ContactoPuntos, CitasPuntos, InactivosPuntos, CierrePuntos, VentasPuntos)"
          + " Values (?, ?, ?, '12.5', '12.5', '12.5', '12.5', '12.5', '12.5', '12.5', '12.5')", id, d[0], d[1]);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> score = program.get("analisis/diariobdc/analisisbdcscore.html?IdEjecutivo=" + id + "&Ejecutivo=Prueba"
        + "&FechaInicioYear=2026&FechaInicioMonth=1&FechaInicioDay=10&FechaFinYear=2026&FechaFinMonth=1&FechaFinDay=17");

    assertEquals(200, score.statusCode());
    String body = score.body().replace("\\x3C", "<");
    int at = body.indexOf("indicators");
    assertTrue(at >= 0, body);
    String table = body.substring(at).replaceAll("<[^>]*>", "|");
    assertTrue(table.contains("|73.4|"), table);
    assertFalse(table.contains("21.7"), table);
  }
}
