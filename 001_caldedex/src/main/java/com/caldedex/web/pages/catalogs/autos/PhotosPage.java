/*
 * Handles posts to catalogs/autos/photos.html, the upload URL given to the gallery. It reads the
 * attached files with processAttachFiles(12288*1024 = 12,582,912) and saves them under
 * c:\temp\<IdUsuario>\.
 */
package com.caldedex.web.pages.catalogs.autos;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class PhotosPage extends FormPage {
	
	public PhotosPage(HttpServletRequest request, HttpServletResponse response) {
		
		super(request, response);
		
		String path = "c:\\temp\\" + this.getSessionValue("IdUsuario") + "\\";
		
		List<FileItem> fileForms = this.processAttachFiles(12288*1024);
		
		this.saveAttachFiles(fileForms, path);
		
	}
	
}
