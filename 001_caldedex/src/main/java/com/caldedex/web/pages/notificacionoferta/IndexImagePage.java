/*
 * Answers a request with a logo image encoded as PNG. The constructor sets no-cache PNG headers
 * through initPNG, reads IdMarca, and checks whether a .PNG file, or else a .JPG file, with that
 * name exists under a folder built from the RutaArchivos system parameter. It then opens that name
 * under the getRutaArchivos() folder, or sicop.png when no file was found or the name resolves
 * outside that folder, and writes the image to the response.
 */
package com.caldedex.web.pages.notificacionoferta;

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

public final class IndexImagePage extends CALDEDEXCommonComponents {
    
    String imgLogo;
    /**
     * This initializer runs after the superclass constructor returns and before the constructor
     * body; if the parameter is null, the names built from it become null.PNG and null.JPG.
     */
    String idMarca=getParameter("IdMarca");
   
    /**
     * Any exception, such as a failed canonical path lookup, is swallowed and reported as false,
     * the same result as a missing file.
     */
    protected boolean existLogoMarca(String filePath, String image){
        boolean b = false; 
        try {
            File folder = new File(filePath+"pictures\\marcas\\");
            File file = new File(filePath+"pictures\\marcas\\"+image);
            b = isInsideFolder(folder, file) && file.exists();
        } catch (Exception ex) {

        }
        return b;
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        // Canonical paths resolve .. and links, and the trailing separator stops a sibling prefix
        // from matching: with base C:\x\marcas, C:\x\marcas2\a.png fails and C:\x\marcas\a.png
        // passes.
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
    
    public IndexImagePage(HttpServletRequest reqObj, HttpServletResponse respObj) {
        super(reqObj, respObj);
        initPNG();
        int fotoexistente=0;
        String filePath= getParametroDeSistema("sicopbdc", "sicopbdc", "", "Servidor","RutaArchivos")+"\\Webfiles\\";
        // PNG is tried before JPG, so when both files exist the PNG is used.
        if(existLogoMarca(filePath, idMarca+".PNG") ){
            imgLogo = idMarca+".PNG";
            fotoexistente++; 
        } else if(existLogoMarca(filePath, idMarca+".JPG") ){
            imgLogo = idMarca+".JPG";
            fotoexistente++; 
        }
        String path=this.getRutaArchivos()+"WebFiles\\Pictures\\marcas";
        try {
            File photo;
            if(fotoexistente>0){
                photo = new File(path+"\\"+imgLogo);
                if(!isInsideFolder(new File(path), photo)){
                    photo = new File(path+"\\sicop.png");
                }
            }else{
                photo = new File(path+"\\sicop.png");
            }
            FileImageInputStream fis = new FileImageInputStream(photo);
            BufferedImage photo2 = ImageIO.read(fis);
            OutputStream outputStream = respObj.getOutputStream();
            // A JPG source is re-encoded here, because the decoded image is written in png format
            // regardless of its source.
            ImageIO.write(photo2, "png", outputStream);
            outputStream.close();       
        } catch (IOException ex) {
            Logger.getLogger(IndexImagePage.class.getName()).log(Level.SEVERE, null, ex);
        }
              
    }

    @Override
    protected void initPNG(){
        response.setContentType("image/png;content-language=es");
        response.setHeader("Cache-Control", "no-cache");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);
    }
}
