/*
 * Seeds one executive, a closing type, two prospects and three follow-ups, signs in, and then
 * posts the daily action plan form with Imprimir 1 for the current month up to today. The HTML is
 * flattened to plain text, so the assertions can check the totals, the per-executive count and
 * each prospect's lines without depending on markup. Seeding comes before sign-in and the post,
 * and every row carries the run's id, so the checks look only at this run's data.
 */
package com.caldedex.web.pages.reportes.planacciondiaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The daily action plan: an executive's pending activities of the range, counted, with the prospect's address, phones and closing type. */
class PlanAccionDiariaTest
{
  @Test
  void pendingActivitiesAreListed() throws Exception
  {
    Program program = new Program();
    // The suffix is System.nanoTime modulo one million, e.g. 987654321 gives T04B654321, so names
    // built from it rarely repeat across runs.
    String id = "T04B" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // Today Ana is to be called and Beto visited; Beto's earlier activity is done.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Plan', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into sicop_marca_demo.TiposDeCierre (IdTipoDeCierre, Nombre, Activo) Values (?, ?, '1')", id, "Caliente " + id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Calle, Colonia, Telefono1, Telefono2, Empresa) Values "
        + "(?, 'Ana', '', ?, 'L', ?, 'Reforma 1', 'Centro', '5551', '5552', 'Fletes Ana'), (?, 'Beto', '', ?, 'M', ?, '', '', '', '', '')", id + "A", id, id, id + "B", id, id);
    // Twelve parameters, four per row: follow-up id, prospect, owner and closing type. The two
    // rows with Cumplida 1900-01-01 are the ones the test expects counted; the third was fulfilled
    // at 09:00 today and must not appear.
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, IdTipoDeCierre, ObservacionesCumplimiento) Values "
        + "(?, ?, ?, CurDate() + Interval 10 Hour, '1900-01-01', ?, ''), (?, ?, ?, CurDate() + Interval 11 Hour, '1900-01-01', ?, ''), "
        + "(?, ?, ?, CurDate() + Interval 9 Hour, CurDate() + Interval 9 Hour, ?, 'Listo')", id + "1", id + "A", id, id, id + "2", id + "B", id, id, id + "3", id + "B", id, id);

    program.signIn(Program.USER, Program.PASSWORD);
    // Today comes from the database's CurDate, the same clock the seeded CurDate() rows use, so
    // the form's range and the expected Fecha agree even if the JVM's date differs.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    // Imprimir 1: the activities to do
    HttpResponse<String> results = program.post("reportes/plandeacciondiaria/results.html", "IdEjecutivo", id, "Imprimir", "1", "leads", "0",
        "InicioYear", "" + today.getYear(), "InicioMonth", "" + today.getMonthValue(), "InicioDay", "1",
        "FinYear", "" + today.getYear(), "FinMonth", "" + today.getMonthValue(), "FinDay", "" + today.getDayOfMonth());

    assertEquals(200, results.statusCode());
    // The body carries \x3C escapes for '<'. Undoing them, turning every tag into a space and
    // collapsing whitespace turns <td>2</td><td> into ' 2 ', which is why the count assertion ends
    // in a space.
    String text = results.body().replace("\\x3C", "<").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    assertTrue(text.contains("Total de actividades a realizar: 2 "), text);
    assertTrue(text.contains("Plan " + id + ": 2 actividades"), text);
    assertTrue(text.contains("Prospecto: " + id + "A - Ana " + id + " L Fecha: " + today + " Compañia: Fletes Ana"), text);
    assertTrue(text.contains("Dirección: Reforma 1 Centro Tel 1: 5551 5552"), text);
    assertTrue(text.contains("Pos. Cierre: Caliente " + id), text);
    // Listo appears only in the fulfilled follow-up's observations, so its absence shows that
    // fulfilled activities are left out.
    assertFalse(text.contains("Listo"), text);
  }
}
