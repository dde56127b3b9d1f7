/*
 * Seeds a prospect, a chat conversation tied to it and two messages an hour apart, then signs in
 * and posts the chat search form twice. The first search spans yesterday to tomorrow and must show
 * only the newer message, so a conversation is listed with its last message and not with every
 * message. The second search covers a single day thirty days back and must show nothing containing
 * "T10", so the dates filter the conversations. The deletes at the start clear the fixed ids left
 * by an earlier run.
 */
package com.caldedex.web.pages.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** Corporate chat: searching (chat/search.html) by prospect name and date lists the prospect's conversation with its last message. */
class ChatTest
{
  @Test
  void searchListsTheProspectsConversationInThePeriod() throws Exception
  {
    Program program = new Program();
    String id = "T10CHAT";
    String db = "sicop_distribuidor_demo.";
    // Today comes from the database clock, so the range is built on the same clock as the Now()
    // values inserted below.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // Details are removed before their conversation, and both before the prospect, because the ids
    // are fixed and a second run would otherwise meet the same keys.
    Program.sql("Delete From " + db + "MensajesDetalle Where IdMensaje = ?", id);
    Program.sql("Delete From " + db + "Mensajes Where IdMensaje = ?", id);
    Program.sql("Delete From " + db + "Prospectos Where IdProspecto = ?", id + "P");
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Registro) Values (?, 'Chatina', '', 'Prueba', 'Diez', 'DEM001001', Now())", id + "P");
    Program.sql("Insert Into " + db + "Mensajes (IdMensaje, Titulo, Tipo, IdGenerado, Fecha) Values (?, 'Chat', 'X', ?, Now())", id, id + "P");
    // The first message is an hour older than the second, so it is the one the search must hide;
    // at 10:00 it carries 09:00 and the last message 10:00.
    Program.sql("Insert Into " + db + "MensajesDetalle (IdDetalle, IdMensaje, Mensaje, Fecha, IdEnviado, Tipo) Values ('910001', ?, 'Hola desde T10', Now() - Interval 1 Hour, 'DEM001001', 'X'), ('910002', ?, 'Ultimo mensaje T10', Now(), 'DEM001001', 'X')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    // Each bound goes as three unpadded fields (year, month, day), and yesterday through tomorrow
    // brackets today's messages whatever the hour.
    HttpResponse<String> found = program.post("chat/search.html", "ChatSearch", "Chatina Prueba",
        "ChatFechaSearchInicioYear", "" + today.minusDays(1).getYear(), "ChatFechaSearchInicioMonth", "" + today.minusDays(1).getMonthValue(), "ChatFechaSearchInicioDay", "" + today.minusDays(1).getDayOfMonth(),
        "ChatFechaSearchFinYear", "" + today.plusDays(1).getYear(), "ChatFechaSearchFinMonth", "" + today.plusDays(1).getMonthValue(), "ChatFechaSearchFinDay", "" + today.plusDays(1).getDayOfMonth());

    assertEquals(200, found.statusCode());
    assertTrue(found.body().contains("Ultimo mensaje T10"), found.body());
    assertFalse(found.body().contains("Hola desde T10"), found.body());

    // Both bounds are the same day thirty days back, a range none of this test's rows falls in.
    LocalDate before = today.minusDays(30);
    HttpResponse<String> earlier = program.post("chat/search.html", "ChatSearch", "Chatina Prueba",
        "ChatFechaSearchInicioYear", "" + before.getYear(), "ChatFechaSearchInicioMonth", "" + before.getMonthValue(), "ChatFechaSearchInicioDay", "" + before.getDayOfMonth(),
        "ChatFechaSearchFinYear", "" + before.getYear(), "ChatFechaSearchFinMonth", "" + before.getMonthValue(), "ChatFechaSearchFinDay", "" + before.getDayOfMonth());

    assertEquals(200, earlier.statusCode());
    assertFalse(earlier.body().contains("T10"), earlier.body());
  }
}
