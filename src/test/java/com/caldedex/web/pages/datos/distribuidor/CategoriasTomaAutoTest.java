/*
 * Covers the brand-level valuation categories stored in sicop_marca_demo. The first test takes one
 * category through insert, list, update and deactivate, querying the database after each post to
 * find the new IdCategoria and confirm each change. The second test submits the add form and feeds
 * the resulting subcategory into the mechanical checklist's penalty endpoint. Titles carry a time
 * suffix so that rows from earlier runs never match.
 */
package com.caldedex.web.pages.datos.distribuidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The car intake's valuation categories of the brand: one added with a subcategory, listed, renamed, then deactivated. */
class CategoriasTomaAutoTest
{
  @Test
  void categoryIsAddedListedUpdatedAndDeactivated() throws Exception
  {
    Program program = new Program();
    String titulo = "Categoria H4 " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    // Subcategory fields carry the suffix 0 for the first row, and IdSubcategoria0 is left empty
    // so that no existing subcategory is named.
    program.post("datos/distribuidor/insertcategoria.html", "Titulo", titulo, "Observaciones", "Motor", "Activo", "1",
        "TituloSub0", "Sub " + titulo, "IdSubcategoria0", "", "ObservacionesSub0", "Fugas", "ActivoSub0", "1");
    // The category's id is found by its title for brand DEM and reused for every later step.
    String id = Program.sql("Select IdCategoria From sicop_marca_demo.Valuacioncategoria Where Titulo = ? And IdMarca = 'DEM'", titulo);
    assertNotNull(id);
    assertEquals(id, Program.sql("Select IdCategoria From sicop_marca_demo.Subvaluacioncategoria Where Titulo = ?", "Sub " + titulo));
    String categorias = program.get("datos/distribuidor/configuraciontomaauto.html").body();
    // Cells arrive escaped inside script text, with each < written as \x3C. Four backslashes in
    // the Java source give a regex that matches one literal backslash. The title, the observations
    // and SI (active) are expected in adjacent cells.
    assertTrue(categorias.matches("(?s).*" + titulo + "\\\\x3C/td>[^>]*>Motor\\\\x3C/td>[^>]*>SI\\\\x3C.*"), categorias);

    program.post("datos/distribuidor/updatecategoria.html", "IdCategoria", id, "Titulo", titulo + " B", "Observaciones", "Motor y caja", "Activo", "1");
    assertEquals(titulo + " B|Motor y caja", Program.sql("Select Concat(Titulo, '|', Observaciones) From sicop_marca_demo.Valuacioncategoria Where IdCategoria = ?", id));

    // Deleting only sets Activo to 0: the row stays, and the returned grid still lists the renamed
    // title.
    String grid = program.post("datos/distribuidor/deletecategorias.html", "IdCategoria", id).body();
    assertEquals("0", Program.sql("Select Activo From sicop_marca_demo.Valuacioncategoria Where IdCategoria = ?", id));
    assertTrue(grid.contains(titulo + " B"), grid);
  }

  /** A category and subcategory added from the category form (addcategoria.html → insertcategoria.html) reach the mechanical check list's penalties. */
  @Test
  void categoryAddedFromItsFormReachesTheChecklist() throws Exception
  {
    Program program = new Program();
    String titulo = "Categoria T70 " + System.currentTimeMillis() % 100000000;

    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("datos/distribuidor/addcategoria.html").body();
    program.post("datos/distribuidor/insertcategoria.html", Program.form(form, "Titulo", titulo, "Observaciones", "Frenos", "TituloSub0", "Sub " + titulo));
    // The join matches both the category title and the subcategory title, so the id found belongs
    // to this run's pair.
    String idSub = Program.sql("Select s.IdSubcategoria From sicop_marca_demo.Subvaluacioncategoria s Join sicop_marca_demo.Valuacioncategoria c On c.IdCategoria = s.IdCategoria"
        + " Where c.Titulo = ? And s.Titulo = ?", titulo, "Sub " + titulo);
    // The penalty field is named penalizacion followed by the subcategory id, and the 321 posted
    // in it is expected back as montoPenalizacionMecanica in the script the page returns.
    String monto = program.post("admin/dashboard/checklistmecanico/montopenalizacion.html", "nombreSubcategoria", idSub, "penalizacion" + idSub, "321",
        "PrecioMercado", "1,000", "SumaBonificacion", "0", "PrecioPropuesta1", "0", "SumaPenalizacionLegal", "0").body();
    assertTrue(monto.contains("'montoPenalizacionMecanica', 'value', '321'"), monto);
  }
}
