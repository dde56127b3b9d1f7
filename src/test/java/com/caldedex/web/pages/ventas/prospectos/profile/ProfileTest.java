/*
 * Tests the fleet-profiling pages end to end against the demo database. It seeds two fleet rows
 * for a fresh prospect id, signs in, then drives the validation, the define form and the save
 * through Program's HTTP helpers. Every request is made before any assertion, and each assertion
 * prints the body of its response when it fails.
 */
package com.caldedex.web.pages.ventas.prospectos.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Profiling a fleet line: validar opens define.html for the chosen grid row, define shows the prospect's latest fleet profile, save keeps it pending or asks for the title. */
class ProfileTest
{
  @Test
  void fleetProfileIsShownAndSavedPending() throws Exception
  {
    Program program = new Program();
    // The suffix is nanoTime modulo 1,000,000, so the id is "T21K" plus up to six digits. The
    // fleet ids are this id plus "1" or "2", which makes collisions with earlier runs' rows
    // unlikely.
    String id = "T21K" + (System.nanoTime() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Flotillas (IdFlotilla, IdProspecto, Titulo, MesesRenovacion) Values (?, ?, 'Flota antigua', 12)", id + "1", id);
    // The 36-month row titled with the id is the one define must show. The 12-month "Flota
    // antigua" row must not appear in define's body.
    Program.sql("Insert Into sicop_distribuidor_demo.Flotillas (IdFlotilla, IdProspecto, Titulo, MesesRenovacion) Values (?, ?, ?, 36)", id + "2", id, "Flota reparto " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    // Count and row 0 select one grid row. Its car id, car name and model must come back in the
    // define link and the description.
    HttpResponse<String> validar = program.post("ventas/prospectos/profile/validarperfilamiento.html", "Count", "1", "GridVentasEspecialesRow", "0", "IdProspecto", id,
        "IdAutoGrid", "AUT" + id, "Auto", "Pickup", "ModeloGrid", "2031");
    // Row -1 means no grid row is selected, and the page must answer with the selection message
    // instead of a link.
    HttpResponse<String> sinFila = program.post("ventas/prospectos/profile/validarperfilamiento.html", "Count", "1", "GridVentasEspecialesRow", "-1");
    HttpResponse<String> define = program.get("ventas/prospectos/profile/define.html?IdProspecto=" + id + "&GridVentasEspecialesRow=0");
    // The renewal date is sent as separate year, month and day fields. A complete save is expected
    // to answer that the profile stays pending and to close the dialog.
    HttpResponse<String> save = program.post("ventas/prospectos/profile/save.html", "IdProspecto", id, "Titulo", "Flota nueva", "RenovacionYear", "2031",
        "RenovacionMonth", "1", "RenovacionDay", "2", "GridVentasEspecialesRow", "0");
    // This save leaves out Titulo, which must produce the required-field message.
    HttpResponse<String> sinTitulo = program.post("ventas/prospectos/profile/save.html", "IdProspecto", id, "GridVentasEspecialesRow", "0");

    // The link is expected literally as "define.html?&IdProspecto=", with the ampersand right
    // after the question mark.
    assertTrue(validar.body().contains("profile/define.html?&IdProspecto=" + id), validar.body());
    assertTrue(validar.body().contains("IdAuto=AUT" + id), validar.body());
    // Auto and ModeloGrid are joined with " - ", so "Pickup" and "2031" give "Pickup - 2031".
    assertTrue(validar.body().contains("Pickup - 2031"), validar.body());
    assertTrue(sinFila.body().contains("Debe Seleccionar el registro a perfilar."), sinFila.body());
    assertEquals(200, define.statusCode());
    assertTrue(define.body().contains("value=\"Flota reparto " + id + "\""), define.body());
    assertTrue(define.body().contains("value=\"36\""), define.body());
    assertFalse(define.body().contains("Flota antigua"), define.body());
    assertTrue(save.body().contains("Perfilamiento sin Guardar"), save.body());
    assertTrue(save.body().contains("hideModalDialog"), save.body());
    assertTrue(sinTitulo.body().contains("Titulo es un Dato Requerido"), sinTitulo.body());
  }
}
