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
    program.post("datos/distribuidor/insertcategoria.html", "Titulo", titulo, "Observaciones", "Motor", "Activo", "1",
        "TituloSub0", "Sub " + titulo, "IdSubcategoria0", "", "ObservacionesSub0", "Fugas", "ActivoSub0", "1");
    String id = Program.sql("Select IdCategoria From sicop_marca_demo.ValuacionCategorias Where Titulo = ? And IdMarca = 'DEM'", titulo);
    assertNotNull(id);
    assertEquals(id, Program.sql("Select IdCategoria From sicop_marca_demo.ValuacionSubcategorias Where Titulo = ?", "Sub " + titulo));
    String categorias = program.get("datos/distribuidor/configuraciontomaauto.html").body();
    assertTrue(categorias.matches("(?s).*" + titulo + "\\\\x3C/td>[^>]*>Motor\\\\x3C/td>[^>]*>SI\\\\x3C.*"), categorias);

    program.post("datos/distribuidor/updatecategoria.html", "IdCategoria", id, "Titulo", titulo + " B", "Observaciones", "Motor y caja", "Activo", "1");
    assertEquals(titulo + " B|Motor y caja", Program.sql("Select Concat(Titulo, '|', Observaciones) From sicop_marca_demo.ValuacionCategorias Where IdCategoria = ?", id));

    String grid = program.post("datos/distribuidor/deletecategorias.html", "IdCategoria", id).body();
    assertEquals("0", Program.sql("Select Activo From sicop_marca_demo.ValuacionCategorias Where IdCategoria = ?", id));
    assertTrue(grid.contains(titulo + " B"), grid);
  }
}
