package com.caldedex.web.pages.ventas.enviorechazos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Which rejections the dealer sends (enviorechazos/index.html?guardar=1): the chosen reasons and types are saved for the dealer; "No enviar" clears them. */
class EnvioRechazosTest
{
  private static final String DB = "sicop_distribuidor_demo.";

  @Test
  void chosenRejectionTypesAreSavedAndNoneClearsThem() throws Exception
  {
    Program program = new Program();
    String id = "T21X" + (System.nanoTime() % 1000000);
    String motivo = id + "M", marca = id + "B";

    Program.sql("Insert Into sicopbdc.motivosderechazo (IdMotivoDeRechazo, Nombre, Activo, IdMarca) Values (?, 'Precio', 1, ?)", motivo, marca);
    for (String tipo : new String[] { "1", "2" })
    {
      Program.sql("Insert Into sicopbdc.motivosderechazotiposderechazo (IdMotivoDeRechazo, IdTipoDeRechazo) Values (?, ?)", motivo, id + tipo);
      Program.sql("Insert Into sicopbdc.tiposderechazo (IdTipoDeRechazo, Nombre, Activo, IdMarca) Values (?, 'Tipo', 1, ?)", id + tipo, marca);
    }
    program.signIn(Program.USER, Program.PASSWORD);
    // "Enviar selección" (2) on a reason's radio, named by the reason, shows that reason's types to choose
    String encuesta = program.post("ventas/encuesta1.html?idMotivo=" + motivo, motivo, "2").body();
    assertTrue(encuesta.contains(motivo + "-" + id + "1"), encuesta);

    HttpResponse<String> seleccion = program.post("enviorechazos/index.html?guardar=1&IdMarca=" + marca, "envRechazos", "2", motivo, "2", motivo + "-" + id + "1", "1");

    assertTrue(seleccion.body().contains("Guardado Correctamente"), seleccion.body());
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "ConfiguracionImportacion Where IdDistribuidor = 'DEM001'"));
    assertEquals(id + "1", Program.sql("Select Group_Concat(IdTipoDeRechazo) From " + DB + "ConfiguracionImportacionTipoDeRechazo Where IdDistribuidor = 'DEM001' And IdMotivoDeRechazo = ?", motivo));
    assertEquals(motivo, Program.sql("Select Distinct IdMotivoDeRechazo From " + DB + "ConfiguracionImportacionMotivosDeRechazo Where IdDistribuidor = 'DEM001'"));
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "ConfiguracionImportacionMotivosDeRechazo Where IdDistribuidor = 'DEM001'"));

    program.post("enviorechazos/index.html?guardar=1&IdMarca=" + marca, "envRechazos", "1", motivo, "0");
    assertEquals(id + "1," + id + "2", Program.sql("Select Group_Concat(IdTipoDeRechazo Order By IdTipoDeRechazo) From " + DB + "ConfiguracionImportacionTipoDeRechazo Where IdDistribuidor = 'DEM001'"));

    program.post("enviorechazos/index.html", "envRechazos", "0");
    assertEquals("0", Program.sql("Select Count(*) From " + DB + "ConfiguracionImportacionTipoDeRechazo Where IdDistribuidor = 'DEM001'"));
    assertEquals("0", Program.sql("Select Count(*) From " + DB + "ConfiguracionImportacion Where IdDistribuidor = 'DEM001'"));
  }
}
