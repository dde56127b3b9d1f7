/*
 * One test seeds two active documents under a unique prefix and checks that the documents page
 * lists both names for a prospect key.
 */
package com.caldedex.web.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** DocumentacionPage: the active documents of the dealer, listed by name. */
class DocumentacionTest
{
  @Test
  void listsTheDocumentsByName() throws Exception
  {
    Program program = new Program();
    // Like 'T39P9%' clears every row this test may have left before.
    Program.sql("Delete From sicop_distribuidor_demo.documentacion Where idDocumentacion Like 'T39P9%'");
    // Both rows are active, with Orden 1 and 2.
    Program.sql("Insert Into sicop_distribuidor_demo.documentacion (idDocumentacion, Nombre, Activo, Orden) Values ('T39P9A', 'Carta T39P9 A', 1, 1), ('T39P9B', 'Carta T39P9 B', 1, 2)");

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> list = program.get("documentacion.html?IdProspecto=T39P9");

    assertEquals(200, list.statusCode());
    // The page sends < as the four characters \x3C, so they are turned back before matching.
    String body = list.body().replace("\\x3C", "<");
    // Only the presence of both names is checked, not their order.
    assertTrue(body.contains("Carta T39P9 A") && body.contains("Carta T39P9 B"), body);
  }
}
