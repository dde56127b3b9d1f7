/*
 * Checks the mobile desktop before and after sign-in. It then grants the seed user a restriction
 * for the simple capture button and checks that the workspace menu shows that item only after the
 * grant.
 */
package com.caldedex.web.mobile.pages;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The mobile desktop (mobile/index.html) and its workspace menu (mobile/workspace.html). */
class MobileDesktopTest
{
  /** Signed in, the desktop offers the main menu and the logout; the simple capture item shows only to a user granted it. */
  @Test
  void desktopAndMenuFollowTheUsersRights() throws Exception
  {
    Program program = new Program();

    // Clears any grant left by an interrupted run, since with it present the first menu check
    // would already see the item.
    Program.sql("Delete From sicop_distribuidor_demo.RestriccionesUsuarios Where IdRestriccion = 'T19CS'");
    Program.sql("Delete From sicop_distribuidor_demo.Restricciones Where IdRestriccion = 'T19CS'");
    assertFalse(program.get("mobile/index.html").body().contains("logout.html"));
    program.signIn(Program.USER, Program.PASSWORD);

    String desktop = program.get("mobile/index.html").body();

    assertTrue(desktop.contains("logout.html"), desktop);
    assertTrue(desktop.contains("Menu Principal"), desktop);
    assertFalse(program.get("mobile/workspace.html").body().contains("Capturar Prospecto"));
    // The finally block removes the grant and its restriction even when an assertion fails,
    // leaving the shared demo data as before.
    try
    {
      Program.sql("Insert Into sicop_distribuidor_demo.Restricciones (IdRestriccion, Aplicacion, Accion) Values ('T19CS', 'BotonCapturaSimple', 'captura simple')");
      Program.sql("Insert Into sicop_distribuidor_demo.RestriccionesUsuarios (IdRestriccion, IdUsuario, Conceder) Values ('T19CS', 'DEM001001', '1')");
      // The menu is fetched again on the same session, so the new grant takes effect without
      // signing in anew.
      String menu = program.get("mobile/workspace.html").body();

      assertTrue(menu.contains("Capturar Prospecto"), menu);
      assertTrue(menu.contains("ventas/prospectos/add/captura/simple.html"), menu);
    }
    finally
    {
      Program.sql("Delete From sicop_distribuidor_demo.RestriccionesUsuarios Where IdRestriccion = 'T19CS'");
      Program.sql("Delete From sicop_distribuidor_demo.Restricciones Where IdRestriccion = 'T19CS'");
    }
  }
}
