package com.caldedex.web.pages.help.desk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A complaint resolved at the help desk for a known prospect is stored against that prospect, and the desk page closes. */
class DeskTest
{
  @Test
  void aResolvedComplaintIsStoredForTheProspect() throws Exception
  {
    Program program = new Program();
    String id = "T19Q" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Queja', ?, 'DEM001001', Now())", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> proceso = program.post("help/desk/action/process.html?TipoProceso=GQ", "Resolver", "1", "IdProspecto", id, "IdDistribuidor", "DEM001",
        "IdDepartamento", "T19D", "IdCategoria", "T19C", "Descripcion", "Ruido en el motor", "Respuesta", "Se ajusto la banda");

    assertTrue(proceso.body().contains("closeDesktopPage"), proceso.body());
    assertEquals("Ruido en el motor", Program.sql("Select Descripcion From sicop_distribuidor_demo.Quejas Where IdProspecto = ?", id));
    assertEquals("Se ajusto la banda", Program.sql("Select Respuesta From sicop_distribuidor_demo.Quejas Where IdProspecto = ?", id));
    assertEquals("T19C", Program.sql("Select IdCategoria From sicop_distribuidor_demo.Quejas Where IdProspecto = ?", id));
    assertEquals("DEM001", Program.sql("Select IdDistribuidor From sicop_distribuidor_demo.Quejas Where IdProspecto = ?", id));
  }
}
