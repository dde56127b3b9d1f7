/*
 * Signs in once, then follows the conversations index to its two tabs, checking each response's
 * status and the links it carries.
 */
package com.caldedex.web.pages.conversaciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Conversations: the index (conversaciones/index.html) leads to the clients' and the users' tabs, each with its list, its new-conversation button and the message box. */
class ConversacionesTest
{
  @Test
  void indexLeadsToClientsAndUsersConversations() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.get("conversaciones/index.html");

    assertEquals(200, index.statusCode());
    assertTrue(index.body().contains("conversaciones/clientes.html") && index.body().contains("conversaciones/usuarios.html"), index.body());

    // Both tabs share one layout, so the same checks run with the tab name placed in the path and
    // in its add link, for example conversaciones/addclientes.html.
    for (String tipo : new String[] {"clientes", "usuarios"})
    {
      HttpResponse<String> tab = program.get("conversaciones/" + tipo + ".html");

      assertEquals(200, tab.statusCode());
      assertTrue(tab.body().contains("conversaciones/add" + tipo + ".html"), tab.body());
      assertTrue(tab.body().contains("ProspectosConversationsMessage"), tab.body());
    }
  }
}
