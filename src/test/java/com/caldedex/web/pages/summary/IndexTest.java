package com.caldedex.web.pages.summary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The prospect's summary (summary/index.html, the selection URL of the reports' and gadgets' prospect grids): its status by the brand's name. */
class IndexTest
{
  @Test
  void summaryNamesTheProspectStatus() throws Exception
  {
    Program program = new Program();
    String id = "T87S" + System.nanoTime() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Materno, IdStatus, IdPropietario, PrimerContacto, Registro) Values (?, 'Sara', ?, 'Estado', 'DEMST00001', 'DEM001001', Now(), Now())", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    // a grid's row selection posts its cells (by their column's name) to the selection URL
    String summary = program.post("summary/index.html?UrlReturn=D", "IdProspecto", id).body();

    assertEquals(List.of("Status", "Prospecto"), Program.row(summary, ">Status<"));
  }
}
