package com.caldedex.web.pages.prospectos.duplicados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Duplicates: undoing the link of two prospects (unlock.html) frees both and sends the user back to the prospects; joining them (Unir) removes the merged-away prospect's message. */
class UnLockPageTest
{
  @Test
  void unlockRemovesTheLinkAndTheMark() throws Exception
  {
    Program program = new Program();
    String uno = "T06U" + System.currentTimeMillis() % 1000000;
    String dos = "T06V" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Duplicado) Values (?, 'Ana', 'Uno', 'DEM001001', Now(), 1)", uno);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Duplicado) Values (?, 'Ana', 'Dos', 'DEM001001', Now(), 1)", dos);
    Program.sql("Insert Into sicop_distribuidor_demo.prospectosduplicadosids (IdProspecto, IdProspectoDuplicado) Values (?, ?)", uno, dos);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> answer = program.post("prospectos/duplicados/unlock.html", "IdPrimerProspecto", uno, "IdProspectoSegundo", dos);

    assertEquals(200, answer.statusCode());
    assertTrue(answer.body().contains("prospectos/manager/index.html"), answer.body());
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.prospectosduplicadosids Where IdProspecto = ? Or IdProspectoDuplicado = ?", uno, uno));
    assertEquals("0", Program.sql("Select Duplicado From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", uno));
    assertEquals("0", Program.sql("Select Duplicado From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", dos));
  }

  /** Unir (linkprospects.html, the pair's page's button) posts the page's controls; the merged-away prospect's latest message (Mensajes.Referencia its follow-up) is deleted. */
  @Test
  void joiningDeletesTheMergedAwayProspectsMessage() throws Exception
  {
    Program program = new Program();
    String numero = String.format("%06d", System.currentTimeMillis() % 1000000);
    String uno = "T61U" + numero;
    String dos = "T61V" + numero;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro, Duplicado) Values (?, 'Ana', 'Uno', ?, 'DEM001001', Now(), '2026-01-01', 1)", uno, "5561" + numero);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro, Duplicado) Values (?, 'Ana', 'Dos', ?, 'DEM001001', Now(), Now(), 1)", dos, "5561" + numero);
    Program.sql("Insert Into sicop_distribuidor_demo.prospectosduplicadosids (IdProspecto, IdProspectoDuplicado) Values (?, ?)", uno, dos);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01')", dos, dos);
    // the owner's system message about that follow-up, as Prospectos.generarMensaje leaves it
    Program.sql("Insert Into sicop_distribuidor_demo.Mensajes (IdMensaje, Titulo, Tipo, Referencia, IdGenerado) Values (?, 'Mensaje de sistema', 'S', ?, 'DEM001001')", dos, dos);
    program.signIn(Program.USER, Program.PASSWORD);

    String page = program.get("prospectos/duplicados/index.html?IdProspecto=" + dos).body();
    String unir = "prospectos/duplicados/linkprospects.html?IdPrimerProspecto=" + uno + "&IdPrimerProspecto=" + uno + "&IdProspectoSegundo=" + dos + "&UrlReturn=&openDesktopPage=&returnUrl=";
    assertTrue(page.replace("&amp;", "&").contains(unir), page);

    HttpResponse<String> answer = program.post(unir, Program.form(page));

    assertTrue(answer.body().contains("closeDesktopPage"), answer.body());
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.prospectosduplicadosids Where IdProspecto = ? Or IdProspectoDuplicado = ?", dos, dos));
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.Mensajes Where IdMensaje = ?", dos));
  }
}
