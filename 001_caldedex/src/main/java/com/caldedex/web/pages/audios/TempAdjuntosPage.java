/*
 * Receives uploaded attachments and saves them under c:\temp\<session IdUsuario>\, the base folder
 * from which UpdatePage later moves the audio files.
 */
package com.caldedex.web.pages.audios;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class TempAdjuntosPage extends FormPage {

	public TempAdjuntosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		String path = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\";
        
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes.
        List<FileItem> uploads = processAttachFiles(10 * 1024 * 1024); 
        saveAttachFiles(uploads, path);
	}

}
