package com.caldedex.web.pages.gmail.manager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** A prospect's e-mail label (the call pool's card, where the dealer has mail enabled) opens the mail composer (email/manager/compose.html) for the prospect. */
class CorreoAProspectoTest
{
  @Test
  void labelOpensComposerToProspect() throws Exception
  {
    Program program = new Program();
    String id = "T33MAIL" + System.currentTimeMillis() % 100000;
    String db = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Registro, eMail) Values (?, 'Carta', 'Prospecto', 'DEM001001', Now(), Now(), ?)",
        id, id.toLowerCase() + "@ejemplo.mx");
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Exitosa) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00', 0)", id, id);
    String card;
    Program.sql("Update sicopdb.Distribuidores Set HabilitarCorreo = 1 Where IdDistribuidor = 'DEM001'");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      card = program.get("call/manager/auto/index.html?IdProspecto=" + id + "&indexProspecto=1&totalNC=1&tipoAsignacion=2").body();
    }
    finally
    {
      Program.sql("Update sicopdb.Distribuidores Set HabilitarCorreo = 0 Where IdDistribuidor = 'DEM001'");
    }
    String link = "email/manager/compose.html?eMail=" + id.toLowerCase() + "@ejemplo.mx&IdProspecto=" + id;
    assertTrue(card.contains(link.replace("&", "&amp;")), card);

    String composer = program.get(link + "&IdSeguimiento=" + id).body();
    assertTrue(composer.contains("Redactar") && composer.contains("name='IdProspecto' value='" + id + "'"), composer);
  }
}
