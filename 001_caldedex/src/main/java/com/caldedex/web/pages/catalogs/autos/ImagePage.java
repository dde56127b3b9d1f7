/*
 * Serves a stored car image. The file name is the request URI with the prefix
 * /8.0/workspace/catalogs/autos/image/ removed, appended to the brand's lineas folder. The file is
 * processed only if it resolves inside that folder.
 */
package com.caldedex.web.pages.catalogs.autos;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImagePage extends FormPage {

	/**
	 * Constructor
	 */
	public ImagePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		String image = getRutaArchivos() + "WebFiles\\Pictures\\" + this.getSessionValue("Marca") + "\\lineas\\" + request.getRequestURI().replace("/8.0/workspace/catalogs/autos/image/", "");
		
		String carpeta = getRutaArchivos() + "WebFiles\\Pictures\\" + this.getSessionValue("Marca") + "\\lineas\\";
		if (isInsideFolder(carpeta, image)) {
			this.processImageFromFile(image);
		}
		
	}

	/**
	 * Compares canonical paths, so ".." segments are resolved before the prefix test. A trailing
	 * separator on folder is kept, so a sibling folder such as lineas2 does not match. An
	 * IOException gives false.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String dir = new File(folder).getCanonicalPath();
			if (folder.endsWith(File.separator) && !dir.endsWith(File.separator))
				dir += File.separator;
			return new File(path).getCanonicalPath().startsWith(dir);
		} catch (IOException e) {
			return false;
		}
	}

}
