/*
 * Handles the gallery's remove request. It deletes the file named by RemoveImage from the brand's
 * PuntosInteres folder or, failing that, from the user's temp folder for the posted TemporalId, in
 * each case only after isInsideFolder confirms the path stays in its base. It then clears the drop
 * zone's removing flag and shows a success or failure message. On success it also runs
 * top.removeGalleryTable(cn).
 */
package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PhotoRemovePage extends FormPage {

	/**
	 * Gives true only when the file existed and was deleted, so a name not found in the picture
	 * folder falls through to the temp folder.
	 */
	protected final boolean deletePhoto(String photo) {
		boolean b = false;

		try {
			File file;
			file = new File(photo);
			if (file.exists()) {
				b = file.delete();
			}
		} catch (Exception e) {
			registerError("deletePhoto", e);
		}

		return b;
	}

	/**
	 * Same canonical-path containment check as in InsertPage; an IOException counts as outside.
	 */
	private static boolean isInsideFolder(String base, String path) {
		try {
			String basePath = new File(base.replace('\\', '/')).getCanonicalPath();
			String filePath = new File(path.replace('\\', '/')).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix) && new File(path).getCanonicalPath().startsWith(new File(base).getCanonicalPath());
		} catch (IOException e) {
			return false;
		}
	}

	public PhotoRemovePage(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
		super(httpRequest, httpResponse);

		boolean b = false;
		boolean f = false;

		if (isValidParameter("RemoveImage")) {
			String image = getParameter("RemoveImage");
			String idFoto = "";
			int ix = image.toLowerCase().indexOf(".png");
			if (ix > 0)
				idFoto = image.substring(0, ix);
			else {
				if (image.toLowerCase().indexOf(".jpg") > 0)
					idFoto = image.substring(0, image.toLowerCase().indexOf(".jpg"));
			}

			String basePath = getRutaArchivos()+"WebFiles\\Pictures\\"+ getSessionValue("Marca")+"\\PuntosInteres\\";
			String photoPath = basePath + image;
			// Stored images are tried first; an upload not yet saved is found only under the temp
			// folder, e.g. c:\temp\<IdUsuario>\<TemporalId>\foto.png.
			if (isInsideFolder(basePath, photoPath) && deletePhoto(photoPath)) {
				f = true;
			}
			else {
				String tempBase = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\";
				String tempPhoto = tempBase + getParameter("TemporalId") + "\\" + image;
				f = isInsideFolder(tempBase, tempPhoto) && deletePhoto(tempPhoto);
			}

		}

		// The removing flag is cleared whether or not a file was deleted, even when RemoveImage is
		// missing.
		getResponseScript().setControlProperty("ImgPtsintDropZone", "removing", false);
		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Puntos de Interes - Borrar foto");

		if (f) {
			getResponseScript().addMessage("La foto fue borrada correctamente.");
			getResponseScript().executeJavaScript("top.removeGalleryTable(cn);");
		} else
			getResponseScript().addMessage("La foto no pudo ser eliminada.");
		getResponseScript().showMessage();

	}

}
