/*
 * Streams a PNG logo for the interface named by IdInterfaz. The file is read from the logos folder
 * under getRutaArchivos() and written to the response as PNG. An IdInterfaz that contains "..",
 * "/" or "\" is refused before any file access, and every I/O error, including that refusal or a
 * missing file, is logged at SEVERE with no image sent.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogoPage extends CALDEDEXCommonCodeUnified {

    public LogoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        try {
            // The PNG response setup comes before any parameter check or file read.
            initPNG();
            String IdInterfaz = getParameter("IdInterfaz");
            // Rejecting these sequences keeps the name inside the logos folder; the IOException
            // lands in the catch below.
            if (IdInterfaz != null && (IdInterfaz.contains("..") || IdInterfaz.contains("/") || IdInterfaz.contains("\\"))) {
                throw new IOException("Invalid IdInterfaz");
            }

            String path = getRutaArchivos() + "WebFiles\\logos\\";
            File photo = new File(path + "\\" + IdInterfaz + ".png");
            BufferedImage bufferedPhoto;
            // Try-with-resources closes the file stream before the response is written.
            try ( FileImageInputStream fis = new FileImageInputStream(photo)) {
                bufferedPhoto = ImageIO.read(fis);
            }

            // The response stream is closed once the image is written; a failed write is logged
            // like a read error.
            try ( OutputStream outputStream = response.getOutputStream()) {
                ImageIO.write(bufferedPhoto, "png", outputStream);
            }

        } catch (IOException ex) {
            Logger.getLogger(LogoPage.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
