/*
 * Exercises campaigns in the dealer schema through HTTP, with the database checked directly. One
 * test deletes earlier runs' rows by name prefix and first posts reversed dates, which must be
 * refused. It then saves a valid campaign, checks the stored content, end date and brand, posts
 * the same campaign again to hit the duplicate refusal, and deactivates it. Another test uploads a
 * generated JPEG with the add form's TemporalId, then inserts with that id and checks the file on
 * disk. The last test seeds a row directly and checks that the edit page shows it.
 */
package com.caldedex.web.pages.catalogs.campanas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.start.Settings;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Mailing campaigns: a campaign is saved without sending and then deactivated; reversed dates and a repeated name are refused; a picture uploaded with the form's TemporalId is stored for the campaign. */
class CampanasTest
{
  @Test
  void campaignIsSavedRefusedAgainAndDeactivated() throws Exception
  {
    Program program = new Program();
    // An eight-digit suffix keeps names distinct across runs while keeping the prefix that the
    // cleanup on the next line matches.
    String nombre = "Campana prueba 11 " + System.currentTimeMillis() % 100000000;

    // Leftover campaigns from earlier runs are removed so that the later duplicate refusal can
    // only come from this run's own insert.
    Program.sql("Delete From sicop_distribuidor_demo.campanas Where Nombre Like 'Campana prueba 11 %'");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("catalogo/campanas/add.html").body().contains("catalogo/campanas/insert.html"));

    // The start, 2031-01-01, is after the end, 2030-12-31, so the date check must refuse the
    // insert.
    String reversed = program.post("catalogo/campanas/insert.html", "Nombre", nombre, "Descripcion", "<p>Hola</p>", "IdFiltro", "F11", "Activo", "1", "Accion", "Guardar",
        "InicioCampanaYear", "2031", "InicioCampanaMonth", "1", "InicioCampanaDay", "1", "FinCampanaYear", "2030", "FinCampanaMonth", "12", "FinCampanaDay", "31").body();
    assertTrue(reversed.contains("La Fecha de Inicio no puede ser mayor a la Fecha de Fin."), reversed);

    String[] fields = { "Nombre", nombre, "Descripcion", "<p>Hola</p>", "IdFiltro", "F11", "Activo", "1", "Accion", "Guardar",
        "InicioCampanaYear", "2030", "InicioCampanaMonth", "1", "InicioCampanaDay", "15", "FinCampanaYear", "2030", "FinCampanaMonth", "12", "FinCampanaDay", "31" };
    String inserted = program.post("catalogo/campanas/insert.html", fields).body();
    // A successful insert is recognised by the response pointing back to the campaign list.
    assertTrue(inserted.contains("catalogo/campanas/index.html"), inserted);
    String id = Program.sql("Select IdCampana From sicop_distribuidor_demo.campanas Where Nombre = ?", nombre);
    assertEquals("<p>Hola</p>", Program.sql("Select Contenido From sicop_distribuidor_demo.campanas Where IdCampana = ?", id));
    // Left(Fin, 10) keeps only the date, so any time part stored with it doesn't affect the
    // comparison.
    assertEquals("2030-12-31", Program.sql("Select Left(Fin, 10) From sicop_distribuidor_demo.campanas Where IdCampana = ?", id));
    assertEquals("DEM", Program.sql("Select IdMarca From sicop_distribuidor_demo.campanas Where IdCampana = ?", id));
    // The identical fields are posted again, and the name that now exists must be refused.
    assertTrue(program.post("catalogo/campanas/insert.html", fields).body().contains("Esta campaña ya existe"));

    // Posting the current state Si toggles the campaign, so Activo must drop to 0.
    assertTrue(program.post("catalogo/campanas/delete.html", "IdCampana", id, "Activo", "Si").body().contains("catalogo/campanas/index.html"));
    assertEquals("0", Program.sql("Select Activo From sicop_distribuidor_demo.campanas Where IdCampana = ?", id));
  }

  @Test
  void pictureUploadedIsStoredForTheCampaign() throws Exception
  {
    Program program = new Program();
    String nombre = "Campana T39P4 " + System.currentTimeMillis() % 100000000;
    ByteArrayOutputStream jpg = new ByteArrayOutputStream();
    // A real 8 by 8 JPEG is encoded in memory so the upload carries valid image bytes.
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);

    Program.sql("Delete From sicop_distribuidor_demo.campanas Where Nombre Like 'Campana T39P4 %'");
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("catalogo/campanas/add.html").body();
    // Group 1 is the whole relative upload URL and group 2 is the TemporalId, which may be
    // negative.
    Matcher upload = Pattern.compile("(campanas/UploadAttach.html\\?TemporalId=(-?\\d+))").matcher(form);
    assertTrue(upload.find(), form);

    assertEquals(200, program.upload(upload.group(1), "ImagenAuto", "t39p4.jpg", jpg.toByteArray()).statusCode());
    // Passing the same TemporalId and file name ties the earlier upload to this insert.
    String inserted = program.post("catalogo/campanas/insert.html", "Nombre", nombre, "Descripcion", "<p>Foto</p>", "IdFiltro", "F11", "Activo", "1", "Accion", "Guardar",
        "InicioCampanaYear", "2030", "InicioCampanaMonth", "1", "InicioCampanaDay", "15", "FinCampanaYear", "2030", "FinCampanaMonth", "12", "FinCampanaDay", "31",
        "TemporalId", upload.group(2), "RequestFileName", "t39p4.jpg").body();
    assertTrue(inserted.contains("catalogo/campanas/index.html"), inserted);
    String id = Program.sql("Select IdCampana From sicop_distribuidor_demo.campanas Where Nombre = ?", nombre);
    // The expected location is built from the new campaign's id, with backslash separators written
    // literally.
    File stored = new File(Settings.get("AppFilesPath") + File.separator + "WebFiles\\Attachment\\sicop_marca_demo\\DEM001\\campana\\" + id + "\\t39p4.jpg");
    // File.delete returns true only when the file existed, so this both asserts the file was
    // stored and removes it.
    assertTrue(stored.delete(), id);
  }

  @Test
  void editShowsTheStoredNameAndDates() throws Exception
  {
    Program program = new Program();
    String id = "T11ED" + System.currentTimeMillis() % 100000;

    // The row is inserted directly with known dates, so the edit page is checked independently of
    // the insert path.
    Program.sql("Insert Into sicop_distribuidor_demo.campanas (IdCampana, Nombre, Inicio, Fin, Activo) Values (?, ?, '2030-02-03', '2030-11-12', '1')", id, "Guardada " + id);
    program.signIn(Program.USER, Program.PASSWORD);
    String edit = program.get("catalogo/campanas/edit.html?IdCampana=" + id).body();
    assertTrue(edit.contains("Guardada " + id) && edit.contains("2030-02-03") && edit.contains("2030-11-12"), edit);
  }
}
