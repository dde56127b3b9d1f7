/*
 * Seeds one mail account owned by DEM001001 and one owned by another user id, then signs in as
 * Program.USER and opens the mail index. The tree must show the folder labels, the user's own
 * account and the edit and add links, and must leave out the other user's account.
 */
package com.caldedex.web.pages.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Mail (email/index.html): the tree of the user's mail accounts, each with its sent and received folders. */
class CorreoTest
{
  @Test
  void treeListsOnlyTheUsersAccounts() throws Exception
  {
    Program program = new Program();
    String table = "sicopbdc.CuentasDeCorreo";

    // The ids are fixed, so rows from earlier runs are deleted before inserting.
    Program.sql("Delete From " + table + " Where IdCuentaCorreo In ('T16EI1', 'T16EI2')");
    Program.sql("Insert Into " + table + " (IdCuentaCorreo, IdUsuario, Nombre, eMail, Activo) Values "
        + "('T16EI1', 'DEM001001', 'T16 Cuenta Propia', 't16ei1@ejemplo.mx', 1), ('T16EI2', 'T16OTRO01', 'T16 Cuenta Ajena', 't16ei2@ejemplo.mx', 1)");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.get("email/index.html");

    assertEquals(200, index.statusCode());
    String body = index.body();
    assertTrue(body.contains("Cuentas") && body.contains("Enviados") && body.contains("Recibidos"), body);
    assertTrue(body.contains("T16 Cuenta Propia"), body);
    assertTrue(body.contains("email/accounts/edit.html") && body.contains("email/accounts/add.html"), body);
    assertFalse(body.contains("T16 Cuenta Ajena"), body);
  }
}
