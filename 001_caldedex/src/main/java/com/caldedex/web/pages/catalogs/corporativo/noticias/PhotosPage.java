/*
 * Receives the files attached to the request and saves them under c:\temp\<IdUsuario>\, the folder
 * under which the insert and update pages later look for uploads.
 */
package com.caldedex.web.pages.catalogs.corporativo.noticias;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class PhotosPage extends FormPage
  {
  public PhotosPage(HttpServletRequest request, HttpServletResponse response)
    {
    super(request,response);
    String ruta = "c:\\temp\\"+getSessionValue("IdUsuario")+"\\";
    // 12582912 is 12 × 1024 × 1024 bytes.
    List<FileItem> list = processAttachFiles(12582912); //12MB
    saveAttachFiles(list,ruta);
    }
  }
