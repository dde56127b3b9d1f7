/*
 * Two tests drive the mobile picture capture for a follow-up through HTTP, each step in the same
 * session. They seed a prospect and an unfulfilled follow-up, post add.html, upload a picture
 * through attach(), and then post finish.html. The first test expects finish.html to fulfil the
 * follow-up. The second calls remove/file.html before finishing and expects the page to ask for an
 * image again. attach() builds the multipart body by hand and sends it on the Program's own
 * client, read by reflection.
 */
package com.caldedex.web.mobile.pages.attachment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Mobile document capture: a picture attached (attach/file.html) to the follow-up, then finish.html fulfils the follow-up. */
class MobileAttachmentTest
{
  @Test
  void attachingThePictureFulfilsTheFollowUp() throws Exception
  {
    // Each test makes its own Program and signs it in, so the session that add.html starts is the
    // one that the upload and finish.html later use.
    Program program = new Program();
    String id = "T15AT1";
    // A new follow-up id each run, so that no picture of an earlier run is found
    String idSeguimiento = "T15AT" + System.currentTimeMillis();

    // Clears this prospect's earlier follow-ups and the prospect itself, so the inserts below
    // don't collide with rows from a previous run.
    Program.sql("Delete From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ?", id);
    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro) Values (?, 'Adela', 'Anexez', '5512341506', 'DEM001001', Now(), Now())", id);
    // Cumplida starts at 1900-01-01, and the assertion on Year(Cumplida) later tells fulfilled
    // from unfulfilled by that year.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", idSeguimiento, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> add = program.post("mobile/attachment/add.html", "IdProspecto", id, "IdSeguimiento", idSeguimiento, "IdDocumento", "1");

    assertEquals(200, add.statusCode());
    assertTrue(add.body().contains("mobile/attachment/finish.html"), add.body());
    // The upload names no prospect, follow-up or document, so it relies on add.html having been
    // posted just before in the same session.
    assertEquals(200, attach(program, "mobile/attachment/attach/file.html").statusCode());

    HttpResponse<String> finish = program.post("mobile/attachment/finish.html", "IdSeguimiento", idSeguimiento);

    assertEquals(200, finish.statusCode());
    assertTrue(!finish.body().contains("Debe seleccionar una imagen"), finish.body());
    // Program.sql returns the year as text, so any year but "1900" means finish.html wrote a real
    // fulfilment time.
    assertNotEquals("1900", Program.sql("Select Year(Cumplida) From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento));
    assertEquals("1", Program.sql("Select Exitosa From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento));
  }

  /** The preview's Eliminar (remove/file.html) takes the attached picture away: finishing then asks for one. */
  @Test
  void removedPictureIsAskedForAgain() throws Exception
  {
    Program program = new Program();
    // This test uses its own prospect id, so it does not touch the first test's rows.
    String id = "T33AT1";
    String idSeguimiento = "T33AT" + System.currentTimeMillis();

    Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Registro) Values (?, 'Berta', 'Borrada', 'DEM001001', Now(), Now())", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", idSeguimiento, id);
    // A pending document row for this follow-up; the add page is expected to offer the remove link
    // only when it exists.
    Program.sql("Insert Into sicop_distribuidor_demo.DocumentosPendientesDeDigitalizar (IdProspecto, IdSeguimiento, NombreProspecto, Documento, Descripcion) Values (?, ?, 'Berta Borrada', 'INE', 'Identificacion')", id, idSeguimiento);
    program.signIn(Program.USER, Program.PASSWORD);

    String add = program.post("mobile/attachment/add.html", "IdProspecto", id, "IdSeguimiento", idSeguimiento, "IdDocumento", "1").body();
    // The remove link carries the prospect id and not the follow-up id, so the remove call posts
    // ?Id= with that value.
    assertTrue(add.contains("mobile/attachment/remove/file.html?Id=" + id), add);
    attach(program, "mobile/attachment/attach/file.html");
    // Posted with no form pairs: the query string alone names what to remove.
    assertEquals(200, program.post("mobile/attachment/remove/file.html?Id=" + id).statusCode());

    assertTrue(program.post("mobile/attachment/finish.html", "IdSeguimiento", idSeguimiento).body().contains("Debe seleccionar una imagen"));
    // The follow-up keeps its 1900 year, so the refused finish wrote nothing.
    assertEquals("1900", Program.sql("Select Year(Cumplida) From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento));
  }

  /** Posts a small PNG as the phone's file field, with the program's client and cookies. */
  private static HttpResponse<String> attach(Program program, String path) throws Exception
  {
    // client is read from the given instance, while port is read with get(null) because it is
    // static.
    Field clientField = Program.class.getDeclaredField("client");
    Field portField = Program.class.getDeclaredField("port");

    clientField.setAccessible(true);
    portField.setAccessible(true);
    ByteArrayOutputStream png = new ByteArrayOutputStream();

    // A blank 40 by 30 RGB image is enough for the page to receive a real PNG.
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
    String boundary = "T15boundary";
    ByteArrayOutputStream body = new ByteArrayOutputStream();

    // The part is named ProspectosFile with a .png filename and image/png type; each header line
    // ends in CRLF, and a blank line comes before the bytes.
    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"ProspectosFile\"; filename=\"foto.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
    body.write(png.toByteArray());
    // The closing delimiter is the boundary followed by two dashes; without it the multipart body
    // has no end.
    body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    return ((HttpClient) clientField.get(program)).send(HttpRequest.newBuilder(URI.create("http://localhost:" + portField.get(null) + "/" + path))
        .header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(),
        HttpResponse.BodyHandlers.ofString());
  }
}
