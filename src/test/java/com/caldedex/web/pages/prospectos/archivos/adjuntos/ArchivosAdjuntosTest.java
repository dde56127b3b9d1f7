/*
 * Walks one attachment through its life: the upload adds a row for cotizacion.txt and the list
 * shows its delete link. insert.html with EnviarCorreo=1 sets Envio and returns to UrlReturn, and
 * the delete link removes the row. The count query is reused before and after the delete. upload
 * builds the multipart post itself and sends it with the Program's own signed-in client, read by
 * reflection.
 */
package com.caldedex.web.pages.prospectos.archivos.adjuntos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The prospect's attachments (prospectos/archivosadjuntos/index.html): a file uploaded (prospectos/UploadAttachs.html) is listed,
 * "Adjuntar y enviar" (insert.html with EnviarCorreo=1) marks it to be sent, and the list's delete (insert.html?delete=1) removes it.
 */
class ArchivosAdjuntosTest
{
  @Test
  void uploadedFileIsListedMarkedToSendAndRemoved() throws Exception
  {
    Program program = new Program();
    String id = "T33J" + System.currentTimeMillis() % 1000000;
    // Counts this prospect's rows for the uploaded name: 1 after the upload, 0 after the delete.
    String count = "Select Count(*) From sicop_distribuidor_demo.ProspectosArchivosAdjuntos Where IdProspecto = ? And NombreArchivo = 'cotizacion.txt'";

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Registro) Values (?, 'Julia', 'Adjunta', 'DEM001001', Now(), Now())", id);
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("prospectos/archivosadjuntos/index.html?IdProspecto=" + id).body();
    assertTrue(form.contains("prospectos/UploadAttachs.html?IdProspecto=" + id) && form.contains("prospectos/archivosadjuntos/insert.html"), form);

    assertEquals(200, upload(program, "prospectos/UploadAttachs.html?IdProspecto=" + id + "&TemporalId=").statusCode());
    assertEquals("1", Program.sql(count, id));
    // Tamano is the byte count of the part's content: "Cotizacion." is ten letters plus a dot, 11
    // bytes; the CRLF before the closing boundary belongs to the delimiter.
    assertEquals("11", Program.sql("Select Tamano From sicop_distribuidor_demo.ProspectosArchivosAdjuntos Where IdProspecto = ?", id));
    assertTrue(program.get("prospectos/archivosadjuntos/index.html?IdProspecto=" + id).body().contains("insert.html?delete=1&NombreArchivo=cotizacion.txt"));

    String saved = program.post("prospectos/archivosadjuntos/insert.html", "IdProspecto", id, "EnviarCorreo", "1", "UrlReturn", "prospectos/ficha/index.html").body();
    assertTrue(saved.contains("prospectos/ficha/index.html"), saved);
    // Envio 1 marks the file to be sent.
    assertEquals("1", Program.sql("Select Envio From sicop_distribuidor_demo.ProspectosArchivosAdjuntos Where IdProspecto = ?", id));

    // The response is not checked; only the count below is.
    program.post("prospectos/archivosadjuntos/insert.html?delete=1&NombreArchivo=cotizacion.txt", "IdProspecto", id);
    assertEquals("0", Program.sql(count, id));
  }

  /** Posts a small text file as the form's upload field, with the program's client and cookies. */
  private static HttpResponse<String> upload(Program program, String path) throws Exception
  {
    // Program exposes neither field, so both are read by reflection. port is read with a null
    // target, so it must be static, and client carries the session that signIn set up.
    Field clientField = Program.class.getDeclaredField("client");
    Field portField = Program.class.getDeclaredField("port");

    clientField.setAccessible(true);
    portField.setAccessible(true);
    String boundary = "T33boundary";
    ByteArrayOutputStream body = new ByteArrayOutputStream();

    // One part named ImagenAuto, with a filename and text/plain type, then the closing boundary
    // with its two trailing dashes.
    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"ImagenAuto\"; filename=\"cotizacion.txt\"\r\nContent-Type: text/plain\r\n\r\n"
        + "Cotizacion.\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    return ((HttpClient) clientField.get(program)).send(HttpRequest.newBuilder(URI.create("http://localhost:" + portField.get(null) + "/" + path))
        .header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(),
        HttpResponse.BodyHandlers.ofString());
  }
}
