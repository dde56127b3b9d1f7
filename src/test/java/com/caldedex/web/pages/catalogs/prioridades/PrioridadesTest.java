package com.caldedex.web.pages.catalogs.prioridades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The contact priorities: a priority listed with its survey (or none defined), then retitled, reordered and deactivated. */
class PrioridadesTest
{
  @Test
  void priorityIsListedAndUpdated() throws Exception
  {
    Program program = new Program();
    String id = "T12PR" + System.currentTimeMillis() % 100000;
    String table = "sicop_distribuidor_demo.ProspectosPrioridad";

    Program.sql("Insert Into " + table + " (IdPrioridad, Titulo, Prioridad, Activo, IdEncuesta) Values (?, ?, '5', '1', ?)", id, "Urgente " + id, id + "X");
    program.signIn(Program.USER, Program.PASSWORD);
    String index = program.get("catalogo/prioridades/contactos/index.html").body();
    assertTrue(index.contains("Urgente " + id) && index.contains("No definida"), index);

    assertTrue(program.post("catalogo/prioridades/contactos/update.html", "IdPrioridad", id, "Titulo", "Normal " + id, "Prioridad", "9", "Activo", "0",
        "IdEncuesta", "", "IdPerfil", "1").body().contains("Se ha actualizado correctamente."));
    assertEquals("Normal " + id + "|9|0", Program.sql("Select Concat_WS('|', Titulo, Prioridad, Activo) From " + table + " Where IdPrioridad = ?", id));
  }
}
