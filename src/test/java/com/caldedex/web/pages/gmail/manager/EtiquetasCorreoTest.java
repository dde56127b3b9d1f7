package com.caldedex.web.pages.gmail.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Mail classification tags: a tag is added (addtag.html, inserttag.html), listed (indextag.html) and renamed (updatetag.html). */
class EtiquetasCorreoTest
{
  @Test
  void tagIsAddedListedAndRenamed() throws Exception
  {
    Program program = new Program();

    Program.sql("Delete From sicopbdc.EtiquetasEjecutivos Where Nombre Like 'T16 %'");
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("email/manager/addtag.html").body();
    assertTrue(form.contains("inserttag.html"), form);
    String inserted = program.post("email/manager/inserttag.html", "Nombre", "T16 Clientes", "Color", "FF0000").body();
    assertEquals("FF0000", Program.sql("Select Color From sicopbdc.EtiquetasEjecutivos Where Nombre = 'T16 Clientes'"), inserted);
    String id = Program.sql("Select IdEtiqueta From sicopbdc.EtiquetasEjecutivos Where Nombre = 'T16 Clientes'");
    assertNotNull(id);

    String index = program.get("email/manager/indextag.html").body();
    assertTrue(index.contains(id) && index.contains("T16 Clientes"), index);

    program.post("email/manager/updatetag.html", "IdEtiquetaEjecutivo", id, "Nombre", "T16 Proveedores", "Color", "0000FF");
    assertEquals("1", Program.sql("Select Count(*) From sicopbdc.EtiquetasEjecutivos Where Nombre Like 'T16 %'"));
    assertEquals("T16 Proveedores", Program.sql("Select Nombre From sicopbdc.EtiquetasEjecutivos Where IdEtiqueta = ?", id));
    assertEquals("0000FF", Program.sql("Select Color From sicopbdc.EtiquetasEjecutivos Where IdEtiqueta = ?", id));
  }
}
