/*
 * Seeds three activity details and links two of them, one active and one not, to a status; the
 * details page for that status must list only the active linked one.
 */
package com.caldedex.web.pages.dependencies.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The mobile survey's dependent list: choosing a status fills the active activity details linked to it. */
class StatusTipoActividadDetalleTest
{
  @Test
  void statusListsItsActiveActivityDetails() throws Exception
  {
    Program program = new Program();
    String id = "T22STAD";
    String db = "sicop_marca_demo.";

    Program.sql("Delete From " + db + "StatusTipoActividadDetalle Where IdStatus = ?", id);
    Program.sql("Delete From " + db + "TipoActividadDetalle Where IdTipoActividadDetalle In (?, ?, ?)", id + "A", id + "I", id + "O");
    // All three rows carry the same IdStatus value, which is not the test's status, so the listed
    // detail can only come from the link table.
    Program.sql("Insert Into " + db + "TipoActividadDetalle (IdTipoActividadDetalle, Nombre, Activo, IdStatus) Values (?, ?, 1, 'OTRO'), (?, ?, 0, 'OTRO'), (?, ?, 1, 'OTRO')",
        id + "A", "Detalle " + id + "A", id + "I", "Detalle " + id + "I", id + "O", "Detalle " + id + "O");
    Program.sql("Insert Into " + db + "StatusTipoActividadDetalle (IdStatus, IdTipoActividadDetalle) Values (?, ?), (?, ?)", id, id + "A", id, id + "I");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> details = program.get("dependencies/mobile/statustipoactividaddetalle.html?IdStatus=" + id);

    assertEquals(200, details.statusCode());
    assertTrue(details.body().contains("Detalle " + id + "A"), details.body());
    assertFalse(details.body().contains("Detalle " + id + "I"), details.body());
    assertFalse(details.body().contains("Detalle " + id + "O"), details.body());
  }
}
