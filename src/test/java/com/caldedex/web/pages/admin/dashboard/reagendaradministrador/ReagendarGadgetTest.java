/*
 * Ensures the Habilitar/Dashboard setting exists, adding it only when its query returns null. It
 * then signs in and checks that the workspace page carries the rescheduling container's id. The
 * finally block deletes the setting only when this test added it, so a value that was already
 * there is left as found.
 */
package com.caldedex.web.pages.admin.dashboard.reagendaradministrador;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The workspace's Dashboard tab holds the rescheduling gadget in the container that its filter's answer (filtroshow.html) fills. */
class ReagendarGadgetTest
{
  @Test
  void workspaceHoldsTheGadgetContainerThatTheFilterFills() throws Exception
  {
    Program program = new Program();
    String db = "sicop_distribuidor_demo.";
    boolean added = Program.sql("Select Valor From " + db + "Configuracion Where Proceso = 'Habilitar' And Variable = 'Dashboard'") == null;

    if (added)
      Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'Dashboard', '1')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      String html = program.get("workspace.html").body();

      assertTrue(html.contains("id=\"idFrameReagendarAdministradorFrameDisplay\""), html);
    }
    finally
    {
      if (added)
        Program.sql("Delete From " + db + "Configuracion Where Proceso = 'Habilitar' And Variable = 'Dashboard'");
    }
  }
}
