/*
 * Drives the user catalogue, where one insert writes rows in Empleados, Usuarios and Operadores
 * under a single key. The first test seeds a position linked under PR001 plus a department and a
 * shift. It then walks insert, list, update, a repost of the edit form and delete, and finally
 * removes the operator row itself. The second test posts the add form with the department and
 * shift that the form offers from the seed, then finds the user in the list.
 */
package com.caldedex.web.pages.call.center.catalogs.usuarios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call centre's users: one added as employee, user and operator, listed under the positions the user manages, edited, then deleted. */
class UsuariosTest
{
  @Test
  void userIsAddedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    String paterno = "T09U" + System.currentTimeMillis() % 100000000;

    // Insert Ignore here, and Not Exists in the seeds below, let every run reuse the same rows
    // without duplicating them.
    Program.sql("Insert Ignore Into sicopbdc.Puestos (IdMarca, IdPuesto, Nombre, Activo) Values ('DEM', 'T09PU', 'Puesto T09', '1')");
    // This links T09PU under PR001 once, so that the new user's position is one that PR001
    // manages.
    Program.sql("Insert Into sicopbdc.PuestosDependientes (IdPuesto, IdPuestoDependiente) Select 'PR001', 'T09PU' From Dual "
        + "Where Not Exists (Select 1 From sicopbdc.PuestosDependientes Where IdPuesto = 'PR001' And IdPuestoDependiente = 'T09PU')");
    Program.sql("Insert Into sicopbdc.Departamentos (IdDepartamento, Nombre, Activo) Select 'T09DEP', 'Depto T09', '1' From Dual "
        + "Where Not Exists (Select 1 From sicopbdc.Departamentos Where IdDepartamento = 'T09DEP')");
    Program.sql("Insert Into sicopbdc.Turnos (IdTurno, Nombre, Activo) Select 'T09TU', 'Turno T09', '1' From Dual "
        + "Where Not Exists (Select 1 From sicopbdc.Turnos Where IdTurno = 'T09TU')");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    // The fields alternate name and value, so index 1 holds Nombre's value.
    String[] fields = {"Nombre", "Ana", "Paterno", paterno, "Materno", "Prueba", "IdPuesto", "T09PU", "IdDepartamento", "T09DEP",
        "IdTurno", "T09TU", "eMail", paterno + "@t09.local", "Login", paterno, "Password", "Clave1", "Activo", "1", "Calidad", "A"};
    program.post("call/center/catalogs/usuarios/insert.html", fields);
    String id = Program.sql("Select IdEmpleado From sicopbdc.Empleados Where Paterno = ?", paterno);
    assertNotNull(id);
    assertEquals(paterno + "@t09.local", Program.sql("Select eMail From sicopbdc.Usuarios Where IdUsuario = ?", id));
    // The stored password must differ from the one typed.
    assertNotEquals("Clave1", Program.sql("Select Password From sicopbdc.Usuarios Where IdUsuario = ?", id));
    assertEquals("A", Program.sql("Select Calidad From sicopbdc.Operadores Where IdOperador = ?", id));
    // The list joins the first name, paternal name and maternal name with spaces.
    assertTrue(program.get("call/center/catalogs/usuarios/index.html").body().contains("Ana " + paterno + " Prueba"));

    // Only the first name changes. The update then sends every insert field, behind the key.
    fields[1] = "Beatriz";
    // Two more slots hold the IdEmpleado pair, so the 22 insert entries become 24, with the old
    // ones moved up by two.
    String[] update = new String[fields.length + 2];
    System.arraycopy(fields, 0, update, 2, fields.length);
    update[0] = "IdEmpleado";
    update[1] = id;
    String updated = program.post("call/center/catalogs/usuarios/update.html", update).body();
    assertTrue(updated.contains("Registro actualizado correctamente."), updated);
    assertEquals("Beatriz", Program.sql("Select Nombre From sicopbdc.Empleados Where IdEmpleado = ?", id));
    // the edit form does not hold the password, and saved with it left blank keeps the stored one
    String stored = Program.sql("Select Password From sicopbdc.Usuarios Where IdUsuario = ?", id);
    String edit = program.get("call/center/catalogs/usuarios/edit.html?IdEmpleado=" + id).body();
    // The edit page must not contain the password as typed.
    assertFalse(edit.contains("Clave1"), edit);
    program.post("call/center/catalogs/usuarios/update.html", Program.form(edit, "Nombre", "Carla"));
    // Name and password are read back together. "Carla" plus the earlier hash shows that the
    // repost with a blank password saved the name and left the password alone.
    assertEquals("Carla " + stored, Program.sql("Select Concat(e.Nombre, ' ', u.Password) From sicopbdc.Empleados e, sicopbdc.Usuarios u "
        + "Where e.IdEmpleado = ? And u.IdUsuario = e.IdEmpleado", id));

    String deleted = program.post("call/center/catalogs/usuarios/delete.html", "IdEmpleado", id).body();
    assertTrue(deleted.contains("Registro borrado correctamente."), deleted);
    // The delete removes the employee row; the next check shows the user row is gone too.
    assertNull(Program.sql("Select IdEmpleado From sicopbdc.Empleados Where IdEmpleado = ?", id));
    assertNull(Program.sql("Select IdUsuario From sicopbdc.Usuarios Where IdUsuario = ?", id));
    // the delete page leaves the operator row, and the next user takes the same folio
    Program.sql("Delete From sicopbdc.Operadores Where IdOperador = ?", id);
  }

  /** The add form offers the seed's department and shift, and a user of a position that the demo user's manages is listed. */
  @Test
  void userIsSavedWithTheSeedsDepartmentAndShift() throws Exception
  {
    Program program = new Program();
    String paterno = "T97U" + System.currentTimeMillis() % 100000000;

    program.signIn(Program.USER, Program.PASSWORD);
    // The page escapes < as \x3C inside script text. Unescaping makes the option tags searchable.
    String form = program.get("call/center/catalogs/usuarios/add.html").body().replace("\\x3C", "<");
    // The form must offer the seed's department and shift by their keys.
    assertTrue(form.contains("<option value=\"DEMDP00001\">Ventas</option>") && form.contains("<option value=\"DEMTU00001\">Matutino</option>"), form);
    program.post("call/center/catalogs/usuarios/insert.html", Program.form(form, "Nombre", "Eva", "SegundoNombre", "Luz", "Paterno", paterno, "Materno", "Prueba",
        "Nacimiento", "1990-05-01", "IdDepartamento", "DEMDP00001", "IdPuesto", "PR002", "IdTurno", "DEMTU00001", "Calidad", "A", "eMail", paterno + "@t97.local",
        "Login", paterno, "Password", "Clave1", "Activo", "1"));

    // Both keys are stored in the employee row as sent.
    assertEquals("DEMDP00001|DEMTU00001", Program.sql("Select Concat(IdDepartamento, '|', IdTurno) From sicopbdc.Empleados Where Paterno = ?", paterno));
    // With a middle name, the list shows the four name parts separated by spaces.
    assertTrue(program.get("call/center/catalogs/usuarios/index.html").body().contains("Eva Luz " + paterno + " Prueba"));
  }
}
