package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The dealer's executives: the list searched by name and by active flag shows the executives of the user's dealer with their mail. */
class UsuariosEjecutivosTest
{
  @Test
  void executivesAreSearchedByNameAndActiveFlag() throws Exception
  {
    Program program = new Program();
    String paterno = "T09EJ" + System.currentTimeMillis() % 100000000;

    Program.sql("Insert Ignore Into sicopbdc.Puestos (IdMarca, IdPuesto, Nombre, Activo) Values ('DEM', 'T09PU', 'Puesto T09', '1')");
    String ejecutivo = "Insert Into sicopbdc.Ejecutivos (IdEjecutivo, Nombre, SegundoNombre, Paterno, Materno, IdDistribuidor, IdPuesto, IdGrupo, Activo) "
        + "Values (?, ?, '', ?, 'Prueba', 'DEM001', 'T09PU', (Select IdGrupo From sicopbdc.Ejecutivos Where IdEjecutivo = 'DEM001001'), ?)";
    Program.sql(ejecutivo, paterno + "A", "Activa", paterno, 1);
    Program.sql(ejecutivo, paterno + "I", "Inactiva", paterno, 0);
    Program.sql("Insert Into sicopbdc.Usuarios (IdUsuario, eMail, Activo) Values (?, ?, 1), (?, ?, 0)",
        paterno + "A", paterno + "a@t09.local", paterno + "I", paterno + "i@t09.local");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String todos = program.get("call/center/catalogs/usuariosejecutivos/index.html?NombreFiltro=" + paterno).body();
    assertTrue(todos.contains(paterno + "a@t09.local") && todos.contains(paterno + "i@t09.local") && todos.contains("Puesto T09"), todos);

    String activos = program.get("call/center/catalogs/usuariosejecutivos/index.html?NombreFiltro=" + paterno + "&IdActivoFiltro=1").body();
    assertTrue(activos.contains(paterno + "a@t09.local"), activos);
    assertFalse(activos.contains(paterno + "i@t09.local"), activos);
  }
}
