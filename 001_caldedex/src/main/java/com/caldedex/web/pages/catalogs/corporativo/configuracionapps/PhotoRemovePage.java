package com.caldedex.web.pages.catalogs.corporativo.configuracionapps;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase encargada de borrar una foto del App, ya sea guardada o cargada en forma temporal.
 * 
 */
public class PhotoRemovePage extends FormPage {

	/**
	 * Borra una foto
	 *
	 * @param filename Nombre y ruta del archivo con la foto.
	 * @return Verdadero si fue borrada la foto; de lo contrario, falso.
	 */
	protected final boolean deletePhoto(final String filename) {
		boolean deleted = false;
		if (filename == null) {
			return deleted;
		}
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
	 * Indica si el valor es un nombre de archivo sin carpetas.
	 */
	private static boolean isPlainFileName(final String name) {
		return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
				&& name.equals(new File(name).getName());
	}

	/**
	 * Constructor de la clase
	 * 
	 * @param request Información con los datos de la solicitud
	 * @param response Información con los datos de la respuesta
	 */
	public PhotoRemovePage(final HttpServletRequest request, final HttpServletResponse response) {
		super(request, response);
		boolean b = false;
		boolean removed = false;
		if (isValidParameter("RemoveImage")) {
			final String image = getParameter("RemoveImage");
			String idFoto = "";
			int ix = image.toLowerCase().indexOf(".png");
			if (ix > 0) {
				idFoto = image.substring(0, ix);
			} else {
				if (image.toLowerCase().indexOf(".jpg") > 0) {
					idFoto = image.substring(0, image.toLowerCase().indexOf(".jpg"));
				}
			}
			if (isPlainFileName(image)) {
				if (deletePhoto(getRutaArchivos() + "WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\ConfiguracionApps\\" + image)) {
					removed = true;
				} else {
					final String temporalId = getParameter("TemporalId");
					if (isPlainFileName(String.valueOf(temporalId))) {
						removed = deletePhoto("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + temporalId + "\\" + image);
					}
				}
			}
		}
		getResponseScript().setControlProperty("ImagenMenuDropZone", "removing", false);
		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("ConfiguracionApp - Borrar foto");
		if (removed) {
			getResponseScript().addMessage("La foto fue borrada correctamente.");
			getResponseScript().executeJavaScript("top.removeGalleryTable(cn);");
		} else {
			getResponseScript().addMessage("La foto no pudo ser eliminada.");
		}
		getResponseScript().showMessage();
	}
}
