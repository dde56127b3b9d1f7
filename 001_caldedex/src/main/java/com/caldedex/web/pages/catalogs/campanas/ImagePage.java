/*
 * Serves one campaign picture: it strips a fixed URL prefix from the request URI, appends the rest
 * to the brand and dealer picture folder, and hands the file to processImageFromFile only when the
 * path resolves inside that folder.
 */
package com.caldedex.web.pages.catalogs.campanas;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImagePage extends FormPage {

	/**
	 * @brief Constructor.
	 * @param request Objeto de tipo HttpServletRequest.
	 * @param response Objeto de tipo HttpServletResponse.
	 */
	public ImagePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		String base = getRutaArchivos() + "WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\"+ getSessionValue("IdDistribuidor") +"\\campana\\";
		String path = base + request.getRequestURI().replace("/8.0/workspace/catalogs/campanas/image/", "");
		if(isInsideFolder(base, path))
			processImageFromFile(path);
	}

	/**
	 * Compares canonical paths so that .. segments are resolved first; the added separator keeps a
	 * sibling such as campana2 from matching campana, and an IOException counts as outside.
	 */
	private static boolean isInsideFolder(String base, String path) {
		try {
			String prefix = new File(base).getCanonicalPath();
			if(base.endsWith(File.separator) && !prefix.endsWith(File.separator))
				prefix += File.separator;
			return new File(path).getCanonicalPath().startsWith(prefix);
		} catch(IOException e) {
			return false;
		}
	}

}
