/*
 * Deletes one point of interest when the session is valid. It loads the row whose IdPuntoDeInteres
 * matches the request parameter and removes its image file from the brand's PuntosInteres picture
 * folder. It then deletes the row and either shows a success message and redirects to the list, or
 * shows an error. The file is removed before the row delete is attempted, so a failed delete still
 * leaves the image gone.
 */
package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import com.caldedex.web.common.database.sicopbdc.PuntosInteres;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage
{
	public DeletePage(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
	{
		super(httpRequest, httpResponse);
		if (isValidSession())
		{
			PuntosInteres puntoInteres = new PuntosInteres(getDatasource(getBDCPoolName()),getBDCDatabaseName());
			puntoInteres.search("IdPuntoDeInteres = '"+escapeSql(getParameter("IdPuntoDeInteres"))+"'");
			getEliminarImagen(puntoInteres.getValue("Imagen"));
			puntoInteres.getDeleteSentences();
			if (puntoInteres.delete())
			{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Puntos de Interes");
				getResponseScript().addMessage("Se ha eleiminado el Punto de Interes correctamente.");
				getResponseScript().showMessage();
				getResponseScript().redirect("catalogs/corporativo/puntosdeinteres/index.html");
			}
			else
			{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Puntos de Interes");
				getResponseScript().addError("Se ha generado un error a la hora de eliminar el Punto de Interes.");
				getResponseScript().showMessage();
			}
		}
	}

	/**
	 * Builds the image path from the files root, the session Marca value and the stored Imagen
	 * name, e.g. <root>WebFiles\Pictures\<Marca>\PuntosInteres\7-15.png.
	 */
	private void getEliminarImagen(String image)
	{
		deletePhoto(getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca")+"\\PuntosInteres\\"+image);
	}

	/**
	 * Returns true only when the file existed and File.delete succeeded; a missing file gives
	 * false, and an exception is passed to registerError instead of being thrown.
	 */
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
