/*
 * The test grants the demo user the Editar and GuardarTelefono restrictions, enables the telephone
 * save, and seeds a prospect with two telephones and two e-mails. It then posts each save and
 * reads all five fields back in one string. Each post is built from the page's own HTML with one
 * field changed, so every other field goes back as the page rendered it. The grants and the
 * setting are removed in finally, even when an assertion fails.
 */
package com.caldedex.web.pages.prospectos.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * The prospect manager's edit (index.html, Guardar: update.html) and its Guardar Telefonos (update/only/telefonos.html), for a user
 * granted them: each stores the telephone changed and keeps the other telephones and both e-mails, the prospect's own e-mail
 * being no duplicate of itself.
 */
class UpdateTelefonosTest
{
  /**
   * This schema prefix is joined before every table name in the test's SQL.
   */
  private static final String DB = "sicop_distribuidor_demo.";

  @Test
  void editsKeepWhatWasNotChanged() throws Exception
  {
    Program program = new Program();
    String id = "T52G" + System.currentTimeMillis() % 1000000;
    // Concat_Ws joins the five values with |, so one comparison covers both the changed value and
    // the kept ones.
    String datos = "Select Concat_Ws('|', Oficina1, Oficina2, TelefonoTipo1, eMail, eMailOficina) From " + DB + "Prospectos Where IdProspecto = ?";
    try
    {
      // Both restriction ids derive from the test id with E and T, which lets the cleanup delete
      // exactly these rows.
      Program.sql("Insert Into " + DB + "Restricciones (Aplicacion, Accion, IdRestriccion) Values ('Prospectos', 'Editar', ?), ('Prospectos', 'GuardarTelefono', ?)", id + "E", id + "T");
      Program.sql("Insert Into " + DB + "RestriccionesUsuarios (IdUsuario, Conceder, IdRestriccion) Values ('DEM001001', '1', ?), ('DEM001001', '1', ?)", id + "E", id + "T");
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('Prospectos', 'GuardarTelefono', '1')");
      Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto, Oficina1, TelefonoTipo0, Oficina2, TelefonoTipo1, eMail, eMailOficina) "
          + "Values (?, 'Gil', 'Gerente', 'DEM001001', 'DEM001', Now(), '5552000031', 0, '5552000032', 1, ?, ?)", id, id + "@casa.mx", id + "@oficina.mx");
      program.signIn(Program.USER, Program.PASSWORD);
      // urls is the query string, with the return parameters and the prospect id, appended to both
      // save actions.
      String page = "prospectos/manager/index.html?IdProspecto=" + id, urls = "?UrlReturn=&UrlReturnS=M&IdProspecto=" + id;

      String form = program.get(page).body();
      // The form must offer both save actions to the granted user before either is posted.
      assertTrue(form.contains("/prospectos/manager/update.html") && form.contains("/prospectos/manager/update/only/telefonos.html"), form);
      program.post("prospectos/manager/update.html" + urls, Program.form(form, "Telefono0", "5552000033"));
      // Telefono0 lands in Oficina1. The second telephone, its type 1 and both e-mails come back
      // as seeded.
      assertEquals("5552000033|5552000032|1|" + id + "@casa.mx|" + id + "@oficina.mx", Program.sql(datos, id));

      // The form is fetched again, so the posted fields already hold 5552000033 from the first
      // save.
      program.post("prospectos/manager/update/only/telefonos.html" + urls, Program.form(program.get(page).body(), "Telefono1", "5552000034"));
      // Telefono1 lands in Oficina2, and Oficina1 keeps the first save's value.
      assertEquals("5552000033|5552000034|1|" + id + "@casa.mx|" + id + "@oficina.mx", Program.sql(datos, id));
    }
    finally
    {
      // Cleanup runs child rows first, then the restrictions, then the setting.
      Program.sql("Delete From " + DB + "RestriccionesUsuarios Where IdRestriccion In (?, ?)", id + "E", id + "T");
      Program.sql("Delete From " + DB + "Restricciones Where IdRestriccion In (?, ?)", id + "E", id + "T");
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'Prospectos' And Variable = 'GuardarTelefono'");
    }
  }
}
