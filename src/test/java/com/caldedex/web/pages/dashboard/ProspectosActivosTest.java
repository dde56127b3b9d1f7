package com.caldedex.web.pages.dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The executive's dashboard (dashboard/index.html): the active prospects per car and age, with their totals (prospects, without test drive, inactive); its advanced filters list the brand's cars. */
class ProspectosActivosTest
{
  @Test
  void activeProspectsAreCountedPerCarAndAge() throws Exception
  {
    Program program = new Program();
    String user = "T31D" + System.currentTimeMillis() % 10000000;
    String db = "sicop_distribuidor_demo.";

    Program.copyUser(user, user + "@caldedex.local");
    // Two prospects of the last 15 days (one inactive), one of 20 days ago with a test drive.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdAuto, Registro, Inactivo) Values "
        + "(?, 'Ana', 'T31', ?, 'T31AUTO', Now() - Interval 5 Day, 1), (?, 'Beto', 'T31', ?, 'T31AUTO', Now() - Interval 3 Day, 0), "
        + "(?, 'Ciro', 'T31', ?, 'T31AUTO', Now() - Interval 20 Day, 0)", user + "A", user, user + "B", user, user + "C", user);
    Program.sql("Insert Into " + db + "Demostraciones (IdProspecto, Fecha, IdEjecutivo) Values (?, Now() - Interval 19 Day, ?)", user + "C", user);
    // the seed's fleet sale type of the brand (TipoDeVenta/Flotillas) is not theirs: they are counted as prospects, not fleets
    program.signIn(user + "@caldedex.local", Program.PASSWORD);

    HttpResponse<String> index = program.get("dashboard/index.html");

    assertEquals(200, index.statusCode());
    String body = index.body();
    String table = body.substring(body.indexOf("TableViewProspectosActivosBody"), body.indexOf("Prospectos destacados")).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    String none = " 0 Prospectos 0 Sin/Demo. 0 Inactivos";
    // per age (1-15, 16-30, 31-60, 61-180 days), then the total of the row; the total row sums the columns
    String counts = " 2 Prospectos 2 Sin/Demo. 1 Inactivos 1 Prospectos 0 Sin/Demo. 0 Inactivos" + none + none + " 3 Prospectos 2 Sin/Demo. 1 Inactivos";
    assertEquals("TableViewProspectosActivosBody\"> T31AUTO" + counts + " Total" + counts + " ", table, body);
  }

  @Test
  void advancedFiltersListTheBrandsCars() throws Exception
  {
    Program program = new Program();

    Program.sql("Delete From sicopdb.autos Where IdAuto = 'T40P2AUTO'");
    Program.sql("Insert Into sicopdb.autos (IdAuto, Nombre, Activo, IdMarca) Values ('T40P2AUTO', 'Auto T40P2', 1, 'DEM')");
    program.signIn(Program.USER, Program.PASSWORD);
    String dialog = program.get("dashboard/open/dialog.html").body();
    assertTrue(dialog.contains("Auto T40P2"), dialog);
  }
}
