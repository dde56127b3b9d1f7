package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** "Iniciar Toma de Auto" (confirmaciontomapage.html) asks to confirm and sends the detail's form on to the intake (GuardarPropuesta=Toma). */
class ConfirmacionTomaPageTest
{
  @Test
  void intakeIsConfirmedBeforeItStarts() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);

    String confirmacion = program.post("admin/dashboard/checklistlegal/confirmaciontomapage.html", "GuardarPropuesta", "Toma", "IdValuacion", "T33V").body();

    assertTrue(confirmacion.contains("¿Confirma que desea iniciar la toma del auto?"), confirmacion);
    assertTrue(confirmacion.contains("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html?GuardarPropuesta=Toma"), confirmacion);
  }
}
