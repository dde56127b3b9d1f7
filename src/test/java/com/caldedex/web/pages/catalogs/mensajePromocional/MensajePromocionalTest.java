/*
 * Exercises the promotional-message catalog through its insert, update and delete posts, and
 * through its add form and index. The first test checks each step against the
 * MensajesPromocionales and MensajePromocionalActividades rows. It also checks that delete leaves
 * the row in place with activo 0 rather than removing it. The second test builds its posts from
 * the add form's fields with Program.form. It also checks, through the tipoactividad dependency,
 * which statuses the message form and the prospect capture each offer.
 */
package com.caldedex.web.pages.catalogs.mensajePromocional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The promotional messages: a message added active with the activity that sends it, retitled, then withdrawn; a blank title is refused. */
class MensajePromocionalTest
{
  @Test
  void messageIsAddedWithItsActivityUpdatedAndWithdrawn() throws Exception
  {
    Program program = new Program();
    // The clock-based suffix keeps the "Where titulo" lookup below to this run's row.
    String titulo = "Promo T12P" + System.currentTimeMillis() % 100000;
    String db = "sicop_distribuidor_demo.";

    program.signIn(Program.USER, Program.PASSWORD);
    // A title of a single space counts as blank and is refused before any insert.
    assertTrue(program.post("catalogs/mensajePromocional/insert.html", "titulo", " ").body().contains("El Título no puede ir en blanco."));
    // With tipo "s" the text travels in contenido_mensaje, and the activity fields are stored in
    // MensajePromocionalActividades.
    String inserted = program.post("catalogs/mensajePromocional/insert.html", "titulo", titulo, "tipo", "s", "contenido_mensaje", "Visítenos",
        "idAuto", "A1", "orden", "1", "dia", "3", "IdTipoActividad", "TA1", "IdTipoActividadDetalle", "TAD1", "IdStatus", "ST1").body();
    assertTrue(inserted.contains("Se ha insertado el mensaje promocional correctamente."), inserted);
    String id = Program.sql("Select IdMensaje From " + db + "MensajesPromocionales Where titulo = ?", titulo);
    assertNotNull(id);
    assertEquals("Visítenos", Program.sql("Select contenido_mensaje From " + db + "MensajesPromocionales Where IdMensaje = ?", id));
    // The activity row is found by message and by status ST1, and it must hold the detail that was
    // sent.
    assertEquals("TAD1", Program.sql("Select IdTipoActividadDetalle From " + db + "MensajePromocionalActividades Where IdMensaje = ? And IdStatus = 'ST1'", id));

    // Switched to tipo "c", the email body from contenido_correo is what ends up in
    // contenido_mensaje.
    program.post("catalogs/mensajePromocional/update.html", "IdMensaje", id, "titulo", "Otro " + titulo, "tipo", "c", "contenido_correo", "<p>Correo</p>",
        "idAuto", "A1", "IdTipoActividad", "TA1", "IdTipoActividadDetalle", "TAD1", "IdStatus", "ST1");
    assertEquals("<p>Correo</p>", Program.sql("Select contenido_mensaje From " + db + "MensajesPromocionales Where IdMensaje = ?", id));

    program.post("catalogs/mensajePromocional/delete.html", "IdMensaje", id);
    // Delete sets activo to 0, so the row can still be read afterwards.
    assertEquals("0", Program.sql("Select activo From " + db + "MensajesPromocionales Where IdMensaje = ?", id));
  }

  /** A message added from its form (add.html → insert.html) is listed by the catalog's index: the form offers the seed's status of the
   * sale business type, and choosing it refills the form's activities (dependencies/tipoactividad.html answers into TipoSubstatusHTMLDiv);
   * the capture's status list and status bar keep to the statuses of no business type. */
  @Test
  void messageAddedFromItsFormIsListed() throws Exception
  {
    Program program = new Program();
    String k = "T70M" + System.currentTimeMillis() % 100000;

    // The car is inserted directly so that idAuto can point to it and the index can show its name.
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, 'DEM')", k, "Auto " + k);
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("catalogs/mensajePromocional/add.html").body();
    assertTrue(form.contains("<option value=\"DEMST00004\">Prospecto de venta</option>") && form.contains("id=\"TipoSubstatusHTMLDiv\""), form);
    // Program.form reuses the add form's fields with IdStatus set. The reply must name
    // TipoSubstatusHTMLDiv and offer DEMTAD0001.
    String actividades = program.post("dependencies/tipoactividad.html?AddProspecto=1", Program.form(form, "IdStatus", "DEMST00004")).body();
    assertTrue(actividades.contains("'TipoSubstatusHTMLDiv', '") && actividades.contains("value=\"DEMTAD0001\""), actividades);
    // The prospect capture is the contrast case. It offers DEMST00001 but not DEMST00004, and the
    // dependency's reply for DEMST00001 lists Rechazado but not Prospecto de venta.
    String captura = program.get("ventas/prospectos/agregar.html").body();
    String barra = program.post("dependencies/tipoactividad.html?AddProspecto=1", Program.form(captura, "IdStatus", "DEMST00001")).body();
    assertTrue(captura.contains("<option value=\"DEMST00001\"") && !captura.contains("DEMST00004"), captura);
    assertTrue(barra.contains("Rechazado") && !barra.contains("Prospecto de venta"), barra);
    String inserted = program.post("catalogs/mensajePromocional/insert.html", Program.form(form, "titulo", "Promo " + k, "tipo", "s", "contenido_mensaje", "Visítenos",
        "idAuto", k, "orden", "1", "dia", "3", "IdTipoActividad", "DEMTA00001", "IdTipoActividadDetalle", "DEMTAD0001", "IdStatus", "DEMST00004")).body();
    assertTrue(inserted.contains("Se ha insertado el mensaje promocional correctamente."), inserted);
    String index = program.get("catalogs/mensajePromocional/index.html").body();
    // The status name must appear in what Program.row returns for the new title, not only
    // somewhere on the page.
    assertTrue(index.contains("Promo " + k) && index.contains("Auto " + k) && Program.row(index, "Promo " + k).contains("Prospecto de venta"), index);
  }
}
