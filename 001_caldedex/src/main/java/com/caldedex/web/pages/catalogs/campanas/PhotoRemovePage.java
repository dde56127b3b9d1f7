/*
 * Deletes one uploaded photo and reports the result through the response script. It first tries
 * the campaign picture folder for the session's brand and distributor. If that path is rejected or
 * the delete fails, it falls back to the user's temporary upload folder. isWithin checks each
 * candidate path against its base folder before deletePhoto removes the file. The dropzone's
 * removing flag is cleared in every case before the message is shown.
 */
package com.caldedex.web.pages.catalogs.campanas;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PhotoRemovePage extends FormPage {

	/**
	 * Returns true only when the file existed and File.delete succeeded. A missing file yields
	 * false with no error, and an exception is logged under "deletePhoto" and also yields false.
	 */
	protected final boolean deletePhoto(String photo) {
		boolean deleted = false;

		try {
			File file = new File(photo);
			if (file.exists()) {
				deleted = file.delete();
			}
		} catch (Exception e) {
			registerError("deletePhoto", e);
		}

		return deleted;
	}

	/**
	 * Backslashes are turned into slashes and both paths are canonicalized before comparing, so
	 * ".." segments are resolved first. The base gets a trailing separator, so ".../campana2/x"
	 * does not match ".../campana". Any IOException counts as outside.
	 */
	private static boolean isWithin(String base, String path) {
		try {
			String basePath = new File(base.replace('\\', '/')).getCanonicalPath();
			String target = new File(path.replace('\\', '/')).getCanonicalPath();
			return target.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator) && new File(path).getCanonicalPath().startsWith(new File(base).getCanonicalPath());
		} catch (IOException e) {
			return false;
		}
	}

	public PhotoRemovePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		boolean deleted = false, removed = false;

		// Verifica si existe el parametro, de ser asi notificar cual archivo se desea
		// eliminar!
		if (isValidParameter("RemoveImage")) {
			String image = getParameter("RemoveImage");
			
			String idFoto = "";
			int ix = image.toLowerCase().indexOf(".png");
			
			if (ix > 0) {
				idFoto = image.substring(0, ix);
			}
			else {
				if (image.toLowerCase().indexOf(".jpg") > 0) {
					idFoto = image.substring(0, image.toLowerCase().indexOf(".jpg"));
				}
			}

			// Foto guardada de la campana
			String base = getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\campana\\";
			String path = base + image;
			// The temporary folder is tried whenever the campaign path fails isWithin or its
			// deletion returns false, so a photo missing from the campaign folder still gets a
			// second attempt.
			if (isWithin(base, path) && deletePhoto(path)) {				
				removed = true;
				
			} else {
				// Foto temporal del usuario
				String tempBase = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\";
				// The temporary layout is c:\temp\<IdUsuario>\<TemporalId>\<image>, but isWithin
				// is checked against the user folder, not the TemporalId subfolder.
				path = tempBase + getParameter("TemporalId") + "\\" + image;
				deleted = isWithin(tempBase, path) && deletePhoto(path);
				removed = deleted;				
			}
		}

		// Desmarcar bandera removiendo.
		getResponseScript().setControlProperty("ImagenAutoDropZone", "removing", false);

		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Autos - Borrar foto");

		if (removed) {
			getResponseScript().addMessage("La foto fue borrada correctamente.");
			// On success the client script asks the top frame to remove the gallery row.
			getResponseScript().executeJavaScript("top.removeGalleryTable(cn);");
		} else {
			getResponseScript().addMessage("La foto no pudo ser eliminada.");
		}

		getResponseScript().showMessage();
	}

}
