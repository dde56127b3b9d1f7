/*
 * Seeds visits and a day's roster row for one executive, posts the release of the attended visit,
 * and reads both tables back. The ids are fixed, so each test first deletes the rows an earlier
 * run left.
 */
package com.caldedex.web.pages.recepcion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The reception's release of a visit: the attended visit ends, and the executive's next waiting visit becomes the one attended. */
class LiberacionTest
{
  @Test
  void releasingAVisitPassesTheExecutiveToTheNextWaitingOne() throws Exception
  {
    Program program = new Program();
    String id = "T22LIB";
    String db = "sicop_distribuidor_demo.";

    // Rows left by an earlier run with the same fixed ids are removed before inserting.
    Program.sql("Delete From " + db + "prospectosvisitas Where IdProspecto In (?, ?)", id + "1", id + "2");
    Program.sql("Delete From " + db + "RolAsignacion Where IdEjecutivo = ?", id + "E");
    // visit 1 attended (Status 0) by the executive, visit 2 waiting for him (Status 1)
    Program.sql("Insert Into " + db + "prospectosvisitas (IdProspecto, Status, INGRESO, IdEjecutivoAtendio, IdEjecutivo) Values (?, '0', Now(), ?, ?), (?, '1', Now(), '', ?)",
        id + "1", id + "E", id + "E", id + "2", id + "E");
    // The roster row has the executive attending visit 1, with EnEspera 1 because visit 2 waits
    // for him.
    Program.sql("Insert Into " + db + "RolAsignacion (IdEjecutivo, Fecha, IdAtendiendo, Status, EnEspera, Orden) Values (?, CurDate(), ?, '1', '1', '1')", id + "E", id + "1");
    program.signIn(Program.USER, Program.PASSWORD);

    program.post("recepcion/prospectos/liberacion/process.html", "IdProspecto", id + "1");

    // Status 2 marks the released visit as ended, and FinAtencion must be filled.
    assertEquals("2", Program.sql("Select Status From " + db + "prospectosvisitas Where IdProspecto = ?", id + "1"));
    assertNotNull(Program.sql("Select FinAtencion From " + db + "prospectosvisitas Where IdProspecto = ?", id + "1"));
    // The waiting visit becomes the attended one.
    assertEquals("0", Program.sql("Select Status From " + db + "prospectosvisitas Where IdProspecto = ?", id + "2"));
    // The roster now attends visit 2, stays in status 1 and has nobody waiting.
    assertEquals(id + "2 1 0", Program.sql("Select Concat_WS(' ', IdAtendiendo, Status, EnEspera) From " + db + "RolAsignacion Where IdEjecutivo = ?", id + "E"));
  }

  @Test
  void releasingTheLastVisitLeavesTheExecutiveFree() throws Exception
  {
    Program program = new Program();
    String id = "T22LIF";
    String db = "sicop_distribuidor_demo.";

    Program.sql("Delete From " + db + "prospectosvisitas Where IdProspecto = ?", id + "1");
    Program.sql("Delete From " + db + "RolAsignacion Where IdEjecutivo = ?", id + "E");
    Program.sql("Insert Into " + db + "prospectosvisitas (IdProspecto, Status, INGRESO, IdEjecutivoAtendio, IdEjecutivo) Values (?, '0', Now(), ?, ?)", id + "1", id + "E", id + "E");
    // EnEspera 0: nobody waits for this executive.
    Program.sql("Insert Into " + db + "RolAsignacion (IdEjecutivo, Fecha, IdAtendiendo, Status, EnEspera, Orden) Values (?, CurDate(), ?, '1', '0', '1')", id + "E", id + "1");
    program.signIn(Program.USER, Program.PASSWORD);

    program.post("recepcion/prospectos/liberacion/process.html", "IdProspecto", id + "1");

    assertEquals("2", Program.sql("Select Status From " + db + "prospectosvisitas Where IdProspecto = ?", id + "1"));
    // Concat returns null if any part is null, so this result also requires IdAtendiendo to be an
    // empty string; status and waiting flag drop to 0.
    assertEquals("[] 0 0", Program.sql("Select Concat('[', IdAtendiendo, '] ', Status, ' ', EnEspera) From " + db + "RolAsignacion Where IdEjecutivo = ?", id + "E"));
  }
}
