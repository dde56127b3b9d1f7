/*
 * Posts notification settings and checks a brand table and a dealer table. One test seeds three
 * brand configurations and posts toggles for two of them. It then checks which become active and
 * what the dealer's selection rows hold, and saves a message. The other test opens the message
 * editor, posts the address that the page itself carries, and checks that the message was saved
 * and is shown again.
 */
package com.caldedex.web.pages.catalogs.configuracion.notificaciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The notification settings: the toggles switched on activate their notification for the dealer's profile; a message is saved. */
class ConfiguracionNotificacionesTest
{
  @Test
  void togglesAndMessageAreSaved() throws Exception
  {
    Program program = new Program();
    String id = "T12CN" + System.currentTimeMillis() % 100000;
    String brand = "sicop_marca_demo.configuracionnotificaciones";
    String dealer = "sicop_distribuidor_demo.configuracionnotificacionesusuarios";

    // Three configurations are seeded: A for profile 1 inactive, B for profile 1 active, and C for
    // profile 3 inactive.
    Program.sql("Insert Into " + brand + " (IdConfiguracion, IdPerfil, Activo) Values (?, '1', '0'), (?, '1', '1'), (?, '3', '0')", id + "A", id + "B", id + "C");
    program.signIn(Program.USER, Program.PASSWORD);
    // Toggles are posted as the id plus toggle for A and the id plus togglee for C; B is not sent,
    // which must turn it off.
    program.post("catalogs/configuracionnotificaciones/saveconfig.html", id + "Atoggle", "on", id + "Ctogglee", "on");
    // A goes from 0 to 1, B from 1 to 0, and C, under the togglee name and profile 3, goes from 0
    // to 1.
    assertEquals("1", Program.sql("Select Activo From " + brand + " Where IdConfiguracion = ?", id + "A"));
    assertEquals("0", Program.sql("Select Activo From " + brand + " Where IdConfiguracion = ?", id + "B"));
    assertEquals("1", Program.sql("Select Activo From " + brand + " Where IdConfiguracion = ? And IdPerfil = '3'", id + "C"));
    // The dealer's Seleccionado for profile 1 mirrors the toggles: A is 1 and B is 0.
    assertEquals("1", Program.sql("Select Seleccionado From " + dealer + " Where IdConfiguracion = ? And IdPerfil = '1'", id + "A"));
    assertEquals("0", Program.sql("Select Seleccionado From " + dealer + " Where IdConfiguracion = ? And IdPerfil = '1'", id + "B"));

    program.post("catalogs/configuracionnotificaciones/savemensag.html", "idConfiguracion", id + "A", "confdes", "Nuevo prospecto");
    assertEquals("Nuevo prospecto", Program.sql("Select MensajeNotificacion From " + brand + " Where IdConfiguracion = ?", id + "A"));
  }

  @Test
  void messageEditorPostsItsConfiguration() throws Exception
  {
    Program program = new Program();
    String id = "T12CM" + System.currentTimeMillis() % 100000;
    String brand = "sicop_marca_demo.configuracionnotificaciones";

    Program.sql("Insert Into " + brand + " (IdConfiguracion, IdPerfil, Activo, MensajeNotificacion) Values (?, '1', '1', 'Antes')", id);
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("catalogs/configuracionnotificaciones/editdesc.html?idConfiguracion=" + id).body();
    // In the HTML the ampersand appears as &amp;, so the escaped form is searched for here and
    // unescaped before posting.
    String save = "catalogs/configuracionnotificaciones/savemensag.html?idConfiguracion=" + id + "&amp;mensaje=";
    assertTrue(form.contains(save), form);
    // The query string from the page is kept, and the form's fields are posted with it.
    program.post(save.replace("&amp;", "&"), Program.form(form, "confdes", "Cita agendada"));
    assertEquals("Cita agendada", Program.sql("Select MensajeNotificacion From " + brand + " Where IdConfiguracion = ?", id));
    assertTrue(program.get("catalogs/configuracionnotificaciones/editdesc.html?idConfiguracion=" + id).body().contains("Cita agendada"));
  }
}
