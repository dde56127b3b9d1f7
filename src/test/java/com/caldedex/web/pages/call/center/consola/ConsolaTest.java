package com.caldedex.web.pages.call.center.consola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call centre's console: the sale of a survey contact is recorded; the console opens waiting for a contact; ending a pause shows the operator's pauses of the day. */
class ConsolaTest
{
  @Test
  void saleOfASurveyContactIsRecorded() throws Exception
  {
    Program program = new Program();
    String idDetalle = "T" + System.currentTimeMillis() % 1000000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String saved = program.post("call/center/consola/insertencuestaventa.html", "IdDetalleEncuesta", idDetalle, "IdMarca", "M1", "IdDistribuidor", "D1",
        "IdAuto", "A1", "Modelo", "2026", "IdProducto", "P1", "IdColor", "C1", "Observaciones", "Compra de contado").body();
    assertTrue(saved.contains("Se ha insertado correctamente."), saved);
    String where = " From sicop_distribuidor_demo.EncuestasVentas Where IdDetalleEncuesta = ?";
    assertEquals("A1", Program.sql("Select IdAuto" + where, idDetalle));
    assertEquals("2026", Program.sql("Select IdModelo" + where, idDetalle));
    assertEquals("Compra de contado", Program.sql("Select Observaciones" + where, idDetalle));
  }

  @Test
  void consoleWaitsForAContact() throws Exception
  {
    Program program = new Program();

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String page = program.get("call/center/consola/index.html").body();
    assertTrue(page.contains("Consola de contacto"), page);
    assertTrue(page.contains("En espera"), page);
  }

  @Test
  void endingAPauseCountsTheDaysPauses() throws Exception
  {
    Program program = new Program();

    Program.sql("Insert Into sicop_distribuidor_demo.OperadoresPausa (IdOperador, Inicio, Fin, Accion) Values ('DEM001001', Now(), Now(), 0)");
    program.signIn(Program.USER, Program.PASSWORD);
    String page = program.get("call/center/consola/operadorpausa.html").body().replace("\\x3C", "<");
    String pausas = Program.sql("Select Count(*) From sicop_distribuidor_demo.OperadoresPausa Where IdOperador = 'DEM001001' And Date(Inicio) = CurDate()");
    assertTrue(page.contains("Pausas del dia <b>" + pausas + "</b>"), page);
  }
}
