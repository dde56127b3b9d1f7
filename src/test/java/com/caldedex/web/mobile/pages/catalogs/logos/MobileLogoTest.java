package com.caldedex.web.mobile.pages.catalogs.logos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** The brand logo of the mobile app (mobile/catalogs/logos/logo.html): with no logo of the brand, the default logo file is served. */
class MobileLogoTest
{
  @Test
  void servesTheDefaultLogoWhenTheBrandHasNone() throws Exception
  {
    new Program();
    ByteArrayOutputStream png = new ByteArrayOutputStream();

    ImageIO.write(new BufferedImage(19, 7, BufferedImage.TYPE_INT_RGB), "png", png);
    // The page names its files with Windows separators, under the files folder (setting AppFilesPath)
    Path folder = Path.of(System.getProperty("AppFilesPath"));
    Files.createDirectories(folder);
    Files.write(folder.resolve("Webfiles\\Pictures\\Logos\\sicop.png"), png.toByteArray());

    // The page needs no session: a plain client on the program's port
    Field port = Program.class.getDeclaredField("port");

    port.setAccessible(true);
    HttpResponse<byte[]> logo = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port.get(null) + "/mobile/catalogs/logos/logo.html")).build(),
        HttpResponse.BodyHandlers.ofByteArray());

    assertEquals(200, logo.statusCode());
    assertEquals("image/png", logo.headers().firstValue("Content-Type").orElse(""));
    assertArrayEquals(png.toByteArray(), logo.body());
  }
}
