/*
 * Walks one legal check-list category through the add, insert, edit, update and delete pages as
 * the demo user. After each post it checks the page's message and the row in
 * CheckListLegalCategorias. The title carries a clock suffix so runs do not clash, and the
 * category's id is read back by that title. Delete turns Activo from 1 to 0 and keeps the row,
 * which is why the list with Mostrar=0 still shows the renamed title.
 */
package com.caldedex.web.pages.checklistlegal.categorias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The legal check list categories of the dealer: a category added, listed, renamed, then blocked. */
class CategoriasTest
{
  @Test
  void categoryIsAddedListedRenamedAndBlocked() throws Exception
  {
    Program program = new Program();
    // The remainder keeps at most eight digits of the millisecond clock; 123456789012 gives
    // 56789012.
    String titulo = "Categoria " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    // The add form must post to the insert page used next.
    assertTrue(program.get("checklistlegal/categorias/add.html").body().contains("/checklistlegal/categorias/insert.html"));

    String inserted = program.post("checklistlegal/categorias/insert.html", "Titulo", titulo).body();
    assertTrue(inserted.contains("Se ha insertado correctamente."), inserted);
    // The id is looked up by the title, which the suffix keeps unique.
    String id = Program.sql("Select IdCategoria From sicop_distribuidor_demo.CheckListLegalCategorias Where Titulo = ?", titulo);
    assertEquals("1", Program.sql("Select Activo From sicop_distribuidor_demo.CheckListLegalCategorias Where IdCategoria = ?", id));
    assertTrue(program.get("checklistlegal/categorias/index.html").body().contains(titulo));

    assertTrue(program.get("checklistlegal/categorias/edit.html?IdCategoria=" + id).body().contains(titulo));
    String updated = program.post("checklistlegal/categorias/update.html", "IdCategoria", id, "Titulo", titulo + " B").body();
    assertTrue(updated.contains("Se ha actualizado correctamente."), updated);
    assertEquals(titulo + " B", Program.sql("Select Titulo From sicop_distribuidor_demo.CheckListLegalCategorias Where IdCategoria = ?", id));

    // The same page blocks or unblocks, and its message names both; the Activo check below shows
    // which one happened.
    String blocked = program.post("checklistlegal/categorias/delete.html", "IdCategoria", id).body();
    assertTrue(blocked.contains("Se ha bloqueado/desbloqueado correctamente."), blocked);
    assertEquals("0", Program.sql("Select Activo From sicop_distribuidor_demo.CheckListLegalCategorias Where IdCategoria = ?", id));
    assertTrue(program.get("checklistlegal/categorias/index.html?Mostrar=0").body().contains(titulo + " B"));
  }
}
