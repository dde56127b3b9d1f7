/*
 * Seeds the Monitor settings only where they are missing, then adds an executive, a detail of the
 * monitored type and three prospects, each with a follow-up programmed now. A and C stay pending
 * and B is done. The index page is then expected to list A and C but not B, and search.html with
 * IdStatusActividad 1 to list B but not A. Names on the monitor are upper-cased, so every expected
 * text is built and then passed through toUpperCase.
 */
package com.caldedex.web.pages.monitor.piso;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The showroom monitor: today's activities of the monitored types, pending ones by default, done ones on request. */
class MonitorPisoTest
{
  @Test
  void todaysActivitiesAreShownByCompletion() throws Exception
  {
    Program program = new Program();
    String id = "T20M" + System.currentTimeMillis() % 100000000;

    // Each setting is inserted only when its count reads "0", so a value already configured is
    // left as it is. TipoActividad is stored with its quotes.
    for (String[] setting : new String[][] { { "TipoActividad", "'T20TA'" }, { "Reload", "60000" } })
      if (Program.sql("Select Count(*) From sicop_distribuidor_demo.Configuracion Where Proceso = 'Monitor' And Variable = ?", setting[0]).equals("0"))
        Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('Monitor', ?, ?)", setting[0], setting[1]);
    Program.sql("Insert Ignore Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo) Values ('T20EJE1', 'Vendedor', 'Veinte', 'Prueba', 1)");
    Program.sql("Insert Ignore Into sicop_distribuidor_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad) Values ('T20TAD', 'Prueba de manejo T20', 'T20TA')");
    // The clock-based id goes into Paterno, so each run's names are distinct on a monitor that
    // shows every prospect of the day.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, PrimerContacto, Registro) Values (?, 'Piso', 'Pendiente', ?, 'Uno', 'T20EJE1', Now(), Now())", id + "A", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, PrimerContacto, Registro) Values (?, 'Piso', 'Cumplido', ?, 'Dos', 'T20EJE1', Now(), Now())", id + "B", id);
    // A's follow-up keeps Cumplida 1900-01-01 while B's is set to Now(); that difference alone
    // splits them between the two views.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdTipoActividad, IdTipoActividadDetalle, Programada, Cumplida) Values (?, ?, 'T20TA', 'T20TAD', Now(), '1900-01-01')", id + "A", id + "A");
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdTipoActividad, IdTipoActividadDetalle, Programada, Cumplida) Values (?, ?, 'T20TA', 'T20TAD', Now(), Now())", id + "B", id + "B");
    // a prospect without a second name (Null) is listed too
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, PrimerContacto, Registro) Values (?, 'Piso', Null, ?, 'Tres', 'T20EJE1', Now(), Now())", id + "C", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdTipoActividad, IdTipoActividadDetalle, Programada, Cumplida) Values (?, ?, 'T20TA', 'T20TAD', Now(), '1900-01-01')", id + "C", id + "C");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String pending = program.get("monitor/piso/index.html").body();
    // The displayed name is Nombre, SegundoNombre, Paterno and Materno joined by spaces, e.g.
    // "PISO PENDIENTE T20M12345 UNO".
    assertTrue(pending.contains(("Piso Pendiente " + id + " Uno").toUpperCase()) && pending.contains("VENDEDOR VEINTE PRUEBA") && pending.contains("Prueba de manejo T20"), pending);
    // With SegundoNombre Null, the name still reads with single spaces, as "PISO " + id + " TRES".
    assertTrue(pending.contains(("Piso " + id + " Tres").toUpperCase()), pending);
    assertFalse(pending.contains(("Piso Cumplido " + id).toUpperCase()));

    // IdStatusActividad 1 asks for the done activities; the response is expected to carry "SI"
    // along with B's name.
    String done = program.post("monitor/piso/search.html", "IdStatusActividad", "1").body();
    assertTrue(done.contains(("Piso Cumplido " + id + " Dos").toUpperCase()) && done.contains("SI"), done);
    assertFalse(done.contains(("Piso Pendiente " + id).toUpperCase()));
  }
}
