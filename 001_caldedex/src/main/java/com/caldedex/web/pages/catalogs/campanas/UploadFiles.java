/*
 * Saves uploaded attachments into the session user's c:\temp\<IdUsuario>\ folder, as PhotosPage
 * does, but passes 10485760 to processAttachFiles.
 */
package com.caldedex.web.pages.catalogs.campanas;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class UploadFiles extends FormPage {

	public UploadFiles(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		String path = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\";
		
		List<FileItem> list = processAttachFiles(10485760);
		
		saveAttachFiles(list, path);
	}

}
