/*
 * Seeds an executive and three visits in different states, loads the waiting list, and checks
 * which visits appear under him and the minutes shown for the waiting one.
 */
package com.caldedex.web.pages.recepcion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The reception's waiting list: each executive's visits in attention or waiting, with the minutes since they came in. */
class ListaAtencionTest
{
  @Test
  void waitingVisitsAreListedUnderTheirExecutive() throws Exception
  {
    Program program = new Program();
    String id = "H4L" + System.currentTimeMillis() % 10000000;
    String db = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Vendedor', ?, '', 1, 'DEM001', '')", id, id);
    // SegundoNombre and Materno are empty, and the list is expected to show each first name and
    // surname with two spaces between them.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Registro) Values "
        + "(?, 'Ana', '', ?, '', ?, Now()), (?, 'Beto', '', ?, '', ?, Now()), (?, 'Ciro', '', ?, '', ?, Now())", id + "A", id, id, id + "B", id, id, id + "C", id, id);
    // Ana waits for 20 minutes, Beto is being attended, Ciro's visit ended (status 2).
    Program.sql("Insert Into " + db + "ProspectosVisitas (IdProspecto, Ingreso, IdEjecutivo, Status) Values "
        + "(?, Now() - Interval 20 Minute, ?, '1'), (?, Now() - Interval 5 Minute, ?, '0'), (?, Now() - Interval 1 Hour, ?, '2')", id + "A", id, id + "B", id, id + "C", id);
    program.signIn(Program.USER, Program.PASSWORD);

    String lista = program.get("recepcion/listaatencion.html").body();
    assertTrue(lista.contains("Vendedor " + id), lista);
    assertTrue(lista.contains("Ana  " + id) && lista.contains("Beto  " + id), lista);
    // (?s) lets .* cross lines; the lazy part stops at the first VValue after the waiting
    // visitor's name. That bold value must be 20 or 21, allowing a minute to pass between insert
    // and page.
    assertTrue(lista.matches("(?s).*Ana  " + id + ".*?VValue\">\\\\x3Cb>2[01]\\\\x3C.*"), lista);
    // The ended visit is not listed.
    assertFalse(lista.contains("Ciro  " + id), lista);
  }
}
