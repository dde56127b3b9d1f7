/*
 * Seeds two active rejection types, links only one to a rejection reason, then requests the types
 * page for that reason; the linked type must appear and the other must not.
 */
package com.caldedex.web.pages.dependencies.directorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The directory's dependent lists: choosing a rejection reason fills the rejection types linked to it. */
class TiposDeRechazoTest
{
  @Test
  void reasonListsItsRejectionTypes() throws Exception
  {
    Program program = new Program();
    String id = "T22TDR";
    String db = "sicop_marca_demo.";

    // Rows of an earlier run with these fixed ids are removed before inserting.
    Program.sql("Delete From " + db + "TiposDeRechazo Where IdTipoDeRechazo In (?, ?)", id + "L", id + "O");
    Program.sql("Delete From " + db + "MotivosDeRechazoTiposDeRechazo Where IdMotivoDeRechazo = ?", id);
    Program.sql("Insert Into " + db + "TiposDeRechazo (IdTipoDeRechazo, Nombre, activo) Values (?, ?, 1), (?, ?, 1)", id + "L", "Tipo" + id + "L", id + "O", "Tipo" + id + "O");
    Program.sql("Insert Into " + db + "MotivosDeRechazoTiposDeRechazo (IdMotivoDeRechazo, IdTipoDeRechazo) Values (?, ?)", id, id + "L");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> tipos = program.get("dependencies/directorio/tiposderechazo.html?IdMotivoDeRechazo=" + id);

    assertEquals(200, tipos.statusCode());
    assertTrue(tipos.body().contains("Tipo" + id + "L"), tipos.body());
    // Both types are active, so the missing O shows that the list follows the reason's links
    // rather than Activo.
    assertFalse(tipos.body().contains("Tipo" + id + "O"), tipos.body());
  }
}
