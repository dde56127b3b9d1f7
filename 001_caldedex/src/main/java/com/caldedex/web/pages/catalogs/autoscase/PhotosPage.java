/*
 * Receives uploaded gallery pictures and saves them under c:\temp\<IdUsuario>\. That is the
 * per-user temporary root whose TemporalId subfolders the removal and update pages read.
 */
package com.caldedex.web.pages.catalogs.autoscase;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class PhotosPage extends FormPage 
{
	public PhotosPage( HttpServletRequest request, HttpServletResponse response )
	{
		super( request, response );
		
		final String path = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\";
		
		List<FileItem> list = processAttachFiles( 12582912 );
		
		saveAttachFiles( list, path );
	}
}
