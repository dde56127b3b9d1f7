/*
 * Seeds an annex directly in the brand database, then adds a detail to it through the insert page,
 * checks it on the annex's edit page, renames it and deletes it. The detail's number is read back
 * from the database and sent with each later post, because update and delete address the detail by
 * annex and number together.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos.detalles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The details of an annex: one added with a number of its own, listed on the annex, edited, then deleted. */
class DetallesTest
{
  @Test
  void detailIsAddedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    // The clock is cut to seven digits here, so the annex key is T09 plus at most seven digits.
    String anexo = "T09" + System.currentTimeMillis() % 10000000;

    Program.sql("Insert Into sicop_marca_demo.Anexos (IdAnexo, Activo, Titulo) Values (?, 1, 'Anexo de detalles')", anexo);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    program.post("call/center/catalogs/anexos/detalles/insert.html", "IdAnexo", anexo, "Titulo", "Detalle uno", "Observaciones", "Uno", "Activo", "1");
    String detalle = Program.sql("Select Detalle From sicop_marca_demo.AnexosDetalles Where IdAnexo = ?", anexo);
    assertNotNull(detalle);
    assertTrue(program.get("call/center/catalogs/anexos/edit.html?IdAnexo=" + anexo).body().contains("Detalle uno"));

    program.post("call/center/catalogs/anexos/detalles/update.html", "IdAnexo", anexo, "Detalle", detalle, "Titulo", "Detalle dos",
        "Observaciones", "Dos", "Activo", "1");
    assertEquals("Detalle dos", Program.sql("Select Titulo From sicop_marca_demo.AnexosDetalles Where IdAnexo = ? And Detalle = ?", anexo, detalle));

    program.post("call/center/catalogs/anexos/detalles/delete.html", "IdAnexo", anexo, "Detalle", detalle);
    // Unlike the annex delete, this removes the row, so the query returns null.
    assertNull(Program.sql("Select Detalle From sicop_marca_demo.AnexosDetalles Where IdAnexo = ?", anexo));
  }
}
