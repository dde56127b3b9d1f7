/*
 * Receives uploaded files of up to 12 MB (1024*1024*12 = 12,582,912 bytes) and stores them
 * according to the tipo parameter. A value of 1 saves a brand logo for the session's IdMarca, and
 * 2 saves a distributor logo for IdDistribuidor. Any other value, including a missing tipo, saves
 * the files in the user's temp folder.
 */
package com.caldedex.web.pages.catalogs.inventario;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class PhotosPage extends FormPage {

    public PhotosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        String tipo = isValidParameter("tipo") ? getParameter("tipo") : "";
        if (tipo.equals("1")) {
            String path = "c:\\temp\\MARCAS\\";
            List<FileItem> list = processAttachFiles(1024*1024*12); //12 Mb max
            saveLogo(list, path,tipo,getSessionValue("IdMarca"));
        }else if (tipo.equals("2")) {
            String path = "c:\\temp\\MARCAS\\DISTRIBUIDORES\\";
            List<FileItem> list = processAttachFiles(1024*1024*12); //12 Mb max
            saveLogo(list,path,tipo,getSessionValue("IdDistribuidor"));
        }else{
            String path="c:\\temp\\"+getSessionValue("IdUsuario")+"\\";
            List<FileItem> list=processAttachFiles(1024*1024*12); //12 Mb max
            saveAttachFiles(list,path);
        }
    }
}
