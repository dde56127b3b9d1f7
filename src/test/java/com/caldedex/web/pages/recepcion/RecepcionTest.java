package com.caldedex.web.pages.recepcion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/**
 * The reception as the seed leaves it: the out-of-turn form shows the names that the prospect's insert requires (the brand's
 * configuracionaplicacion), and the guard list (DisponibilidadDeEjecutivos) shows the executives of the day's roster, free
 * and then attending the visitor given to them.
 */
class RecepcionTest
{
  private static final String FUERA_DE_ROL = "recepcion/fuera/rol.html?fueraRol=1&iniciaAtencionTemporal=1&NuevoProspecto=1&SemiRecepcion=1";

  @Test
  void outOfTurnVisitorIsAdded() throws Exception
  {
    Program program = new Program();
    String id = "T82V" + System.currentTimeMillis() % 100000;
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, IdMarca, Activo) Values (?, ?, 'DEM', 1)", id, "Auto " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get(FUERA_DE_ROL).body();
    assertNotNull(Program.control(form, "Nombre"), form);
    assertNotNull(Program.control(form, "Paterno"), form);
    String inserted = program.post("prospectos/insert.html?AdjuntarArchivo=&CapturaSimple=",
        Program.form(form, "Nombre", "Visita", "Paterno", id, "Telefono0", "5552000082", "IdAuto", id)).body();

    assertTrue(inserted.contains("El registro fue agregado correctamente"), inserted);
    String idProspecto = Program.sql("Select IdProspecto From sicop_distribuidor_demo.Prospectos Where Paterno = ? And Oficina1 = '5552000082' And IdAuto = ?", id, id);
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.ProspectosVisitas Where IdProspecto = ?", idProspecto));
  }

  @Test
  void guardListShowsTheDaysRoster() throws Exception
  {
    Program program = new Program();
    String id = "T82G" + System.currentTimeMillis() % 100000;
    Program.copyUser(id, id + "@guardia.mx");
    Program.sql("Update sicopdb.Usuarios Set IdPerfil = '3' Where IdUsuario = ?", id);
    Program.sql("Update sicop_distribuidor_demo.Ejecutivos Set Nombre = 'Guardia', Paterno = ?, Materno = '', Activo = 1 Where IdEjecutivo = ?", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    // the Guardia tab's roster: today ticked for the executive, Continuar
    String rol = program.get("recepcion/open/rol-guardia-ejecutivos.html").body();
    String saved = program.post("recepcion/rolasignacion/process.html", Program.form(rol, id + LocalDate.now().getDayOfMonth(), "1")).body();
    assertTrue(saved.contains("Se guardo correctamente."), saved);

    String guardia = program.get("recepcion/guardia.html").body();
    assertTrue(guardia.contains("title=\\'Disponible\\' style=\"width: 75%;\">Guardia " + id), guardia);

    // a visitor out of turn given to that executive: the guard list shows him attending it
    program.post("prospectos/insert.html?AdjuntarArchivo=&CapturaSimple=",
        Program.form(program.get(FUERA_DE_ROL).body(), "Nombre", "Cliente", "Paterno", id, "Telefono0", "5552000083", "IdEjecutivoAsignado", id));
    String idProspecto = Program.sql("Select IdProspecto From sicop_distribuidor_demo.Prospectos Where Paterno = ? And IdPropietario = ?", id, id);
    guardia = program.get("recepcion/guardia.html").body();
    assertTrue(guardia.contains("title=\\'Ocupado - Tiene menos de 20 minutos ocupado\\'"), guardia);
    assertTrue(guardia.contains("IdValorS=S" + idProspecto + "\\', true, null);\">Guardia " + id), guardia);
  }
}
