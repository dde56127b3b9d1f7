/*
 * Streams one stored PNG to the browser for a prospect follow-up. The constructor sets the image
 * content type and no-cache headers through initPNG. It then builds a path under the dealer's
 * private folder from the session brand and dealer values plus the IdProspecto and IdSeguimiento
 * parameters, and checks with isInsideFolder that the resolved file stays under that folder. Only
 * then is the image decoded and written to the response; a refused path or an IOException is
 * logged and leaves the body empty.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;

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

public final class ImagenPage extends CALDEDEXCommonComponents {

    public ImagenPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        initPNG();
        
        // The dealer folder is the bound for the check below, and the prospect subfolder is
        // appended to it from the request.
        final String dealerPath= getRutaArchivos() +"WebFiles\\private\\"+ getSessionValue("Marca")+"\\"+getSessionValue("IdDistribuidor")+"\\";
        final String path= dealerPath+getParameter("IdProspecto")+"\\";
        
         try {
             File imgPath = new File(path+"\\"+getParameter("IdSeguimiento")+".png");

            // Request values could contain .. segments, so the canonical path is compared with the
            // dealer folder before any file is opened.
            if (!isInsideFolder(new File(dealerPath), imgPath)) {
                Logger.getLogger(ImagenPage.class.getName()).log(Level.WARNING, "Image path outside dealer folder: {0}", imgPath);
                return;
            }

            BufferedImage photo2;
            // try-with-resources closes the file stream even if decoding throws.
            try (FileImageInputStream fis = new FileImageInputStream(imgPath)) {
                photo2 = ImageIO.read(fis);
            }
            OutputStream outputStream = response.getOutputStream();
            
            ImageIO.write(photo2, "png", outputStream);
            outputStream.close(); 
     
        }
        catch(IOException ex)  {
            Logger.getLogger(ImagenPage.class.getName()).log(Level.SEVERE, null, ex);
                
         }
                
        }
    
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        // The trailing separator stops a sibling such as dealer12 from matching the base dealer1
        // by prefix alone.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
    
        @Override
    protected void initPNG() {
               response.setContentType("image/png;content-language=es");
                 response.setHeader( "Cache-Control", "no-cache" );
                response.setHeader( "Cache-Control", "no-store" );
                // setHeader replaces earlier values of the same name, so only this Cache-Control
                // value is sent.
                response.setHeader( "Cache-Control", "must-revalidate, post-check=0, pre-check=0");
                response.setHeader( "Pragma", "no-cache" );
                // An Expires value of time 0 marks the response as already expired.
                response.setDateHeader("Expires", 0);
        
    }
    
}
