/*
 * Drives the administrator's Summary.html page against the demo dealer database through Program,
 * which both runs SQL directly and keeps a signed-in HTTP session. Each test seeds a prospect, its
 * ProspectosTipoNegocio row and rows in prospectosduplicadosids, then signs in, posts the
 * prospect's id and checks the rendered page. The first test also reads StatusProceso back from
 * the database. The rows are written before the post because the page reads them when the request
 * is served.
 */
package com.caldedex.web.pages.dashboard.administrador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The lead monitor's summary (Summary.html): the prospect's data and its duplicates counted on both sides; the process moves to 1. */
class SummaryPageTest
{
  /**
   * Because the id is fixed, rows left by an earlier run are deleted first, the duplicate pairs
   * and business type before the prospect itself. One pair holds the id as IdProspecto and the
   * other holds it as IdProspectoDuplicado, so the expected total of 2 counts both directions.
   */
  @Test
  void summaryCountsTheDuplicatesAndStartsTheProcess() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T14AD1";

    // The Or clause clears pairs with the id on either side, matching the two shapes inserted
    // below.
    Program.sql("Delete From sicop_distribuidor_demo.prospectosduplicadosids Where IdProspecto = ? Or IdProspectoDuplicado = ?", idProspecto, idProspecto);
    Program.sql("Delete From sicop_distribuidor_demo.ProspectosTipoNegocio Where IdProspecto = ?", idProspecto);
    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, PrimerContacto, Duplicado) Values (?, 'Lidia', '', 'Monitoreada', '', 'DEM001001', Now(), 1)", idProspecto);
    // StatusProceso starts at 0, so the 1 read after the post can only have been written by the
    // page.
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoNegocio (IdProspecto, Activo, StatusProceso, CAC) Values (?, 1, 0, 0)", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.prospectosduplicadosids (IdProspecto, IdProspectoDuplicado) Values (?, 'T14AD2')", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.prospectosduplicadosids (IdProspecto, IdProspectoDuplicado) Values ('T14AD3', ?)", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> summary = program.post("dashboard/administrador/Summary.html", "IdProspecto", idProspecto);

    assertEquals(200, summary.statusCode());
    assertTrue(summary.body().contains("Monitoreada"), summary.body());
    // T14AD2 and T14AD3 each count once, giving 2, even though neither is inserted into Prospectos
    // here.
    assertTrue(summary.body().contains("Duplicado con un total de prospectos de: 2"), summary.body());
    assertEquals("1", Program.sql("Select StatusProceso From sicop_distribuidor_demo.ProspectosTipoNegocio Where IdProspecto = ?", idProspecto));
  }

  /** The duplicates' table lists the prospects paired with the chosen one, on either side of the pair. */
  @Test
  void duplicatesTableListsThePairedProspects() throws Exception
  {
    Program program = new Program();
    // The nanoTime suffix keeps ids distinct across runs, so nothing is deleted first. Taking it
    // modulo 1000000 keeps the id short, for example H4D followed by 123456.
    String id = "H4D" + (System.nanoTime() % 1000000);
    String insert = "Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, PrimerContacto, Duplicado) Values (?, ?, '', ?, '', 'DEM001001', Now(), 1)";

    Program.sql(insert, id + "A", "Ana", "Original" + id);
    Program.sql(insert, id + "B", "Berta", "Gemela" + id);
    Program.sql(insert, id + "C", "Carla", "Prima" + id);
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoNegocio (IdProspecto, Activo, StatusProceso, CAC) Values (?, 1, 0, 0)", id + "A");
    Program.sql("Insert Into sicop_distribuidor_demo.prospectosduplicadosids (IdProspecto, IdProspectoDuplicado) Values (?, ?)", id + "A", id + "B");
    Program.sql("Insert Into sicop_distribuidor_demo.prospectosduplicadosids (IdProspecto, IdProspectoDuplicado) Values (?, ?)", id + "C", id + "A");
    program.signIn(Program.USER, Program.PASSWORD);

    String summary = program.post("dashboard/administrador/Summary.html", "IdProspecto", id + "A").body();

    // B is stored as A's duplicate and C holds A as its duplicate, so finding both surnames shows
    // that the table reads pairs from both sides.
    assertTrue(summary.contains("Gemela" + id) && summary.contains("Prima" + id), summary);
  }
}
