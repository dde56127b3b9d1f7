/*
 * Walks the smart contact form from its add page, through the data step, to insert.html. It uses a
 * module inserted directly into the BDC modules table, so the module's name can be found in each
 * page.
 */
package com.caldedex.web.pages.contacto.inteligente;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * The smart contact form: its selects offer the active BDC modules, the data step shows what was typed,
 * and saving stops on the required affected profiles.
 */
class ContactoInteligenteTest
{
  @Test
  void formOffersModulesShowsTheDataAndInsertAsksForProfiles() throws Exception
  {
    Program program = new Program();
    String modulo = "Modulo T20 " + System.currentTimeMillis() % 100000000;

    // The module id comes from nanoTime and its name from currentTimeMillis, so each run adds a
    // distinct active module.
    Program.sql("Insert Into sicopbdc.Modulos (IdModulo, Nombre, Activo) Values (?, ?, '1')", "T20" + System.nanoTime() % 1000000000, modulo);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String form = program.get("contacto/inteligente/add.html").body();
    assertTrue(form.contains(modulo) && form.contains("contacto/inteligente/datos.html"), form);

    String datos = program.post("contacto/inteligente/datos.html", "Asunto", "Visita " + modulo, "Texto", "Le esperamos", "Dias", "3").body();
    assertTrue(datos.contains("Visita " + modulo) && datos.contains("Le esperamos"), datos);

    // Only Asunto is posted, so the insert must answer with the required-profiles message and a
    // link back to the index.
    String inserted = program.post("contacto/inteligente/insert.html", "Asunto", "Visita " + modulo).body();
    assertTrue(inserted.contains("Perfiles Afectados es un dato requerido.") && inserted.contains("contacto/inteligente/index.html"), inserted);
  }
}
