package com.caldedex.web.pages.recepcion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Reception's form on a prospect (recepcion/atencion.html): the prospect's open process, active as the capture stores it, is shown with its status and its Registro. */
class AtencionTest
{
  @Test
  void openProcessIsShown() throws Exception
  {
    Program program = new Program();
    String id = "H5A" + System.currentTimeMillis() % 10000000;
    String db = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdStatus, PrimerContacto, Registro) Values (?, 'Rosa', ?, 'DEM001001', 'DEMST00001', Now(), Now())", id, id);
    Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdTipoNegocio, PrimerContacto, IdStatus, IdProceso, Modelo) Values (?, '1', Now(), 'DEMST00001', ?, '2027')", id, id); // Activo left to its default, as the capture does
    Program.sql("Insert Into " + db + "ProspectosTipoProductoDeInteres (IdProspecto, IdProceso, Partida, Cantidad, Fecha, Status) Values (?, ?, 1, 1, Now(), 0)", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("recepcion/atencion.html?IdProspecto=" + id).body();
    assertEquals(List.of("1", "", "2027", "Prospecto", Program.sql("Select Registro From " + db + "ProspectosTipoNegocio Where IdProspecto = ?", id)), Program.row(form.replace("\\x3C", "<"), ">2027<").subList(0, 5));
  }
}
