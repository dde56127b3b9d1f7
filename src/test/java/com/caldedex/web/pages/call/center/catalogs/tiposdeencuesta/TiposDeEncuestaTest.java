package com.caldedex.web.pages.call.center.catalogs.tiposdeencuesta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The survey types: one added with a key of its own, its view and procedure, listed, edited, then deleted. */
class TiposDeEncuestaTest
{
  @Test
  void surveyTypeIsAddedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    String nombre = "Tipo encuesta T09 " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String inserted = program.post("call/center/catalogs/tiposdeencuesta/insert.html", "Nombre", nombre, "NombreVista", "VistaT09",
        "SentenciaVista", "Select 1", "NombreProcedimiento", "ProcT09", "SentenciaProcedimiento", "Select 2").body();
    assertTrue(inserted.contains("Registro insertado correctamente."), inserted);
    String id = Program.sql("Select IdTipoEncuesta From sicopbdc.TiposDeEncuesta Where Nombre = ?", nombre);
    assertNotNull(id);
    assertEquals("VistaT09", Program.sql("Select NombreVista From sicopbdc.TiposDeEncuesta Where IdTipoEncuesta = ?", id));
    String index = program.get("call/center/catalogs/tiposdeencuesta/index.html").body();
    assertTrue(index.contains(nombre) && index.contains("ProcT09"), index);

    program.post("call/center/catalogs/tiposdeencuesta/update.html", "IdTipoEncuesta", id, "Nombre", nombre, "NombreVista", "VistaT09",
        "SentenciaVista", "Select 1", "NombreProcedimiento", "ProcT09B", "SentenciaProcedimiento", "Select 3");
    assertEquals("ProcT09B", Program.sql("Select NombreProcedimiento From sicopbdc.TiposDeEncuesta Where IdTipoEncuesta = ?", id));

    program.post("call/center/catalogs/tiposdeencuesta/delete.html", "IdTipoEncuesta", id);
    assertNull(Program.sql("Select IdTipoEncuesta From sicopbdc.TiposDeEncuesta Where IdTipoEncuesta = ?", id));
  }
}
