/*
 * Checks that the notifications page shows its checkbox checked only once a
 * distribuidoresnotificaciones row exists for dealer DEM001. The test toggles that row directly in
 * the database.
 */
package com.caldedex.web.pages.catalogs.notificaciones;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The package notifications: the check is on only while the user's dealer is subscribed. */
class NotificacionesTest
{
  @Test
  void checkFollowsTheDealersSubscription() throws Exception
  {
    Program program = new Program();
    String table = "sicop_distribuidor_demo.distribuidoresnotificaciones";

    program.signIn(Program.USER, Program.PASSWORD);
    try
    {
      // Starting from no row makes the first page load a known unchecked case.
      Program.sql("Delete From " + table + " Where IdDistribuidor = 'DEM001'");
      assertFalse(program.get("catalogs/notificaciones/index.html").body().contains("checked"));
      Program.sql("Insert Into " + table + " (IdDistribuidor) Values ('DEM001')");
      String page = program.get("catalogs/notificaciones/index.html").body();
      assertTrue(page.contains("type=checkbox checked") && page.contains("Recibir notificaciones de paquetes"), page);
    }
    finally
    {
      // The row is deleted in finally, so a failed assertion cannot leave the dealer subscribed.
      Program.sql("Delete From " + table + " Where IdDistribuidor = 'DEM001'");
    }
  }
}
