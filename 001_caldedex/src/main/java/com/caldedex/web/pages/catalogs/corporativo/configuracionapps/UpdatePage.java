/*
 * Saves the edit form and rejects requests that carry more than one image. It loads the record by
 * IdMenu and IdMarca, then copies title, description and help, plus the order and active values
 * for the chosen tipoUsuario. It names the image IdAplicacion-IdMenu plus extension. With a valid
 * session it checks that each uploaded file is in the temporary folder. It then updates the row,
 * moves the image into the brand's picture folder and redirects to index.html. Each outcome
 * reports back through the response script.
 */
package com.caldedex.web.pages.catalogs.corporativo.configuracionapps;

import com.caldedex.web.common.database.sicopbdc.ConfiguracionApps;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
	
	/**
	 * Constructor de la clase
	 * 
	 * @param request Información con los datos de la solicitud
	 * @param response Información con los datos de la respuesta
	 */
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// RequestFileName lists the images dropped in the gallery; only one is accepted because
		// the record stores a single Imagen.
		String[] values = getParameterValues("RequestFileName");
		if ((values != null) && (values.length > 1)) {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Configuracion App");
			getResponseScript().addError("Solo puedes agregar una imagen");
			getResponseScript().showMessage();
			}else{
		
		ConfiguracionApps configuracionApp = new ConfiguracionApps(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		// IdMarca is read from the hidden form field here, not from the session.
		configuracionApp.search("IdMenu = '"+escapeSql(getParameter("IdMenu"))+"' AND IdMarca = '"+escapeSql(getParameter("IdMarca"))+"'");
		// Base image name, e.g. IdAplicacion 3 and IdMenu 12 give 3-12.
		String nombreImagen = configuracionApp.getValue("IdAplicacion")+"-"+configuracionApp.getValue("IdMenu");
		String extImg = "";
		if (values != null) {
			// Extension from the first file: logo.png gives .png (the text from .png to the end)
			// and anything else gives .jpg. The search ignores case, but the substring keeps the
			// original case.
			int ix = values[0].toLowerCase().indexOf(".png");
			extImg = ".jpg";
			if (ix > 0) {
				extImg = values[0].substring(ix);
			}
		}
		configuracionApp.setValue("Titulo", getParameter("Titulo"));
		// With no uploaded file the value sinImagen is stored, replacing any previous image name.
		configuracionApp.setValue("Imagen", ((values == null || values.length == 0) ? "sinImagen" : (nombreImagen + extImg)));  
		configuracionApp.setValue("Descripcion", getParameter("Descripcion"));
		configuracionApp.setValue("Ayuda", getParameter("Ayuda"));
		// parseInt throws if tipoUsuario is missing or non-numeric; a number outside 1 to 4 leaves
		// the order and active columns as loaded.
		int tipoUsuario = Integer.parseInt(getParameter("tipoUsuario"));
		switch(tipoUsuario) {
		case 1:
			configuracionApp.setValue("Orden",getParameter("Orden") );
			configuracionApp.setValue("Activo", getParameter("Activo"));
			break;
		case 2: 
			configuracionApp.setValue("OrdenClienteTramite",getParameter("Orden") );
			configuracionApp.setValue("ActivoClienteTramite",getParameter("Activo") );
			break;
		case 3:
			configuracionApp.setValue("OrdenProspecto",getParameter("Orden") );
			configuracionApp.setValue("ActivoProspecto", getParameter("Activo"));
			break;
		case 4:
			configuracionApp.setValue("OrdenInvitado",getParameter("Orden"));
			configuracionApp.setValue("ActivoInvitado",  getParameter("Activo"));
			break;
		}
		if(isValidSession()) {
			configuracionApp.getUpdateSentences();
			// Temporary files are checked before the row is written, so a missing upload leaves
			// the database unchanged.
			if(!imagenesDisponibles()) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Configuracion App");
				getResponseScript().addError("Error al subir la imagen.");
				getResponseScript().showMessage();
			}
			else if(configuracionApp.update(false)) {
				// Files are moved only after the update succeeds, using the same base name stored
				// in Imagen.
				uploadFotosConfiguracionApp(nombreImagen);
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Configuracion App");
				getResponseScript().addMessage("Se ha actualizado la configuracion del App correctamente.");
				getResponseScript().showMessage();
				getResponseScript().redirect(appURL+"index.html");
			}
			else 
			{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Configuracion App");
				getResponseScript().addError("Se ha generado un error a la hora de actualizar la configuracion del App.");
				getResponseScript().showMessage();
			}
		}
	}
	}
		
	/**
	 * Actualiza la imagen en la carpeta que corresponde.
	 * 
	 */
	private void uploadFotosConfiguracionApp(String nombreImagen){
		// Copies each uploaded image from c:\temp\<IdUsuario>\<TemporalId>\ into the brand's
		// ConfiguracionApps folder, renamed to nombreImagen plus its extension, then deletes the
		// temporary file.
		boolean temp = false;
		String path = getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\ConfiguracionApps\\";
		String tempPath = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\";
		String[] values = getParameterValues("RequestFileName");
		try {
			final File file = new File(path);
			// Creates the destination folders when they are missing; mkdirs returns false rather
			// than throwing when they already exist.
			file.mkdirs();
		} catch (final Exception e) {
		}
		if (values != null) {
			for (String image : values) {
				
				File f = new File(tempPath + image);
				// The image name and TemporalId must both be bare file names; a name with folder
				// parts counts as not found.
				boolean exists = isPlainFileName(image) && isPlainFileName(String.valueOf(getParameter("TemporalId"))) && f.exists();

				if (exists) {
					temp = true;
				} else {
					f = new File(tempPath + image);
				}

				if (temp) {
					// Same extension rule used when setting Imagen, so the written file has the
					// name stored in the row.
					int ix = image.toLowerCase().indexOf(".png");
					String extImg = ".jpg";
					if (ix > 0) {
						extImg = image.substring(ix);
					}
					resizeImage(tempPath + image, path + nombreImagen + extImg);
					// The temporary copy is removed once it has been written to the final folder.
					deletePhoto(tempPath + image);
				} else {
					getResponseScript().cleanMessage();
					getResponseScript().addError("Error al subir la imagen.");
				}
			}

		}
	}

	/**
	 * Returns false when the file does not exist or cannot be deleted; exceptions are registered
	 * rather than thrown.
	 */
	protected final boolean deletePhoto(final String filename) {
		boolean deleted = false;
		try {
			final File file = new File(filename);
			if (file.exists()) {
				deleted = file.delete();
			}
		} catch (final Exception e) {
			registerError("deletePhoto", e);
		}
		return deleted;
	}

	/**
	 * Indica si las imagenes solicitadas existen en la carpeta temporal.
	 */
	private boolean imagenesDisponibles() {
		// Returns true when nothing was uploaded, so a save without an image goes ahead.
		String[] values = getParameterValues("RequestFileName");
		if (values == null) {
			return true;
		}
		String tempPath = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\";
		for (String image : values) {
			// One missing file or non-plain name fails the whole check.
			if (!(isPlainFileName(image) && isPlainFileName(String.valueOf(getParameter("TemporalId")))
					&& new File(tempPath + image).exists())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Indica si el valor es un nombre de archivo sin carpetas.
	 */
	private static boolean isPlainFileName(final String name) {
		// A name is plain when File.getName returns it unchanged: a.png passes, while x/a.png, .
		// and .. fail.
		return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
				&& name.equals(new File(name).getName());
	}
	
}
