/*
 * Exercises the help-desk user pages against the corporate and demo dealer databases. The first
 * test clears users from earlier runs and predicts the next dealer key. It then checks a weak
 * password refusal, an insert, the rows written in several tables, an edit that keeps stored
 * passwords, and a block and unblock. The second test builds a zone, region, plaza and
 * distributor, then asks the access-level endpoint for zones and for that zone's distributors.
 * Both sign in before any page call.
 */
package com.caldedex.web.pages.catalogs.help.desk.usuarios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Help desk users: a user is added with a valid password under a help-desk position, gets the next key of the dealer and is listed active, then is blocked and unblocked; a weak password is refused; the zone access level offers the zone's distributors. */
class UsuariosHelpDeskTest
{
  @Test
  void userIsAddedBlockedAndUnblocked() throws Exception
  {
    Program program = new Program();
    String eMail = "tst11." + System.currentTimeMillis() % 100000000 + "@caldedex.local";
    // The users of earlier runs go, so that keys are not used up
    for (String table : new String[] {"sicopbdc.ejecutivos Where IdEjecutivo", "sicop_distribuidor_demo.ejecutivos Where IdEjecutivo",
        "sicop_distribuidor_demo.usuarios Where IdUsuario", "sicopbdc.cuentasdecorreo Where IdUsuario", "sicopbdc.usuarios Where IdUsuario"})
      Program.sql("Delete From " + table + " In (Select IdUsuario From (Select IdUsuario From sicopbdc.usuarios Where eMail Like 'tst11.%') t)");
    // The form sends no key: the new user takes the dealer's next one
    String next = Program.sql("Select Concat('DEM001', Lpad(Max(Cast(Substring(IdEjecutivo, 7) As Unsigned)) + 1, 3, '0')) From sicopbdc.ejecutivos Where IdEjecutivo Like 'DEM001%'");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String add = program.get("catalogs/usuarios/help/desk/add.html").body();
    // The add form must post to insert.html and offer PR060, the help-desk position used for the
    // insert below.
    assertTrue(add.contains("catalogs/usuarios/help/desk/insert.html") && add.contains("<option value=\"PR060\">Help desk corporativo 1</option>"), add);

    // A five-letter password and its confirmation are refused by the password policy before any
    // user row is written.
    String weak = program.post("catalogs/usuarios/help/desk/insert.html", "eMail", eMail, "Login", eMail,
        "Password", "corta", "Confirmation", "corta").body();
    assertTrue(weak.contains("La contraseña no cumple con las políticas de seguridad"), weak);
    assertNull(Program.sql("Select IdUsuario From sicopbdc.usuarios Where eMail = ?", eMail));

    // The full form carries the names, position PR060, working hours 09:00 to 19:00 split into
    // hour and minute fields, and empty category and profile selections.
    String inserted = program.post("catalogs/usuarios/help/desk/insert.html", "eMail", eMail, "Login", eMail,
        "Password", "Prueba2026x", "Confirmation", "Prueba2026x", "Nombre", "Ana", "SegundoNombre", "", "Paterno", "Prueba", "Materno", "Once", "IdPuesto", "PR060",
        "HoraInicioHour", "09", "HoraInicioMinute", "00", "HoraFinHour", "19", "HoraFinMinute", "00",
        "selectCategorias", "", "selectPerfilesEje", "", "selectPerfilesHiospitalidad", "").body();
    // Success shows as a response pointing back to the list, not as a message.
    assertTrue(inserted.contains("catalogs/usuarios/help/desk/index.html"), inserted);
    String id = Program.sql("Select IdUsuario From sicopbdc.usuarios Where eMail = ?", eMail);

    // With DEM001041 as the highest key, Substring from position 7 gives 041, plus 1 is 42, padded
    // to DEM001042, which the new user must receive.
    assertEquals(next, id);
    assertEquals(eMail, Program.sql("Select eMail From sicopbdc.usuarios Where IdUsuario = ?", id));
    // The user is written to both the corporate and the demo dealer's ejecutivos, and the dealer's
    // usuarios gets the joined full name and the start hour as a time.
    assertEquals("Prueba", Program.sql("Select Paterno From sicopbdc.ejecutivos Where IdEjecutivo = ?", id));
    assertEquals("Prueba", Program.sql("Select Paterno From sicop_distribuidor_demo.ejecutivos Where IdEjecutivo = ?", id));
    assertEquals("Ana Prueba Once", Program.sql("Select Nombre From sicop_distribuidor_demo.usuarios Where IdUsuario = ?", id));
    assertEquals("09:00:00", Program.sql("Select HoraInicio From sicop_distribuidor_demo.usuarios Where IdUsuario = ?", id));
    // listed under its help-desk position (the seed's PR060, of Rol 2)
    String list = program.get("catalogs/usuarios/help/desk/index.html").body();
    assertTrue(list.contains(id) && Program.row(list, id).contains("Help desk corporativo 1"), list);
    // neither the edit form nor its mail tab holds a password; left blank, the save keeps the stored ones
    Program.sql("Update sicopbdc.cuentasdecorreo Set Password = 'Ab''c&12x' Where IdUsuario = ?", id);
    String edit = program.get("catalogs/usuarios/help/desk/edit.html?IdEjecutivo=" + id).body();
    String correo = program.post("catalogs/usuarios/help/desk/correo.html", "IdEjecutivo", id, "ResponseContainerId", "Correo").body();
    assertTrue(edit.contains("Confirmation") && !edit.contains("Prueba2026x") && correo.contains("PasswordCorreo") && !correo.contains("Ab'c&12x"), edit + correo);
    // The user password is read as stored, so the check after saving can compare it unchanged.
    String stored = Program.sql("Select Password From sicopbdc.usuarios Where IdUsuario = ?", id);
    // Program.form is handed both pages and the pair Materno=Doce; the password fields sent are
    // whatever those pages hold, and the assertion above shows they hold neither stored value.
    String updated = program.post("catalogs/usuarios/help/desk/update.html?PublicarGuardar=2", Program.form(edit + correo, "Materno", "Doce")).body();
    assertTrue(updated.contains("catalogs/usuarios/help/desk/index.html"), updated);
    // Concat_Ws joins the three values with spaces, so one comparison covers the changed surname
    // and both untouched passwords.
    assertEquals("Doce " + stored + " Ab'c&12x", Program.sql("Select Concat_Ws(' ', e.Materno, u.Password, c.Password) From sicopbdc.ejecutivos e, sicopbdc.usuarios u, "
        + "sicopbdc.cuentasdecorreo c Where e.IdEjecutivo = ? And u.IdUsuario = e.IdEjecutivo And c.IdUsuario = e.IdEjecutivo", id));

    String erase = program.get("catalogs/usuarios/help/desk/erase.html?IdEjecutivo=" + id).body();
    // The erase page's form must post to BloquearUsuario.html, which blocks the user.
    assertTrue(erase.contains("catalogs/usuarios/help/desk/BloquearUsuario.html"), erase);
    String blocked = program.post("catalogs/usuarios/help/desk/BloquearUsuario.html", "IdEjecutivo", id).body();
    assertTrue(blocked.contains("Registro Bloqueado correctamente."), blocked);
    // Activo + 0 makes MySQL return the flag as a number, so it reads as 0 or 1.
    assertEquals("0", Program.sql("Select Activo + 0 From sicopbdc.usuarios Where IdUsuario = ?", id));
    // Here delete.html unblocks the user, setting Activo back to 1.
    assertTrue(program.post("catalogs/usuarios/help/desk/delete.html", "IdEjecutivo", id).body().contains("Registro Desbloqueado correctamente."));
    assertEquals("1", Program.sql("Select Activo + 0 From sicopbdc.usuarios Where IdUsuario = ?", id));
  }

