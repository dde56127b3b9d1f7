/*
 * Seeds an active and an inactive car under a brand id equal to the test id, plus an old goal of
 * 99 for January 2031. It then posts the goals form and checks the stored rows. A second post with
 * an empty year gets the required-field message. Last, it moves the active car into the user's
 * brand just long enough to read the grid, then moves it back.
 */
package com.caldedex.web.pages.metasventas.corporativas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Saving the corporate sales goals (metasventas/corporativas/insert.html): twelve monthly goals for each active car of the brand, replacing the period's old ones. */
class MetasVentasCorporativasTest
{
  /**
   * Yields "count/sum" of one car's goals for 2031 and one sale type. For example, twelve rows
   * summing 12 read as "12/12".
   */
  private static final String GOALS = "Select Concat(Count(*), '/', Sum(Meta)) From sicop_marca_demo.MetaVentaDistribuidor Where IdAuto = ? And Periodo = '2031' And IdTipoDeVenta = ?";

  @Test
  void twelveMonthlyGoalsAreSavedPerActiveCar() throws Exception
  {
    Program program = new Program();
    // nanoTime mod 1000000 keeps each run's brand, cars and sale type apart.
    String id = "T21V" + (System.nanoTime() % 1000000);

    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, 'Activo', 1, ?)", id + "A", id);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, 'Baja', 0, ?)", id + "B", id);
    // This stale January goal of 99 must be gone after the insert, since January then reads 5.
    Program.sql("Insert Into sicop_marca_demo.MetaVentaDistribuidor (IdDistribuidor, Periodo, IdAuto, IdTipoDeVenta, Mes, Meta) Values ('DEM001', '2031', ?, ?, '1', '99')", id + "A", id);
    program.signIn(Program.USER, Program.PASSWORD);

    // Each goal field is named by month number followed by car id: "1" + id + "A" is car A's
    // January (5), "12" + id + "A" its December (7), and car B gets January 3.
    HttpResponse<String> insert = program.post("metasventas/corporativas/insert.html", "IdMarca", id, "Periodo", "2031", "IdTipoDeVenta", id,
        "1" + id + "A", "5", "12" + id + "A", "7", "1" + id + "B", "3");
    HttpResponse<String> missing = program.post("metasventas/corporativas/insert.html", "IdMarca", id, "Periodo", "", "IdTipoDeVenta", id);

    assertTrue(insert.body().contains("Se han añadido correctamente las Metas de Ventas Corporativas."), insert.body());
    // 12 rows summing 12 means 5 + 7 plus ten zero months, all for car A.
    assertEquals("12/12", Program.sql(GOALS, id + "A", id));
    assertEquals("5", Program.sql("Select Meta From sicop_marca_demo.MetaVentaDistribuidor Where IdAuto = ? And Mes = '1'", id + "A"));
    assertEquals("DEM001", Program.sql("Select Distinct IdDistribuidor From sicop_marca_demo.MetaVentaDistribuidor Where IdAuto = ?", id + "A"));
    // Car B has Activo 0, so its posted goal of 3 is not stored and it gets no rows at all.
    assertEquals("0", Program.sql("Select Count(*) From sicop_marca_demo.MetaVentaDistribuidor Where IdAuto = ?", id + "B"));
    assertTrue(missing.body().contains("Año, es un dato requerido"), missing.body());
    // the grid (the cars of the user's brand) shows each goal under its month: December's 7 under Diciembre, none under Abril
    Program.sql("Update sicopdb.Autos Set IdMarca = 'DEM' Where IdAuto = ?", id + "A");
    String grid = program.get("metasventas/corporativas/index.html?Periodo=2031&IdTipoDeVenta=" + id).body();
    Program.sql("Update sicopdb.Autos Set IdMarca = ? Where IdAuto = ?", id, id + "A");
    // The three control values are joined with "|". January 5, an empty April and December 7 give
    // "5||7".
    assertEquals("5||7", Program.control(grid, "1" + id + "A") + "|" + Program.control(grid, "4" + id + "A") + "|" + Program.control(grid, "12" + id + "A"));
  }
}
