/*
 * Deletes one inventory photo. Its image file is removed from the inventory pictures folder or
 * from the user's temp upload folder. Then its classification rows and its InventarioFoto record
 * are deleted. The constructor does all the work and replies with a client script message, and
 * whether that message reports success or failure depends only on the record delete.
 * deletePhotoInside limits each file delete to a base folder before deletePhoto removes the file.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.sicopbdc.InventarioFoto;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PhotoRemovePage extends FormPage {

    /**
     * Returns true only when the file exists and File.delete succeeds. A missing file gives false,
     * and any exception is logged and also gives false.
     */
    protected final boolean deletePhoto(String photo) {
        boolean b = false;
        try{
            File file = new File(photo);
            if(file.exists()) {
                b= file.delete();
            }
        } catch (Exception e) {
            registerError("deletePhoto", e);
        }
        return b;
    }

    /**
     * Backslashes become slashes and both paths are made canonical, which resolves segments such
     * as "..". A target that is not under the base, checked by path components and by string
     * prefix of the raw concatenation, returns false and nothing is deleted.
     */
    private boolean deletePhotoInside(String baseDir, String relativePath) {
        try {
            File base = new File(baseDir.replace('\\', '/')).getCanonicalFile();
            File file = new File(base, relativePath.replace('\\', '/')).getCanonicalFile();
            if (!file.toPath().startsWith(base.toPath()) || !new File(baseDir + relativePath).getCanonicalPath().startsWith(new File(baseDir).getCanonicalPath())) {
                return false;
            }
            return deletePhoto(baseDir + relativePath);
        } catch (IOException e) {
            registerError("deletePhoto", e);
            return false;
        }
    }

    public PhotoRemovePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        boolean b = false;
        boolean f = false;
        if (isValidParameter("RemoveImage")) {
            String image=getParameter("RemoveImage");
            int ix;
            String idFoto;
            // The photo id is the name before the first .png or .jpg, in any case, so car12.JPG
            // gives car12. A name with no such extension, or one that starts with it (index 0),
            // gives the literal RemoveImage.
            if ((ix=image.toLowerCase().indexOf(".png"))>0) {
                idFoto=image.substring(0, ix);
            } else if ((ix=image.toLowerCase().indexOf(".jpg"))>0) {
                idFoto=image.substring(0, ix);
            } else {
                idFoto="RemoveImage";
            }

            // With a serial number, the inventory folder for the session's Marca and BaseDeDatos
            // is tried first, and the temp folder under TemporalId is the fallback.
            if (isValidParameter("NoSerie")) {
                if (deletePhotoInside(getRutaArchivos()+"WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\"+getSessionValue("BaseDeDatos")+"\\inventario\\", image)) {
                    f=true;
                } else {
                    f=deletePhotoInside("c:\\temp\\"+getSessionValue("IdUsuario")+"\\", getParameter("TemporalId")+"\\"+image);
                }
            }else{
                f=deletePhotoInside("c:\\temp\\"+getSessionValue("IdUsuario")+"\\", getParameter("TemporalId")+"\\"+image);
            }
            // Classification rows are deleted before the InventarioFoto record keyed by
            // IdInventario and IdFoto.
            getDeleteInventarioClasificacion(idFoto);
            InventarioFoto foto=new InventarioFoto(getDatasource(getServerPoolName()),baseDeDatos);
            foto.addRow();
            foto.setValue("IdInventario",getParameter("IdInventario"));
            foto.setValue("IdFoto",idFoto);
            b=foto.delete();
        }
        getResponseScript().setControlProperty("FotosInventarioDropZone","removing",false);
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Inventario - Borrar foto");
        if (b) {
            getResponseScript().addMessage("La foto fue borrada correctamente.");
            getResponseScript().executeJavaScript("top.removeGalleryTable(cn);");
        } else {
            getResponseScript().addMessageSubtitle("La foto no pudo ser eliminada.");
            getResponseScript().addList("Posibles causas:");
            getResponseScript().addList("1.- La foto fue eliminada por otro usuario");
            getResponseScript().addList("2.- La sesión ha caducado");
        }
        getResponseScript().showMessage();
    }

    private void getDeleteInventarioClasificacion(String idFoto) {
        ConnectionManager connectionManager=new ConnectionManager(getServerPoolName());
        connectionManager.execute("Delete From "+getDealerDatabase()+".inventariointerfaces Where IdFoto='"+escapeSql(idFoto)+"'");
        connectionManager.close();
    }

    // Escapes backslashes and single quotes for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
