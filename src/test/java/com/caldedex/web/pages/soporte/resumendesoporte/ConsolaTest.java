package com.caldedex.web.pages.soporte.resumendesoporte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The support summary marks the orders it opens (returnPage=1); their back button goes to soporte/consola/index.html, the summary. */
class ConsolaTest
{
  @Test
  void ordersOpenedFromTheSummaryGoBackToIt() throws Exception
  {
    Program program = new Program();
    String id = "T33CS";

    Program.sql("Delete From sicopbdc.ordenesdesoporte Where IdSoporte = ?", id);
    Program.sql("Insert Into sicopbdc.ordenesdesoporte (IdSoporte, Descripcion, IdStatus, Acciones, Registro) Values (?, ?, '1', 0, Now())", id, "Falla " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    String resumen = program.get("soporte/resumendesoporte/index.html").body();
    assertTrue(resumen.contains("name='returnPage' value='1'"), resumen);

    String orden = program.get("soporte/ordenesdesoporte/edit.html?IdSoporte=" + id + "&returnPage=1").body();
    assertTrue(orden.contains("top.navigateTo(window, this, '/soporte/consola/index.html', 'Self', false);"), orden);

    HttpResponse<String> consola = program.get("soporte/consola/index.html");
    assertEquals(200, consola.statusCode());
    assertTrue(consola.body().contains("<title>Resumen de Soporte</title>") && consola.body().contains("Ordenes Totales"), consola.body());
  }
}
