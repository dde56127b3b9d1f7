/*
 * Signs in and checks that the app images list answers 200 with the text ImagenesAPP and the
 * Observaciones and Precio columns.
 */
package com.caldedex.web.pages.catalogs.imagenesapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The app images catalog opens its list with the accessory columns it shows. */
class ImagenesAppTest
{
  @Test
  void indexShowsTheAccessoryGrid() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> index = program.get("catalogs/imagenesapp/index.html");
    assertEquals(200, index.statusCode());
    assertTrue(index.body().contains("ImagenesAPP") && index.body().contains("Observaciones") && index.body().contains("Precio"), index.body());
  }
}
