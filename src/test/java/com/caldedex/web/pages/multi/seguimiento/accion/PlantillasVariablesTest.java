/*
 * Checks that bracketed variables in an SMS template are filled with the prospect's data when the
 * template is picked through SMSPLANTILLAS. open() seeds a prospect and signs in; pick() inserts a
 * template with the content given and posts its selection. A variable whose table has no row for
 * the prospect stays in the text, marked red, until such a row exists.
 */
package com.caldedex.web.pages.multi.seguimiento.accion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The variables of a template picked in the follow-up modal (multi/seguimiento/accion/process.html) carry the prospect's data. */
class PlantillasVariablesTest
{
  private static final String DB = "sicop_distribuidor_demo.";

  private final String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
  private final String idProspecto = "T33VP" + suffix;

  private Program open() throws Exception
  {
    Program program = new Program();
    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto, Celular) Values (?, 'Mia', ?, 'DEM001001', 'DEM001', Now(), '5512345678')",
        idProspecto, "Variables" + suffix);
    program.signIn(Program.USER, Program.PASSWORD);
    return program;
  }

  private HttpResponse<String> pick(Program program, String contenido) throws Exception
  {
    // The content length is part of the id, so templates in one test stay distinct only while
    // their lengths differ.
    String idPlantilla = "T33VS" + suffix + contenido.length();
    Program.sql("Insert Into " + DB + "PlantillasSms (IdPlantilla, Titulo, Contenido, Activo) Values (?, ?, ?, 1)", idPlantilla, "Variables " + suffix, contenido);
    return program.post("multi/seguimiento/accion/process.html", "TipoProceso", "SMSPLANTILLAS", "IdPlantillaSMS", idPlantilla, "IdProspecto", idProspecto);
  }

  @Test
  void templateCarriesTheProspectAndItsExecutive() throws Exception
  {
    Program program = open();

    HttpResponse<String> plantilla = pick(program, "Hola [Prospectos.Nombre] [Prospectos.Paterno], te atiende [Ejecutivo.NombreCompleto]");

    // The surname carries the suffix, and the executive's full name comes from the signed-in demo
    // user.
    assertTrue(plantilla.body().contains("PlantillaSMS") && plantilla.body().contains("Hola Mia Variables" + suffix + ", te atiende Usuario Demo"), plantilla.body());
  }

  @Test
  void variableWithoutRowOfTheProspectStaysMarked() throws Exception
  {
    Program program = open();
    String contenido = "Tu auto se entrega el [Ventas.Entrega]";

    HttpResponse<String> sinVenta = pick(program, contenido);

    // No Ventas row exists yet, so the variable is kept as written and marked red.
    assertTrue(sinVenta.body().contains("red") && sinVenta.body().contains("[Ventas.Entrega]"), sinVenta.body());

    Program.sql("Insert Into " + DB + "Ventas (IdVenta, IdProspecto, Entrega) Values (?, ?, '2026-03-05 10:00:00')", "T33VV" + suffix, idProspecto);
    // The same id is posted again instead of calling pick(), which would insert the template a
    // second time.
    HttpResponse<String> conVenta = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "SMSPLANTILLAS", "IdPlantillaSMS", "T33VS" + suffix + contenido.length(),
        "IdProspecto", idProspecto);

    // The delivery is shown as its date part only, without the time stored.
    assertTrue(conVenta.body().contains("Tu auto se entrega el 2026-03-05"), conVenta.body());
    assertFalse(conVenta.body().contains("[Ventas.Entrega]"), conVenta.body());
  }
}
