/*
 * Drives the points-of-interest pages over HTTP as the signed-in user and checks the rows they
 * leave in sicopbdc.puntosdeinteres. The first test shows that a request naming two pictures is
 * refused without writing a row, then walks one point through insert, edit, update and delete. The
 * second test uploads a small JPEG through the link the add form carries and inserts a point under
 * the same temporary id. It then expects the stored image name to match a file on disk.
 */
package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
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

/** The app's points of interest: a point by coordinates is added without a picture, edited and deleted; two pictures are refused; one uploaded is stored. */
class PuntosDeInteresTest
{
  @Test
  void pointIsAddedEditedAndDeleted() throws Exception
  {
    Program program = new Program();
    // The millisecond clock modulo 10^8 keeps at most eight digits, so 1712345678901 gives "Punto
    // prueba 11 45678901"; that name identifies this run's row in the later queries.
    String nombre = "Punto prueba 11 " + System.currentTimeMillis() % 100000000;

    // Rows left by earlier runs share this prefix; removing them keeps the name lookups below to a
    // single row.
    Program.sql("Delete From sicopbdc.puntosdeinteres Where Nombre Like 'Punto prueba 11 %'");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("catalogs/corporativo/puntosdeinteres/add.html").body().contains("catalogs/corporativo/puntosdeinteres/insert.html"));

    // RequestFileName is sent twice, as for two pictures, and the page must answer with its
    // one-image message.
    String twoPictures = program.post("catalogs/corporativo/puntosdeinteres/insert.html", "Nombre", nombre, "RequestFileName", "a.jpg", "RequestFileName", "b.jpg").body();
    assertTrue(twoPictures.contains("Solo puedes agregar una imagen"), twoPictures);
    // The refused request must not have written a row under the name.
    assertNull(Program.sql("Select IdPuntoDeInteres From sicopbdc.puntosdeinteres Where Nombre = ?", nombre));

    // No picture is named and TemporalId is 1, so the stored Imagen is expected to be the
    // placeholder value sinImagen.
    String inserted = program.post("catalogs/corporativo/puntosdeinteres/insert.html", "Nombre", nombre, "Descripcion", "Agencia centro", "Tipo", "1",
        "Longitud", "-99.13", "Latitud", "19.43", "TemporalId", "1").body();
    assertTrue(inserted.contains("Se ha insertado el Punto de Interes correctamente."), inserted);
    String id = Program.sql("Select IdPuntoDeInteres From sicopbdc.puntosdeinteres Where Nombre = ?", nombre);
    assertEquals("sinImagen", Program.sql("Select Imagen From sicopbdc.puntosdeinteres Where IdPuntoDeInteres = ?", id));
    // The latitude is read back as the same text that was posted.
    assertEquals("19.43", Program.sql("Select Latitud From sicopbdc.puntosdeinteres Where IdPuntoDeInteres = ?", id));

    assertTrue(program.get("catalogs/corporativo/puntosdeinteres/edit.html?IdPuntoDeInteres=" + id).body().contains(nombre));
    // The update resends every field with a new description and new coordinates; its response body
    // serves only as the failure message below.
    String updated = program.post("catalogs/corporativo/puntosdeinteres/update.html", "IdPuntoDeInteres", id, "Nombre", nombre, "Descripcion", "Agencia norte",
        "Tipo", "1", "Longitud", "-99.20", "Latitud", "19.50", "TemporalId", "1").body();
    assertEquals("Agencia norte", Program.sql("Select Descripcion From sicopbdc.puntosdeinteres Where IdPuntoDeInteres = ?", id), updated);
    assertEquals("-99.20", Program.sql("Select Longitud From sicopbdc.puntosdeinteres Where IdPuntoDeInteres = ?", id));

    // Deleting removes the row outright, so the lookup by id afterwards expects no row.
    String deleted = program.post("catalogs/corporativo/puntosdeinteres/delete.html", "IdPuntoDeInteres", id).body();
    assertTrue(deleted.contains("correctamente"), deleted);
    assertNull(Program.sql("Select IdPuntoDeInteres From sicopbdc.puntosdeinteres Where IdPuntoDeInteres = ?", id));
  }

  @Test
  void pictureUploadedIsStoredForThePoint() throws Exception
  {
    Program program = new Program();
    String nombre = "Punto T39P4 " + System.currentTimeMillis() % 100000000;
    ByteArrayOutputStream jpg = new ByteArrayOutputStream();
    // An 8 by 8 RGB image left at its zero pixels and encoded to JPEG in memory gives real picture
    // bytes without a file.
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);

    Program.sql("Delete From sicopbdc.puntosdeinteres Where Nombre Like 'Punto T39P4 %'");
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("catalogs/corporativo/puntosdeinteres/add.html").body();
    // Group 1 captures the upload path with its query and group 2 the TemporalId alone, which may
    // carry a minus sign; the insert below reuses that id along with the uploaded file name.
    Matcher upload = Pattern.compile("(catalogs/corporativo/puntosdeinteres/photos.html\\?TemporalId=(-?\\d+))").matcher(form);
    assertTrue(upload.find(), form);

    assertEquals(200, program.upload(upload.group(1), "Imagen", "t39p4.jpg", jpg.toByteArray()).statusCode());
    String inserted = program.post("catalogs/corporativo/puntosdeinteres/insert.html", "Nombre", nombre, "Descripcion", "Con foto", "Tipo", "1",
        "Longitud", "-99.13", "Latitud", "19.43", "TemporalId", upload.group(2), "RequestFileName", "t39p4.jpg").body();
    // Only the upload-failure message is ruled out here; no success text is checked.
    assertFalse(inserted.contains("Error al subir la imagen."), inserted);
    String imagen = Program.sql("Select Imagen From sicopbdc.puntosdeinteres Where Nombre = ?", nombre);
    // The stored Imagen value is the file name expected inside the demo brand's points folder
    // under AppFilesPath.
    assertTrue(new File(Settings.get("AppFilesPath") + File.separator + "WebFiles\\Pictures\\sicop_marca_demo\\PuntosInteres\\" + imagen).exists(), imagen);
  }
}
