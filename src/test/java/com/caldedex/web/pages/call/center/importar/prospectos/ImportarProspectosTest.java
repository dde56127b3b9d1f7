package com.caldedex.web.pages.call.center.importar.prospectos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The prospects' import format: the page writes the workbook with the columns to fill, the download sends it. */
class ImportarProspectosTest
{
  @Test
  void importFormatIsWrittenAndDownloaded() throws Exception
  {
    Program program = new Program();

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("call/center/importar/prospectos/formato.html").body().contains("formatoImportacion.xls"));

    HttpResponse<String> formato = program.get("call/center/importar/prospectos/descargarformato.html");
    assertEquals("application/vnd.ms-excel", formato.headers().firstValue("Content-Type").orElse("").split(";")[0]);
    assertTrue(formato.body().contains("DatosImportacion") && formato.body().contains("Nombre Completo") && formato.body().contains("Email Oficina"));
  }
}
