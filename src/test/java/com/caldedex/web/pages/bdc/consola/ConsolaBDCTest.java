package com.caldedex.web.pages.bdc.consola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The BDC contact console: it waits for a call and shows the brand's promotions, one panel per annex with its items; with no contact there is no call to reschedule. */
class ConsolaBDCTest
{
  @Test
  void consoleWaitsAndShowsThePromotionsByAnnex() throws Exception
  {
    Program program = new Program();
    String id = "T22BDC";
    String db = "sicop_marca_demo.";

    Program.sql("Delete From " + db + "AnexosDisponibles Where IdAnexo Like ?", id + "%");
    Program.sql("Insert Into " + db + "AnexosDisponibles (IdAnexo, Anexo, DescripcionAnexo, Titulo, Observaciones) Values (?, ?, 'Mes', 'Tasa cero', 'A 12 meses'), (?, ?, 'Mes', 'Seguro gratis', 'El primer año'), (?, ?, 'Otra', 'Bono', '5000 de bono')",
        id + "1", "Promocion " + id + "A", id + "2", "Promocion " + id + "A", id + "3", "Promocion " + id + "B");
    program.signIn(Program.USER, Program.PASSWORD);

    String page = program.get("bdc/consola/indexbdc.html").body();

    assertTrue(page.contains("Consola de contacto") && page.contains("En espera") && page.contains("Promociones"), page);
    assertEquals(1, page.split("Promocion " + id + "A", -1).length - 1, page);
    assertTrue(page.contains("Promocion " + id + "B"), page);
    int a = page.indexOf("Promocion " + id + "A"), b = page.indexOf("Promocion " + id + "B");
    String annexA = page.substring(a, b);
    assertTrue(annexA.contains("Tasa cero") && annexA.contains("A 12 meses") && annexA.contains("Seguro gratis") && !annexA.contains("Bono"), annexA);
    assertTrue(page.substring(b).contains("5000 de bono"), page);
  }

  @Test
  void reschedulingWithoutAContactIsRefused() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    String refused = program.post("bdc/consola/reprogramarintervalo.html", "Intervalo", "3").body();

    assertTrue(refused.contains("No existe un seguimiento asociado a la cita."), refused);
  }
}
