/*
 * Saves a new point of interest from the submitted form. It rejects the request when more than one
 * image name is posted. Otherwise it fills the record from the request, names the image after the
 * brand's application id and the record id, moves the uploaded file from the user's temp folder
 * into the brand's picture folder, and inserts the row. Success redirects to the list; failure
 * shows an error message.
 */
package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Apps;
import com.caldedex.web.common.database.sicopbdc.PuntosInteres;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage
{
	public InsertPage(HttpServletRequest httpRequest,HttpServletResponse httpResponse)
	{
		super(httpRequest,httpResponse);
		String requestFileName[]=getParameterValues("RequestFileName");
		// RequestFileName lists the images dropped in the gallery; two or more stop the request
		// before any database or file work.
		if (requestFileName!=null && requestFileName.length>1) {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Puntos de Interes");
			getResponseScript().addError("Solo puedes agregar una imagen");
			getResponseScript().showMessage();
		}
		else{	
			if (isValidSession())
			{
				PuntosInteres PuntoInteres = new PuntosInteres(getDatasource(getBDCPoolName()),getBDCDatabaseName());
				initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{PuntoInteres});
				Apps app = new Apps(getDatasource(getBDCPoolName()),getBDCDatabaseName());
				app.search("IdMarca = '"+getSessionValue("IdMarca")+"'");
				// Image base name is IdAplicacion-IdPuntoDeInteres, e.g. 7-15, with the id read
				// from the record filled by initTableWithRequest.
				String nombreImagen =  app.getValue("IdAplicacion")+"-"+ PuntoInteres.getValue("IdPuntoDeInteres");
				String extImg="";
				// A name containing ".png" after its first character keeps everything from that
				// point, so foto.png gives .png; any other name gives .jpg. With no file list the
				// extension stays empty.
				if(requestFileName!=null){
					int ix=requestFileName[0].toLowerCase().indexOf(".png");
					extImg=".jpg";
					if(ix>0)
						extImg=requestFileName[0].substring(ix);
				}
				// With no file list, or an empty one, Imagen is stored as sinImagen; otherwise as
				// base name plus extension, e.g. 7-15.png.
				PuntoInteres.setValue("Imagen",requestFileName==null || requestFileName.length==0?"sinImagen":nombreImagen+extImg);
				PuntoInteres.setValue("IdAplicacion", app.getValue("IdAplicacion"));
				PuntoInteres.getInsertSentences();
				// The file move runs before the insert, and its outcome does not stop the insert.
				uploadFotosPuntoInteres(nombreImagen);
				if (PuntoInteres.insert(false))
				{
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Puntos de Interes");
					getResponseScript().addMessage("Se ha insertado el Punto de Interes correctamente.");
					getResponseScript().showMessage();
					getResponseScript().redirect("catalogs/corporativo/puntosdeinteres/index.html");
				}
				else
				{
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Puntos de Interes");
					getResponseScript().addError("Se ha generado un error a la hora de insertar el Punto de Interes.");
					getResponseScript().showMessage();
				}
			}
		}
	}

	private void uploadFotosPuntoInteres(String nombreImagen)
	{
		String tempPath;
		String path;
		String requestFileName[];
		boolean b;
		int ix;
		boolean temp =false;
		path=getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca")+"\\PuntosInteres\\";
		tempPath="c:\\temp\\"+getSessionValue("IdUsuario")+"\\"+getParameter("TemporalId")+"\\";
		requestFileName=getParameterValues("RequestFileName");

		File file;
		try
		{
			file = new File(path);
			// Creates the target folder if it is missing; any exception here is ignored.
			file.mkdirs();
		}
		catch(Exception exception)
		{
		}

		if(requestFileName!=null)
		{
			for (String image : requestFileName)
			{
				file = new File(tempPath + image);
				// A name passes only if its canonical path stays inside the user's temp folder and
				// the file exists; a name like ..\x fails the first test.
				b=isInsideFolder("c:\\temp\\"+getSessionValue("IdUsuario")+"\\", tempPath + image) && file.exists();
				if(b)
				{
					temp=true;
				}
				else
				{
					file = new File(tempPath + image);
				}
				
				String extImg="";
				if(temp)
				{
					 ix=image.toLowerCase().indexOf(".png");
					 extImg=".jpg";
					if(ix>0)
						extImg=image.substring(ix);
					
					// The resized copy is written only when the target stays inside the picture
					// folder; the temp copy is deleted in either case.
					if(isInsideFolder(path, path+ nombreImagen+extImg))
						resizeImage(tempPath+image, path+ nombreImagen+extImg);
					deletePhoto(tempPath + image);
				}
				else
				{
					// The error is only added to the response script; the insert in the
					// constructor still goes ahead.
					getResponseScript().cleanMessage();
					getResponseScript().addError("Error al subir la imagen.");
				}
			}
		}
	}

	private static boolean isInsideFolder(String base, String path)
	{
		try
		{
			String basePath = new File(base.replace('\\', '/')).getCanonicalPath();
			String filePath = new File(path.replace('\\', '/')).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix) && new File(path).getCanonicalPath().startsWith(new File(base).getCanonicalPath());
		}
		catch(IOException e)
		{
			return false;
		}
	}

	protected final boolean deletePhoto(String photo)
	{
		boolean b = false;

		try
		{
			File file;
			file = new File(photo);
			if(file.exists())
			{
				b = file.delete();
			}
		}
		catch(Exception e)
		{
			registerError("deletePhoto", e);
		}

		return b;
	}
}
