/*
 * Handles a gallery removal request. The named picture is deleted from the permanent pictures
 * folder when it lies inside that folder and the delete succeeds. Otherwise it is deleted from the
 * user's temporary subfolder for the posted TemporalId. In both cases the response script clears
 * the drop zone's removing flag and shows a message; on success it also tells the top window to
 * remove the gallery entry.
 */
package com.caldedex.web.pages.catalogs.autoscase;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PhotoRemovePage extends FormPage 
{
	/**
	 * Returns true only when the file existed and File.delete reported success. A missing file or
	 * any exception gives false.
	 */
	protected final boolean deletePhoto( final String photo )
	{
		boolean b=false;
		
		try{
			final File file = new File( photo );
			
			if ( file.exists() )
			{
				b=file.delete();
			}
		}
		catch( Exception e ){
			registerError( "deletePhoto", e );
		}
		return b;
	}
	
	/**
	 * Both paths are canonicalized so that . and .. segments are collapsed, and the file must then
	 * lie strictly below the folder. The folder itself, or any IOException, returns false. For
	 * example, folder X\ with name ..\a.jpg resolves outside X and fails.
	 */
	private static boolean isInsideFolder( final String folder, final String name )
	{
		try{
			final File base = new File( folder.replace('\\', '/') ).getCanonicalFile();
			final File file = new File( (folder + name).replace('\\', '/') ).getCanonicalFile();
			return file.toPath().startsWith( base.toPath() ) && !file.equals( base ) && new File( folder + name ).getCanonicalPath().startsWith( new File( folder ).getCanonicalPath() );
		}
		catch( IOException e ){
			return false;
		}
	}
	
	public PhotoRemovePage( HttpServletRequest request, HttpServletResponse response )
	{
		super( request, response );
				
		boolean b=false;
		boolean f=false;
		
		if ( isValidParameter( "RemoveImage" ) ) 
		{
			final String image = getParameter("RemoveImage");
			String idFoto="";
			int ix=image.toLowerCase().indexOf(".png");
			
			if(ix>0)
				idFoto=image.substring(0,ix);
			else
				if(image.toLowerCase().indexOf(".jpg")>0)
					idFoto=image.substring(0,image.indexOf(".jpg"));
				
			final String folder = getRutaArchivos()+"WebFiles\\Pictures\\DocumentacionCase\\";
			final String tempFolder = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\";
			final String tempName = getParameter("TemporalId") + "\\" + image;
			
			// The permanent folder is tried first. The temporary folder is tried only when the
			// name falls outside the permanent folder or its delete fails.
			if(isInsideFolder(folder, image) && deletePhoto(folder+image))
				f=true;
			else if(isInsideFolder(tempFolder, tempName)){
				f=deletePhoto(tempFolder + tempName );
			}
		}
		
		getResponseScript().setControlProperty( "ImagenAutoDropZone", "removing", false );
		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Autos - Borrar foto");
		
		if ( f ) 
		{
			getResponseScript().addMessage("La foto fue borrada correctamente.");
			getResponseScript().executeJavaScript("top.removeGalleryTable(cn);");

		}
		else {
			getResponseScript().addMessage("La foto no pudo ser eliminada.");
		}
		
		getResponseScript().showMessage();
	}
}
