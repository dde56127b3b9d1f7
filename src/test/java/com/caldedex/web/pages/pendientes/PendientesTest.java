/*
 * Covers the pending list. Follow-ups are seeded with a Contacto that starts with a run-unique
 * prefix, and pendientes/search.html is posted with TipoEstado 1 for today or 2 for overdue and
 * TipoSeguimiento 0. Record and page counts are read from the setControlValue script in the
 * response. The second test finds a prospect's follow-up by the name the contact look-up returns
 * and follows its link. The third pages a 23-row list with both navigation buttons.
 */
package com.caldedex.web.pages.pendientes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * The user's pending follow-ups: today's counted and listed by contact, the overdue ones on their own; a prospect's is found
 * by the name that the contact look-up (popup/contactos.html) offers, and opens the prospect's page.
 */
class PendientesTest
{
  @Test
  void todaysAndOverdueFollowUpsAreCountedAndListed() throws Exception
  {
    Program program = new Program();
    // Filtering by this prefix limits every search to the rows of this run.
    String contacto = "T20P" + System.currentTimeMillis() % 100000000;

    // Insert Ignore keeps the activity detail from an earlier run, so its name Llamada T20 is
    // there for the listed rows.
    Program.sql("Insert Ignore Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre) Values ('T20TAD', 'Llamada T20')");
    // CurDate() plus 23 hours is 23:00 today, so the follow-up is pending today. Cumplida
    // 1900-01-01 means not done.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdPropietario, Contacto, IdTipoActividadDetalle, Observaciones, Programada, Cumplida) Values (?, 'DEM001001', ?, 'T20TAD', 'Cotizar', CurDate() + Interval 23 Hour, '1900-01-01')", contacto + "A", contacto + " Uno");
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdPropietario, Contacto, IdTipoActividadDetalle, Programada, Cumplida) Values (?, 'DEM001001', ?, 'T20TAD', CurDate() + Interval 23 Hour, '1900-01-01')", contacto + "B", contacto + " Dos");
    // Two days before today's midnight makes this one overdue, outside today's list.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdPropietario, Contacto, IdTipoActividadDetalle, Programada, Cumplida) Values (?, 'DEM001001', ?, 'T20TAD', CurDate() - Interval 2 Day, '1900-01-01')", contacto + "C", contacto + " Tres");
    // Cumplida Now() marks it done, so it must appear in neither list.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdPropietario, Contacto, Programada, Cumplida) Values (?, 'DEM001001', ?, CurDate() + Interval 23 Hour, Now())", contacto + "D", contacto + " Cumplido");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("pendientes/index.html").body().contains("toolbar.css"));

    String today = program.post("pendientes/search.html", "Contacto", contacto, "TipoEstado", "1", "TipoSeguimiento", "0").body();
    // The count is 2, from Uno and Dos only: Tres is overdue and Cumplido is done.
    assertTrue(today.contains("setControlValue(w, cn, 'MainGridRecordCount', '2');"), today);
    assertTrue(today.contains(contacto + " Uno") && today.contains(contacto + " Dos") && today.contains("Llamada T20") && today.contains("Cotizar"), today);
    assertFalse(today.contains(contacto + " Tres") || today.contains(contacto + " Cumplido"));

    String overdue = program.post("pendientes/search.html", "Contacto", contacto, "TipoEstado", "2", "TipoSeguimiento", "0").body();
    assertTrue(overdue.contains(contacto + " Tres") && !overdue.contains(contacto + " Uno"), overdue);
    // For the overdue list the record count is written as '-' rather than a number.
    assertTrue(overdue.contains("setControlValue(w, cn, 'MainGridRecordCount', '-');"), overdue);
  }

  @Test
  void contactLookUpFindsAProspectsFollowUpWhichOpensItsPage() throws Exception
  {
    Program program = new Program();
    String id = "T53P" + System.nanoTime() % 1000000;
    // The full name is built from Nombre, Paterno and Materno with single spaces, since
    // SegundoNombre is empty.
    String nombre = "Cecilia " + id + " Rey";

    // A prospect as the capture form leaves it, with an empty second name.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario) Values (?, 'Cecilia', '', ?, 'Rey', 'DEM001001')", id, id);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdPropietario, IdProspecto, Programada, Cumplida) Values (?, 'DEM001001', ?, CurDate() + Interval 23 Hour, '1900-01-01')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    String lookUp = program.get("popup/contactos.html?ResponseContainerId=ContactoList&ContactoText=" + id).body();
    // The look-up returns the name quoted as a script argument. That exact text is then posted as
    // Contacto.
    assertTrue(lookUp.contains("'" + nombre + "'"), lookUp);
    String found = program.post("pendientes/search.html", "Contacto", nombre, "TipoEstado", "1", "TipoSeguimiento", "0").body();
    assertTrue(found.contains("/prospectos/manager/index.html?IdProspecto=" + id), found);
    // The prospect's follow-ups tab: its grid names no address of the module ("Mannager").
    String tab = program.get("prospectos/manager/seguimientos.html?IdProspecto=" + id).body();
    assertTrue(tab.contains("HistorialSeguimientosGrid") && !tab.contains("Mannager"), tab);
  }

  @Test
  void eachPageOfTheListIsReached() throws Exception
  {
    Program program = new Program();
    // nanoTime modulo 1000000 keeps the contact prefix of the 23 rows unique per run.
    String contacto = "T83P" + System.nanoTime() % 1000000;

    // 23 of today: pages of 20, the second with 3
    for (int i = 1; i <= 23; i++)
      Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdPropietario, Contacto, Programada, Cumplida) Values (?, 'DEM001001', ?, CurDate() + Interval ? Minute, '1900-01-01')",
          contacto + i, String.format("%s %02d", contacto, i), 60 + i);
    program.signIn(Program.USER, Program.PASSWORD);

    // Programada runs from 01:01 to 01:23 today (60 + i minutes), so i and time rise together. The
    // test expects rows 01 to 20 on page 1 and 21 to 23 on page 2. The two-digit format keeps row
    // 2 from reading as 20.
    String first = program.post("pendientes/search.html", "Contacto", contacto, "TipoEstado", "1", "TipoSeguimiento", "0").body();
    assertTrue(first.contains("'MainGridPageCount', '2'") && first.contains(contacto + " 20") && !first.contains(contacto + " 21"), first);
    // Each NavigateTo value is posted from the same state, current page 1 of 2, and each must land
    // on page 2.
    for (String[] button : new String[][] { { "NavigateTo", "3" }, { "NavigateTo", "4" } })
    {
      String second = program.post("pendientes/search.html", "Contacto", contacto, "TipoEstado", "1", "TipoSeguimiento", "0", "MainGridCurrentPage", "1",
          "MainGridTotalPages", "2", button[0], button[1]).body();
      // 'MainGridPage' reports the page now shown, 2, holding rows 21 to 23 and not row 20.
      assertTrue(second.contains("'MainGridPage', '2'") && second.contains(contacto + " 21") && second.contains(contacto + " 23") && !second.contains(contacto + " 20"), second);
    }
  }
}
