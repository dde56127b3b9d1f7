package com.caldedex.web.pages.catalogs.help.desk.usuarios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Help desk users: a user is added under its key with a valid password, then unblocked and blocked; a weak password is refused. */
class UsuariosHelpDeskTest
{
  private static final String ID = "TST11U01";

  @Test
  void userIsAddedUnblockedAndBlocked() throws Exception
  {
    Program program = new Program();
    String eMail = "tst11." + System.currentTimeMillis() % 100000000 + "@caldedex.local";

    Program.sql("Delete From sicopbdc.usuarios Where IdUsuario = ?", ID);
    Program.sql("Delete From sicopbdc.ejecutivos Where IdEjecutivo = ?", ID);
    Program.sql("Delete From sicopbdc.cuentasdecorreo Where IdUsuario = ?", ID);
    Program.sql("Delete From sicop_distribuidor_demo.usuarios Where IdUsuario = ?", ID);
    Program.sql("Delete From sicop_distribuidor_demo.ejecutivos Where IdEjecutivo = ?", ID);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("catalogs/usuarios/help/desk/add.html").body().contains("catalogs/usuarios/help/desk/insert.html"));

    String weak = program.post("catalogs/usuarios/help/desk/insert.html", "IdEjecutivo", ID, "IdUsuario", ID, "eMail", eMail, "Login", eMail,
        "Password", "corta", "Confirmation", "corta").body();
    assertTrue(weak.contains("La contraseña no cumple con las políticas de seguridad"), weak);
    assertNull(Program.sql("Select IdUsuario From sicopbdc.usuarios Where IdUsuario = ?", ID));

    String inserted = program.post("catalogs/usuarios/help/desk/insert.html", "IdEjecutivo", ID, "IdUsuario", ID, "eMail", eMail, "Login", eMail,
        "Password", "Prueba2026x", "Confirmation", "Prueba2026x", "Nombre", "Ana", "SegundoNombre", "", "Paterno", "Prueba", "Materno", "Once", "Rol", "1",
        "IdDistribuidor", "DEM001", "HoraInicioHour", "09", "HoraInicioMinute", "00", "HoraFinHour", "19", "HoraFinMinute", "00",
        "selectCategorias", "", "selectPerfilesEje", "", "selectPerfilesHiospitalidad", "").body();
    assertTrue(inserted.contains("catalogs/usuarios/help/desk/index.html"), inserted);
    assertEquals(eMail, Program.sql("Select eMail From sicopbdc.usuarios Where IdUsuario = ?", ID));
    assertEquals("Prueba", Program.sql("Select Paterno From sicopbdc.ejecutivos Where IdEjecutivo = ?", ID));
    assertEquals("Ana Prueba Once", Program.sql("Select Nombre From sicop_distribuidor_demo.usuarios Where IdUsuario = ?", ID));
    assertEquals("09:00:00", Program.sql("Select HoraInicio From sicop_distribuidor_demo.usuarios Where IdUsuario = ?", ID));

    String unblocked = program.post("catalogs/usuarios/help/desk/delete.html", "IdEjecutivo", ID).body();
    assertTrue(unblocked.contains("Registro Desbloqueado correctamente."), unblocked);
    assertEquals("1", Program.sql("Select Activo + 0 From sicopbdc.usuarios Where IdUsuario = ?", ID));
    assertTrue(program.post("catalogs/usuarios/help/desk/delete.html", "IdEjecutivo", ID).body().contains("Registro Bloqueado correctamente."));
    assertEquals("0", Program.sql("Select Activo + 0 From sicopbdc.usuarios Where IdUsuario = ?", ID));
  }
}
