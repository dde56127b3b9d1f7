/*
 * Streams a PNG logo from the logos folder under the files root back to the HTTP response, chosen
 * by the IdInterfaz request parameter. The constructor does all the work: after initPNG prepares
 * the response, it builds the file path, refuses any path that resolves outside the logos folder,
 * then decodes the image and re-encodes it as PNG onto the output stream. I/O failures are logged
 * at SEVERE rather than thrown.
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

public class LogoPage  extends CALDEDEXCommonCodeUnified
{
    public LogoPage( HttpServletRequest request, HttpServletResponse response )
    {

        super( request, response );
        try{
            initPNG();
            String IdInterfaz = getParameter("IdInterfaz");
                String path = getRutaArchivos() + "WebFiles\\logos\\";
            File photo = new File(path + "\\" + IdInterfaz + ".png");
            // A rejected path ends the request with the headers from initPNG and no image body.
            if (!isInside(new File(path), photo)) {
                return;
            }
            BufferedImage image;
            try (FileImageInputStream fis = new FileImageInputStream(photo)) {
                image = ImageIO.read(fis);
            }
                try (OutputStream outputStream = response.getOutputStream()) {
                    ImageIO.write(image, "png", outputStream);
                }
        }catch(IOException ex){
            Logger.getLogger(LogoPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Compares canonical paths after forcing a trailing separator onto the base. So base
     * C:\r\logos becomes C:\r\logos\, and C:\r\logosX\a.png is rejected, as is logos\..\a.png,
     * which resolves to C:\r\a.png.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
       
}
