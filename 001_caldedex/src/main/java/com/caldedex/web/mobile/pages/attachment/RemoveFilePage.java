package com.caldedex.web.mobile.pages.attachment;

import com.caldedex.web.mobile.common.CALDEDEXMobileCommonPage;
import java.io.File;
import java.io.IOException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** mobile/attachment/remove/file.html: the preview's Eliminar removes the picture attached (attach/file.html) to the follow-up in capture. */
public class RemoveFilePage extends CALDEDEXMobileCommonPage {

	// Tells whether the given path resolves to the base folder or to a location below it.
	private static boolean isInside(String base, String path) {
		try {
			String root = new File(base).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(root) || target.startsWith(root + File.separator) || target.startsWith(root + "\\");
		} catch (IOException e) {
			return false;
		}
	}

	public RemoveFilePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, "actions/digitalizar.png", "Archivo adjunto");

		if (isValidSession()) {
			String base = getRutaArchivos() + "WebFiles\\private\\"+ getSessionValue("Marca") +"\\"+ getSessionValue("IdDistribuidor");
			String file = base +"\\"+ getSessionVariable("DocumentosADigitalizar.IdProspecto") +"\\"+ getSessionVariable("DocumentosADigitalizar.IdSeguimiento") +".png";
			if (isInside(base, file)) {
				new File(file).delete();
			}
		}
	}
}
