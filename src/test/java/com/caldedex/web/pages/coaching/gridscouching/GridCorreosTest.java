/*
 * Checks two coaching mail grids for one executive and car: the identified grid lists the
 * prospects linked to any of the executive's mails, and the answered grid lists only those with a
 * mail in tray 1. The setup chains a car, an executive, a mail account whose IdUsuario is the
 * executive, and two prospects of that car owned by the executive. It links each of two mails of
 * the account to one prospect through CorreosProspectos.
 */
package com.caldedex.web.pages.coaching.gridscouching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The coaching grids of mail: the prospects of a car identified in the executive's mails since last month, and those whose mail came in (answered). */
class GridCorreosTest
{
  @Test
  void identifiedAndAnsweredMailsListTheirProspects() throws Exception
  {
    Program program = new Program();
    // The millisecond clock modulo 10,000,000 gives up to seven digits after the prefix.
    String id = "H4C" + System.currentTimeMillis() % 10000000;
    String db = "sicop_distribuidor_demo.";

    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, IdMarca) Values (?, ?, 'DEM')", id + "A", "Auto " + id);
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Coach', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario) Values (?, ?)", id + "K", id);
    // SegundoNombre and Materno are empty, so the grid's joined name reads "Respondio", two
    // spaces, then the key.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, IdAuto, Inactivo) Values "
        + "(?, 'Respondio', '', ?, '', ?, ?, 0), (?, 'Enviado', '', ?, '', ?, ?, 0)", id + "R", id, id, id + "A", id + "E", id, id, id + "A");
    // The mail from the prospect came in (tray 1); the other one was sent to the prospect (tray 2).
    Program.sql("Insert Into " + db + "Correos (IdCorreo, IdCuentaCorreo, Enviado, Bandeja) Values (?, ?, Now(), 1), (?, ?, Now(), 2)", id + "1", id + "K", id + "2", id + "K");
    // Mail 1 (tray 1) belongs to prospect R and mail 2 (tray 2) to prospect E, so only R should
    // count as answered.
    Program.sql("Insert Into " + db + "CorreosProspectos (IdCorreo, IdProspecto) Values (?, ?), (?, ?)", id + "1", id + "R", id + "2", id + "E");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> identificados = program.get("coaching/gridscouching/grididentificados.html?IdEjecutivo=" + id + "&IdAuto=" + id + "A");
    assertEquals(200, identificados.statusCode());
    // Both prospects appear here, since each has a mail of the executive's account.
    assertTrue(identificados.body().contains("Respondio  " + id) && identificados.body().contains("Enviado  " + id), identificados.body());

    HttpResponse<String> respondidos = program.get("coaching/gridscouching/gridrespondidos.html?IdEjecutivo=" + id + "&IdAuto=" + id + "A");
    assertEquals(200, respondidos.statusCode());
    assertTrue(respondidos.body().contains("Respondio  " + id), respondidos.body());
    // E's only mail is in tray 2, so it must be missing from the answered grid.
    assertFalse(respondidos.body().contains("Enviado  " + id), respondidos.body());
  }
}
