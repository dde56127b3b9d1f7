/*
 * Reads the uploaded attachments with a limit of 10 * 1024 * 1024 = 10485760 bytes and saves them
 * under c:\temp\<IdUsuario>\, the per-user folder SendEmailProcess attaches files from.
 */
package com.caldedex.web.pages.gmail.manager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class UploadPage extends FormPage {

    public UploadPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        String path="c:\\temp\\" + getSessionValue("IdUsuario") + "\\";
        List<FileItem> list = processAttachFiles(10 * 1024 * 1024);
    	saveAttachFiles(list, path);
        
    }

  

}
