package com.caldedex.web.pages.catalogs.corporativo.configuracionapps;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

/**
 * Clase encargada de procesar las fotos del App seleccionado.
 * 
 */
public class PhotosPage extends FormPage {
	/**
	 * Constructor de la clase
	 * @param request Información con los datos de la solicitud
	 * @param response Información con los datos de la respuesta
	 */
	public PhotosPage(final HttpServletRequest request, final HttpServletResponse response) {
		super(request, response);
		final String path = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\";
		final List<FileItem> fileItems = processAttachFiles(12582912);
		saveAttachFiles(fileItems, path);
	}
}
