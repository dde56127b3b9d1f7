/*
 * Takes a mail template through its insert, update and delete pages, checking the template table
 * and the no-contact-days table after each step. The template is found again by a title that
 * carries the clock. Its key is read back so the later posts can name it.
 */
package com.caldedex.web.pages.call.center.catalogs.plantillas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The mail templates: one added with its no-contact days, listed, edited (its days rebuilt), then deactivated. */
class PlantillasTest
{
  @Test
  void templateIsAddedUpdatedAndDeactivated() throws Exception
  {
    Program program = new Program();
    String titulo = "Plantilla T09 " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    program.post("call/center/catalogs/plantillas/insert.html", "Titulo", titulo, "Descripcion", "Hola [qu3stion]", "dias", "3",
        "CatalogoMarcasDiv", "DEM", "CatalogoDistribuidorDiv", "DEM001");
    String id = Program.sql("Select IdPlantilla From sicop_distribuidor_demo.PlantillaseMail Where Titulo = ?", titulo);
    assertNotNull(id);
    // The test expects the bracketed marker in the description to be stored as a question mark.
    assertEquals("Hola ?", Program.sql("Select Contenido From sicop_distribuidor_demo.PlantillaseMail Where IdPlantilla = ?", id));
    assertEquals("3", Program.sql("Select Dias From sicop_distribuidor_demo.PlantillasDeNoContacto Where IdPlantilla = ?", id));
    assertTrue(program.get("call/center/catalogs/plantillas/index.html").body().contains(titulo));

    program.post("call/center/catalogs/plantillas/update.html", "IdPlantilla", id, "Titulo", titulo, "Descripcion", "Adios", "dias", "5",
        "CatalogoMarcasDiv", "DEM", "CatalogoDistribuidorDiv", "DEM001");
    assertEquals("Adios", Program.sql("Select Contenido From sicop_distribuidor_demo.PlantillaseMail Where IdPlantilla = ?", id));
    // Group_Concat shows the days were rebuilt on update: there is one row holding 5, and no
    // leftover 3.
    assertEquals("5", Program.sql("Select Group_Concat(Dias) From sicop_distribuidor_demo.PlantillasDeNoContacto Where IdPlantilla = ?", id));

    program.post("call/center/catalogs/plantillas/delete.html", "IdPlantilla", id);
    // Delete only deactivates here, so the row stays, with Activo 0.
    assertEquals("0", Program.sql("Select Activo From sicop_distribuidor_demo.PlantillaseMail Where IdPlantilla = ?", id));
  }
}
