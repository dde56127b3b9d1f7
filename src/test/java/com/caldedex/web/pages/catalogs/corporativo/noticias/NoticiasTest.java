/*
 * Exercises the brand's news through HTTP and checks the stored rows and files. One test refuses a
 * start validity that has only a year, then inserts a video item with full dates and a dealer. It
 * checks the stored embed URL, end date and dealer link, and blocks the item. Another uploads a
 * generated JPEG with the add form's TemporalId and finds the stored file from the saved URL. A
 * third types image URLs into the second Url control on insert and on update.
 */
package com.caldedex.web.pages.catalogs.corporativo.noticias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

/** The brand's news: a video item with its validity and dealer is added, listed and blocked; a bad validity is refused; an image item stores the image uploaded. */
class NoticiasTest
{
  @Test
  void videoNewsIsAddedListedAndBlocked() throws Exception
  {
    Program program = new Program();
    String nombre = "Noticia " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("catalogs/corporativo/noticias/add.html").body().contains("/catalogs/corporativo/noticias/insert.html"));

    // Only the start year is sent, without month or day, so the start validity must be refused.
    String refused = program.post("catalogs/corporativo/noticias/insert.html", "Nombre", nombre, "Descripcion", "Texto", "Destino", "1", "Tipo", "0",
        "Url", "https://www.youtube.com/watch?v=abc123", "tipoImagen", "0", "AgregarVigencia", "1", "VigenciaInicioYear", "2026").body();
    assertTrue(refused.contains("La fecha de vigencia de inicio es incorrecta."), refused);

    // The watch URL carries an extra &t=5 parameter that must not survive in the stored form.
    String inserted = program.post("catalogs/corporativo/noticias/insert.html", "Nombre", nombre, "Descripcion", "Texto", "Destino", "1", "Tipo", "0",
        "Url", "https://www.youtube.com/watch?v=abc123&t=5", "tipoImagen", "0", "AgregarVigencia", "1",
        "VigenciaInicioYear", "2026", "VigenciaInicioMonth", "12", "VigenciaInicioDay", "1", "VigenciaFinYear", "2027", "VigenciaFinMonth", "1", "VigenciaFinDay", "31",
        "NoticiasDistribuidores", "DEM001").body();
    assertTrue(inserted.contains("Se ha insertado la noticia correctamente."), inserted);
    String id = Program.sql("Select IdNoticia From sicop_marca_demo.Noticias Where Nombre = ?", nombre);
    // The watch URL is stored as an embed URL holding only the video id, abc123.
    assertEquals("https://www.youtube.com/embed/abc123", Program.sql("Select Url From sicop_marca_demo.Noticias Where IdNoticia = ?", id));
    // Left(VigenciaFin, 10) keeps the date only: 2027, month 1, day 31 becomes 2027-01-31.
    assertEquals("2027-01-31", Program.sql("Select Left(VigenciaFin, 10) From sicop_marca_demo.Noticias Where IdNoticia = ?", id));
    assertEquals("DEM001", Program.sql("Select IdDistribuidor From sicop_marca_demo.NoticiasDistribuidores Where IdNoticia = ?", id));
    assertTrue(program.get("catalogs/corporativo/noticias/index.html").body().contains(nombre));

    // Delete is posted with only the id, and the item's Destino drops from 1 to 0.
    String blocked = program.post("catalogs/corporativo/noticias/delete.html", "IdNoticia", id).body();
    assertTrue(blocked.contains("bloqueado/desbloqueado correctamente"), blocked);
    assertEquals("0", Program.sql("Select Destino From sicop_marca_demo.Noticias Where IdNoticia = ?", id));
  }

  @Test
  void imageUploadedIsStoredForTheNews() throws Exception
  {
    Program program = new Program();
    String nombre = "Noticia T39P4 " + System.currentTimeMillis() % 100000000;
    ByteArrayOutputStream jpg = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);

    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("catalogs/corporativo/noticias/add.html").body();
    // Group 1 is the upload URL and group 2 is the TemporalId, which may be negative.
    Matcher upload = Pattern.compile("(catalogs/corporativo/noticias/photos.html\\?TemporalId=(-?\\d+))").matcher(form);
    assertTrue(upload.find(), form);

    assertEquals(200, program.upload(upload.group(1), "ImagenNoticias", "t39p4.jpg", jpg.toByteArray()).statusCode());
    String inserted = program.post("catalogs/corporativo/noticias/insert.html", "Nombre", nombre, "Descripcion", "Texto", "Destino", "1", "Tipo", "1", "tipoImagen", "1",
        "AgregarVigencia", "0", "NoticiasDistribuidores", "DEM001", "TemporalId", upload.group(2), "RequestFileName", "t39p4.jpg").body();
    // This checks only that the image error is absent; the file check below shows the upload was
    // used.
    assertFalse(inserted.contains("Error al subir la imagen."), inserted);
    String url = Program.sql("Select Url From sicop_marca_demo.Noticias Where Nombre = ?", nombre);
    // Nine is the length of fileName=, so a stored Url ending in fileName=abc.jpg yields abc.jpg.
    File stored = new File(Settings.get("AppFilesPath") + File.separator + "WebFiles\\Pictures\\sicop_marca_demo\\Noticias\\" + url.substring(url.indexOf("fileName=") + 9));
    // delete returns true only if the file existed, which both asserts it was stored and removes
    // it.
    assertTrue(stored.delete(), url);
  }

  @Test
  void imageUrlTypedIsStoredAndChanged() throws Exception
  {
    Program program = new Program();
    String nombre = "Noticia T3U " + System.currentTimeMillis() % 100000000;

    program.signIn(Program.USER, Program.PASSWORD);
    // With tipoImagen 0 the image is given as a URL, so no upload is needed.
    String[] fields = Program.form(program.get("catalogs/corporativo/noticias/add.html").body(), "Nombre", nombre, "Descripcion", "Texto", "Destino", "1",
        "Tipo", "1", "tipoImagen", "0", "AgregarVigencia", "0", "NoticiasDistribuidores", "DEM001");
    program.post("catalogs/corporativo/noticias/insert.html", imageUrl(fields, "https://example.com/t3a.png"));
    String id = Program.sql("Select IdNoticia From sicop_marca_demo.Noticias Where Nombre = ?", nombre);
    assertEquals("https://example.com/t3a.png", Program.sql("Select Url From sicop_marca_demo.Noticias Where IdNoticia = ?", id));

    String edit = program.get("catalogs/corporativo/noticias/edit.html?IdNoticia=" + id).body();
    assertTrue(edit.contains("https://example.com/t3a.png"), edit);
    // The edit page's own fields are reposted with the validity switched off and only the image
    // URL changed.
    program.post("catalogs/corporativo/noticias/update.html", imageUrl(Program.form(edit, "AgregarVigencia", "0"), "https://example.com/t3b.png"));
    assertEquals("https://example.com/t3b.png", Program.sql("Select Url From sicop_marca_demo.Noticias Where IdNoticia = ?", id));
  }

  /** Types the URL into the image's control: the form's second control named Url (the video's is the first). */
  private static String[] imageUrl(String[] fields, String url)
  {
    // The loop looks at names only, at even indexes. Because n++ is compared before it increments,
    // only the second Url matches: with Url at 6 and 14, the first is skipped and n becomes 1,
    // then fields[15] is set. With fewer than two Url fields, nothing changes.
    for (int i = 0, n = 0; i < fields.length; i += 2)
      if (fields[i].equals("Url") && n++ == 1)
        fields[i + 1] = url;
    // The array passed in is changed in place and then returned, so it can be passed straight to
    // post.
    return fields;
  }
}