  @Test
  void theZoneAccessLevelOffersTheDistributorsOfTheZone() throws Exception
  {
    Program program = new Program();
    // a zone of the brand, its region and plaza, and a distributor in that plaza (the demo distributor is in none)
    Program.sql("Delete From sicopbdc.zonas Where IdZona = 'TSTZ1'");
    Program.sql("Delete From sicopbdc.regiones Where IdRegion = 'TSTR1'");
    Program.sql("Delete From sicopbdc.plazas Where IdPlazas = 'TSTP1'");
    Program.sql("Insert Into sicopbdc.zonas (Nombre, IdZona, Activo, idMarca) Values ('Zona de prueba', 'TSTZ1', '1', 'DEM')");
    Program.sql("Insert Into sicopbdc.regiones (Nombre, IdMarca, IdRegion, Activo, IdZona) Values ('Region de prueba', 'DEM', 'TSTR1', '1', 'TSTZ1')");
    Program.sql("Insert Into sicopbdc.plazas (IdPlazas, IdMarca, IdRegion, Nombre, Activo) Values ('TSTP1', 'DEM', 'TSTR1', 'Plaza de prueba', '1')");
    // Insert Ignore skips the row instead of failing if TSTD01 already exists.
    Program.sql("Insert Ignore Into sicopbdc.distribuidores (IdDistribuidor, Nombre, IdMarca, Activo, IdPlaza) Values ('TSTD01', 'Distribuidor de la zona', 'DEM', 1, 'TSTP1')");
    try
    {
      assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
      String add = program.get("catalogs/usuarios/help/desk/add.html").body();
      // TipoAcceso TZ sent with the add form's fields asks for the zone level; the response must
      // list the test zone as an id and name pair.
      String zonas = program.post("help/desk/action/process/nivelAcceso.html", Program.form(add, "TipoAcceso", "TZ")).body();
      assertTrue(zonas.contains("'TSTZ1', 'Zona de prueba'"), zonas);
      // With idDisponible=1 and the chosen zone, the endpoint must offer the new distributor in
      // plaza TSTP1 and not the demo distributor, which is in no plaza.
      String distribuidores = program.post("help/desk/action/process/nivelAcceso.html?idDisponible=1", Program.form(add, "TipoAcceso", "TZ", "idSelectNivel", "Zona",
          "ColumnsNivelAccesoQuery", "TSTZ1")).body();
      assertTrue(distribuidores.contains("'TSTD01', 'Distribuidor de la zona'") && !distribuidores.contains("'DEM001'"), distribuidores);
    }
    finally
    {
      // Only the distributor is removed; the zone, region and plaza stay until the next run
      // deletes them at its start.
      Program.sql("Delete From sicopbdc.distribuidores Where IdDistribuidor = 'TSTD01'");
    }
  }
}
