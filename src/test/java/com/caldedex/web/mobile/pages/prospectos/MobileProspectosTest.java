/*
 * Two tests drive mobile prospect search through HTTP. Each seeds a prospect with a unique middle
 * and paternal name and signs in. The first checks that a search on those two names finds the
 * prospect and that a non-matching text does not. The second copies what a row click posts, the
 * page's fields plus the first three cells of the prospect's row, and checks the summary it
 * returns.
 */
package com.caldedex.web.mobile.pages.prospectos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Mobile prospect search (mobile/prospecto/search.html): the grid lists the prospects whose full name holds the text;
 * a click on a row's name shows that prospect in the Información tab (summary.html). */
class MobileProspectosTest
{
  @Test
  void searchListsTheProspectWhoseNameMatches() throws Exception
  {
    Program program = new Program();
    String id = "T15MP1";

    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, Celular, IdPropietario, PrimerContacto, Registro) Values (?, 'Zoilo', 'Quintin', 'Movilerez', 'Buscador', '5512341501', 'DEM001001', Now(), Now())", id);
    program.signIn(Program.USER, Program.PASSWORD);

    // "+" encodes a space; the search text joins the middle name and the paternal surname, so it
    // matches only inside the whole name.
    HttpResponse<String> found = program.get("mobile/prospecto/search.html?ProspectoSearch=Quintin+Movilerez");

    assertEquals(200, found.statusCode());
    assertTrue(found.body().contains(id), found.body());
    // The grid shows the name in the order Nombre, SegundoNombre, Paterno, Materno.
    assertTrue(found.body().contains("Zoilo Quintin Movilerez Buscador"), found.body());

    HttpResponse<String> none = program.get("mobile/prospecto/search.html?ProspectoSearch=Quintin+Nadiez");

    // Changing the surname to one not stored must leave the prospect out.
    assertFalse(none.body().contains(id), none.body());
  }

  @Test
  void rowClickShowsTheChosenProspectSummary() throws Exception
  {
    Program program = new Program();
    String id = "T15MP2";

    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id);
    // IdStatus DEMST00001 is the status that the summary is expected to show as Prospecto.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, Celular, IdStatus, IdPropietario, PrimerContacto, Registro) Values (?, 'Rosalba', 'Quintin', 'Resumidez', 'Movil', '5512341502', 'DEMST00001', 'DEM001001', Now(), Now())", id);
    program.signIn(Program.USER, Program.PASSWORD);
    String search = program.get("mobile/prospecto/search.html?ProspectoSearch=Quintin+Resumidez").body();

    // The row's click posts the window's controls with the selected row's cells (by their data-name), as caldedex.js does.
    List<String> fields = new ArrayList<>(List.of(Program.form(search)));
    // The scan starts at the last <tr before the prospect's id, which is the row holding it; if
    // the id is absent, indexOf gives -1 and substring throws.
    Matcher cell = Pattern.compile("<td[^>]*data-name=\"(\\w+)\"[^>]*>([^<]*)</td>").matcher(search.substring(search.lastIndexOf("<tr", search.indexOf(id))));
    // At most three cells are taken, each as a data-name and text pair; the loop also stops early
    // if there are fewer.
    for (int i = 0; i < 3 && cell.find(); i++)
      fields.addAll(List.of(cell.group(1), cell.group(2)));
    // The query names row 0 and column 2 of GridProspectos, and RequestControlId joins the same
    // three as GridProspectos.0.2.
    HttpResponse<String> summary = program.post("mobile/prospecto/summary.html?GridProspectosRow=0&GridProspectosColumn=2&RequestControlId=GridProspectos.0.2", fields.toArray(String[]::new));

    assertTrue(summary.body().contains("summaryvalue\">Rosalba Quintin Resumidez Movil"), summary.body());
    // The summary arrives with < written as \x3C, so the match uses that escaped form.
    assertTrue(summary.body().contains("Status\\x3C/td>\\x3Ctd class=\"summaryvalue\">Prospecto\\x3C"), summary.body());
  }
}
