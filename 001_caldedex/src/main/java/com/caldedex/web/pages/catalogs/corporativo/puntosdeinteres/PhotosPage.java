/*
 * Receives gallery uploads: it passes 12,582,912 (3 * 4 * 1024 * 1024) to processAttachFiles and
 * saves the returned files under the user's c:\temp\<IdUsuario>\ folder.
 */
package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class PhotosPage extends FormPage
{

	public PhotosPage(HttpServletRequest httpRequest,HttpServletResponse httpResponse)
	{
		super(httpRequest,httpResponse);
		String path = "c:\\temp\\"+getSessionValue("IdUsuario")+"\\";
		List<FileItem> list = processAttachFiles(3 * 4 * 1024 * 1024);
		saveAttachFiles(list, path);
	}
}
