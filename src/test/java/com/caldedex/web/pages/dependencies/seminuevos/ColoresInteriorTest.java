package com.caldedex.web.pages.dependencies.seminuevos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The used car's lists: choosing a version fills the interior colours of its brand. */
class ColoresInteriorTest
{
  @Test
  void versionListsTheInteriorColoursOfTheBrand() throws Exception
  {
    Program program = new Program();
    String id = "T22SCI";

    Program.sql("Delete From sicopdb.Colores Where IdColor Like ?", id + "%");
    // N: interior of the brand, E: exterior of the brand, O: interior of another brand
    Program.sql("Insert Into sicopdb.Colores (IdColor, Nombre, Interior, Activo, IdMarca) Values (?, ?, 1, 1, ?), (?, ?, 0, 1, ?), (?, ?, 1, 1, ?)",
        id + "N", "Color" + id + "N", id, id + "E", "Color" + id + "E", id, id + "O", "Color" + id + "O", id + "X");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> colores = program.get("dependencies/seminuevos/colores/interior.html?IdProducto=" + id + "&IdMarca=" + id);

    assertEquals(200, colores.statusCode());
    assertTrue(colores.body().contains("Color" + id + "N"), colores.body());
    assertFalse(colores.body().contains("Color" + id + "E"), colores.body());
    assertFalse(colores.body().contains("Color" + id + "O"), colores.body());
  }
}
