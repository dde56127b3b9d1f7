package com.caldedex.web.pages.prospectos.duplicados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Duplicates: undoing the link of two prospects (unlock.html) frees both and sends the user back to the prospects. */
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
}
