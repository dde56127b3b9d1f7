/*
 * Seeds two exterior and two interior colours of one brand and links one of each to a product. It
 * then reads the four colour lists of the catalog page and checks that each holds exactly the one
 * expected colour.
 */
package com.caldedex.web.pages.dependencies.catalogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The product catalog's colour lists: the brand's exterior and interior colours, split into those of the product and the others. */
class ColoresInteriorTest
{
  @Test
  void splitsTheBrandsColoursByTheProduct() throws Exception
  {
    Program program = new Program();
    String id = "T22CCI";
    String db = "sicop_marca_demo.";

    Program.sql("Delete From " + db + "Colores Where IdColor Like ?", id + "%");
    Program.sql("Delete From " + db + "productoscolores Where IdProducto = ?", id);
    // exterior colours: R of the product, D not; interior colours: r of the product, d not
    for (String[] c : new String[][] { { "ER", "0" }, { "ED", "0" }, { "IR", "1" }, { "ID", "1" } })
      Program.sql("Insert Into " + db + "Colores (IdColor, Nombre, Interior, Activo, IdMarca) Values (?, ?, ?, 1, ?)", id + c[0], "Color" + id + c[0], c[1], id);
    Program.sql("Insert Into " + db + "productoscolores (IdProducto, IdColor) Values (?, ?), (?, ?)", id, id + "ER", id, id + "IR");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> colores = program.get("dependencies/catalogs/coloresinterior.html?IdProducto=" + id + "&IdMarca=" + id);

    assertEquals(200, colores.statusCode());
    String body = colores.body();
    // The markers must appear in this order in the reply. List i is the text between marker i and
    // marker i+1, so the fifth marker only closes the fourth list. A missing or misplaced marker
    // makes substring throw.
    String[] lists = { "ColumnsRelacionColoresExSource", "ColumnsRelacionColoresExDestiny", "ColumnsRelacionColoresInSource", "ColumnsRelacionColoresInDestiny", "'IdAuto'" };
    String[] expected = { "ED", "ER", "ID", "IR" };
    for (int i = 0; i < expected.length; i++)
    {
      String list = body.substring(body.indexOf(lists[i]), body.indexOf(lists[i + 1]));
      // Splitting on apostrophes turns quoted values into tokens, and only the seeded colour names
      // among them are kept. In list 0 the result must be just ColorT22CCIED, the exterior colour
      // not linked to the product.
      assertEquals(List.of("Color" + id + expected[i]), Arrays.stream(list.split("'")).filter(s -> s.startsWith("Color" + id)).toList(), body);
    }
  }
}
