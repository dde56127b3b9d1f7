/*
 * Streams a brand or dealer image to the browser as PNG. With Tipo=Marca it reads
 * WebFiles\Pictures\MARCAS\<id>.jpg; otherwise it reads the image in the DISTRIBUIDORES subfolder
 * named by the session IdDistribuidor. The file is decoded with ImageIO and re-encoded as PNG
 * straight into the response after initPNG sets the content type and cache headers. Read or write
 * failures are only logged.
 */
package com.caldedex.web.pages;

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

public final class ImageMarcaDistribuidorPage extends CALDEDEXCommonComponents {

    public ImageMarcaDistribuidorPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        this.initPNG();

        boolean estiloNissan = "1".equals(this.getParametroDeSistema("Habilitar", "EstiloNissan"));

        String path;

        if (this.getParameter("Tipo").equals("Marca")) {
            // When the system parameter is "1", the fixed file 153.jpg is used instead of the
            // session IdMarca.
            path = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + (estiloNissan ? "153" : this.getSessionValue("IdMarca")) + ".jpg";
        } else {
            path = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + this.getSessionValue("IdDistribuidor") + ".jpg";
        }

        try {
            File photo = new File(path);
            FileImageInputStream fis = new FileImageInputStream(photo);
            BufferedImage photo2;
            try {
                photo2 = ImageIO.read(fis);
            } finally {
                fis.close();
            }
            OutputStream outputStream = response.getOutputStream();
            ImageIO.write(photo2, "png", outputStream);
            outputStream.close();
        } catch (IOException ex) {
            Logger.getLogger(ImageMarcaDistribuidorPage.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    protected void initPNG() {
        this.response.setContentType("image/png;content-language=es");
        
        this.response.setHeader("Cache-Control", "no-cache"); 
		
		this.response.setHeader("Cache-Control", "no-store"); 
		
		this.response.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0"); 
		
		this.response.setHeader("Pragma", "no-cache"); 
		
		this.response.setDateHeader("Expires", 0); 
    }

}
