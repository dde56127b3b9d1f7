package com.caldedex.web.pages.email.firmadecorreo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Mail signature: a custom signature is saved (insert.html), changed (update.html), then the default one chosen again. */
class FirmaDeCorreoTest
{
  @Test
  void signatureIsSavedChangedAndSwitchedBackToDefault() throws Exception
  {
    Program program = new Program();
    String id = "T16CF1";

    Program.sql("Delete From sicopbdc.CuentasDeCorreoFirma Where IdCuentaCorreo = ?", id);
    Program.sql("Delete From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo = ?", id);
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, FirmaCorreo, Activo) Values (?, 'DEM001001', 'Firma T16', 'f16@ejemplo.mx', '0', 1)", id);
    program.signIn(Program.USER, Program.PASSWORD);

    program.post("email/firma/correo/insert.html?IdCuentaCorreo=" + id, "Descripcion", "<p>Saludos T16</p>");
    assertTrue(Program.sql("Select Contenido From sicopbdc.CuentasDeCorreoFirma Where IdCuentaCorreo = ?", id).contains("Saludos T16"));
    assertEquals("1", Program.sql("Select FirmaCorreo From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo = ?", id));

    program.post("email/firma/correo/update.html?IdCuentaCorreo=" + id, "Descripcion", "<p>Atentamente T16</p>");
    assertTrue(Program.sql("Select Contenido From sicopbdc.CuentasDeCorreoFirma Where IdCuentaCorreo = ?", id).contains("Atentamente T16"));

    program.post("email/firma/correo/update.html?IdCuentaCorreo=" + id, "FirmaPredeterminada", "true");
    assertEquals("0", Program.sql("Select FirmaCorreo From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo = ?", id));
  }
}
