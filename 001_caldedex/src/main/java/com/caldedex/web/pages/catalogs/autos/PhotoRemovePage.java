/*
 * Deletes a car image named by the RemoveImage parameter, first from the brand's lineas folder and
 * then, if that fails, from the temporary folder c:\temp\<IdUsuario>\<TemporalId>\. It then resets
 * the drop zone's removing flag and reports the result. When a file was deleted, it asks the page
 * to drop the gallery entry.
 */
package com.caldedex.web.pages.catalogs.autos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PhotoRemovePage extends FormPage {

    /**
     * Returns true only when the file existed and File.delete succeeded. Any exception is passed
     * to registerError and gives false.
     */
    protected final boolean deletePhoto(String photo) {
    	
        boolean b = false;

        try {
            File file = new File(photo);

            if(file.exists())
            	b = file.delete();
        } catch (Exception e) {
            registerError("deletePhoto", e);
        }

        return b;
        
    }

    /**
     * Rejects names containing "..", /, \ or :, so "12.png" passes while "..x" and "c:x" fail. A
     * null name is accepted.
     */
    private static boolean isSafeName(String s) {
        return s == null || (s.indexOf("..") < 0 && s.indexOf('/') < 0 && s.indexOf('\\') < 0 && s.indexOf(':') < 0);
    }

    public PhotoRemovePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        boolean b = false;
        boolean f = false;
        
        // Both the presence check and the name check must pass; otherwise nothing is deleted and
        // the failure message is shown.
        if (this.isValidParameter("RemoveImage") && isSafeName(this.getParameter("RemoveImage"))) {
        	
        	String image = this.getParameter("RemoveImage");
        	String idFoto = "";
        	
        	
        	int ix = image.toLowerCase().indexOf(".png");
        	
        	if(ix > 0)
        		idFoto = image.substring(0, ix);
        	else if(image.toLowerCase().indexOf(".jpg") > 0)
        		idFoto = image.substring(0, image.toLowerCase().indexOf(".jpg"));

            // The stored copy is tried first. The temporary copy is tried only when that returns
            // false and TemporalId also passes isSafeName.
            if(deletePhoto(getRutaArchivos() + "WebFiles\\Pictures\\" + this.getSessionValue("Marca") + "\\lineas\\" + image)) {
                f = true;
            }
            else if(isSafeName(this.getParameter("TemporalId")))
            	f = deletePhoto("c:\\temp\\" + this.getSessionValue("IdUsuario") + "\\" + this.getParameter("TemporalId") + "\\" + image);
        }

        
        // removing is set back to false whether or not a file was deleted.
        this.getResponseScript().setControlProperty("ImagenAutoDropZone", "removing", false);
        this.getResponseScript().cleanMessage();
        this.getResponseScript().setMessageTitle("Autos - Borrar foto");

        if (f) {
            this.getResponseScript().addMessage("La foto fue borrada correctamente.");
            this.getResponseScript().executeJavaScript("top.removeGalleryTable(cn);");

        } else {
            this.getResponseScript().addMessage("La foto no pudo ser eliminada.");
        }

        this.getResponseScript().showMessage();
        
    }
}
