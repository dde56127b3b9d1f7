package com.caldedex.web.whatsappweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** WhatsApp from a prospect (admin/llamadawhats.html): the chat opens on the prospect's mobile with the country's international code, trimmed to the country's mobile length. */
class LlamadaWhatsappTest
{
  @Test
  void chatOpensOnTheMobileWithTheCountryCode() throws Exception
  {
    Program program = new Program();
    String id = "T10WHATS";
    String db = "sicop_distribuidor_demo.";

    Program.sql("Delete From " + db + "Prospectos Where IdProspecto = ?", id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, IdDistribuidor, Registro) Values (?, 'Whats', 'Diez', '5510101011', 'DEM001001', 'DEM001', Now())", id);
    program.signIn(Program.USER, Program.PASSWORD);

    // Mexico: international code 52, mobiles of 10 digits
    HttpResponse<String> local = program.get("admin/llamadawhats.html?IdProspecto=" + id + "&IdSeguimiento=&TelefonoWhats=5510101011");

    assertEquals(200, local.statusCode());
    assertTrue(local.body().contains("api.whatsapp.com/send?phone=525510101011"), local.body());

    HttpResponse<String> withCode = program.get("admin/llamadawhats.html?IdProspecto=" + id + "&IdSeguimiento=&TelefonoWhats=5215510101011");

    assertEquals(200, withCode.statusCode());
    assertTrue(withCode.body().contains("api.whatsapp.com/send?phone=525510101011"), withCode.body());

    // No phone asked for: the prospect's only phone (its mobile; Telefono1 is empty) opens the chat
    HttpResponse<String> only = program.get("admin/llamadawhats.html?IdProspecto=" + id + "&IdSeguimiento=");
    assertTrue(only.body().contains("api.whatsapp.com/send?phone=525510101011"), only.body());
  }
}
