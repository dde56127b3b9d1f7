/*
 * Two tests on car audios. The first inserts an active and an inactive car of brand DEM and checks
 * the list and detail pages. The second creates a car through the catalog page and finds the
 * upload URL in its detail page. It uploads bytes to the temporary area, saves them with
 * update.html, and compares the file on disk with the bytes sent.
 */
package com.caldedex.web.pages.audios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.start.Settings;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Car audios: the list (audio/autos/index.html) shows the active cars with their brand (here of brand DEM, a key with letters), selecting one (results.html) shows its data, and its Guardar stores the audio uploaded. */
class AudiosTest
{
  @Test
  void listShowsActiveCarsAndResultsShowTheSelectedCar() throws Exception
  {
    Program program = new Program();
    String id = "T10AUD";

    // The fixed ids T10AUD1 and T10AUD2 are deleted first so the two-row insert can run again.
    Program.sql("Delete From sicopdb.autos Where IdAuto In (?, ?)", id + "1", id + "2");
    // the seed's brand in the corporate catalog
    Program.sql("Insert Into sicopdb.autos (IdAuto, Nombre, Activo, IdMarca) Values (?, 'Sedan T10 Activo', 1, 'DEM'), (?, 'Coupe T10 Baja', 0, 'DEM')", id + "1", id + "2");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> list = program.get("audio/autos/index.html");

    assertEquals(200, list.statusCode());
    assertTrue(list.body().contains("Sedan T10 Activo"), list.body());
    // The inactive car (Activo 0) must be left out of the list.
    assertFalse(list.body().contains("Coupe T10 Baja"), list.body());

    // Posting the active car's IdAuto must show that car's data.
    HttpResponse<String> results = program.post("audio/autos/results.html", "IdAuto", id + "1");

    assertEquals(200, results.statusCode());
    assertTrue(results.body().contains("Sedan T10 Activo"), results.body());
  }

  @Test
  void uploadedAudioIsStoredForTheCar() throws Exception
  {
    Program program = new Program();
    // nanoTime in the name keeps it unique, so looking up IdAuto by name below finds one row.
    String nombre = "Sedan T39 Audio " + System.nanoTime();
    program.signIn(Program.USER, Program.PASSWORD);
    // a car added through the cars catalog, listed with the seed's brand
    program.post("catalogs/autos/insert.html", "Nombre", nombre, "IdMarca", "DEM", "Clave", "T39", "Activo", "1");
    // The new car's id is read back by its name, because the insert page's answer is not used.
    String id = Program.sql("Select IdAuto From sicopdb.autos Where Nombre = ?", nombre);
    assertTrue(program.get("audio/autos/index.html").body().contains(nombre));
    // The expected file sits under AppFilesPath, below a backslash-separated WebFiles path, and is
    // named after the IdAuto with .mp3.
    File stored = new File(Settings.get("AppFilesPath") + File.separator + "WebFiles\\audio\\sicop_marca_demo\\DEM001\\demo\\" + id + ".mp3");
    String results = program.post("audio/autos/results.html", "IdAuto", id).body();
    // Group 1 is the upload URL and group 2 the TemporalId, which may be negative.
    Matcher upload = Pattern.compile("(audio/autos/TempAdjuntos.html\\?TemporalId=(-?\\d+))").matcher(results);
    assertTrue(upload.find(), results);

    // The bytes first go to the temporary upload. update.html then stores the file for the car,
    // found by the TemporalId and RequestFileName.
    assertEquals(200, program.upload(upload.group(1), "audiosAttachments", "t39p4.mp3", "ID3 T39P4".getBytes(StandardCharsets.UTF_8)).statusCode());
    String saved = program.post("audio/autos/update.html?AudiosAutos=" + id, "IdAuto", id, "TemporalId", upload.group(2), "RequestFileName", "t39p4.mp3").body();
    assertTrue(saved.contains("Se guardo el audio correctamente"), saved);
    // The stored file must hold exactly the uploaded text.
    assertEquals("ID3 T39P4", Files.readString(stored.toPath()));
  }
}
