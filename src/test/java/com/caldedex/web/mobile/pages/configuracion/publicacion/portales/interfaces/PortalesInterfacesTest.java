/*
 * One test posts the GO virtual save of the portal interfaces page for a principal dealer. It
 * seeds one old distributor row and checks what the table holds after the save. The old
 * distributor is gone, each listed one is stored under interface MXSM000001, and the response
 * points back to the interfaces index.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Portal interfaces (actualizarguardar.html): saving the GO virtual multi-publication replaces the dealer's list of distributors. */
class PortalesInterfacesTest
{
  @Test
  void savingTheMultiPublicationReplacesTheDistributors() throws Exception
  {
    Program program = new Program();
    String principal = "T15PRIN";

    Program.sql("Delete From sicopdbseminuevos.multipublicaciondistribuidores Where IdDistribuidorPrincipal = ?", principal);
    // Seeds the T15OLD row so the test can see that the save removes rows it was not sent.
    Program.sql("Insert Into sicopdbseminuevos.multipublicaciondistribuidores (IdInterfaz, IdDistribuidorPrincipal, IdDistribuidor) Values ('MXSM000001', ?, 'T15OLD')", principal);
    program.signIn(Program.USER, Program.PASSWORD);

    // checksgo is a comma-separated list that ends in a comma; BotonModal selects the GO virtual
    // branch.
    HttpResponse<String> saved = program.post("mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html", "BotonModal", "clicgovirtual",
        "IdDistribuidor", principal, "checksgo", "T15DA,T15DB,");

    assertEquals(200, saved.statusCode());
    assertTrue(saved.body().contains("mobile/configuracion/publicacion/portales/interfaces/index.html"), saved.body());
    // "T15DA,T15DB," yields exactly 2 rows, so the trailing empty entry adds none and the seeded
    // row is not counted.
    assertEquals("2", Program.sql("Select Count(*) From sicopdbseminuevos.multipublicaciondistribuidores Where IdDistribuidorPrincipal = ? And IdInterfaz = 'MXSM000001'", principal));
    assertEquals("1", Program.sql("Select Count(*) From sicopdbseminuevos.multipublicaciondistribuidores Where IdDistribuidorPrincipal = ? And IdDistribuidor = 'T15DB'", principal));
    // A count of 0 for T15OLD shows the list was replaced, not added to.
    assertEquals("0", Program.sql("Select Count(*) From sicopdbseminuevos.multipublicaciondistribuidores Where IdDistribuidorPrincipal = ? And IdDistribuidor = 'T15OLD'", principal));
  }
}
