/*
 * Sends the prospect record PDF as the response. The constructor names the file after the
 * request's IdProspecto and runs the inherited clasificarArchivo. It then copies the file at
 * getReportDest into the response body, or shows an error message when no file is there.
 */
package com.caldedex.web.pages.prospectos.ficha.prospecto;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Record (ficha) of the prospect of the request: the PDF that FormPage fills is sent as the answer.
 */
public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setNombreArchivo("FichaProspecto-" + getParameter("IdProspecto"));
		clasificarArchivo();
		File file = new File(getReportDest());
		// isFile is false both when nothing exists at the path and when the path is a directory,
		// so either case shows the error message instead of streaming.
		if (file.isFile()) {
			try {
				response.setContentType("application/pdf");
				response.setHeader("Content-Disposition", "inline; filename=\"" + file.getName() + "\"");
				response.setContentLength((int) file.length());
				OutputStream out = response.getOutputStream();
				Files.copy(file.toPath(), out);
				out.flush();
			} catch (IOException e) {
				registerError("IndexPage", e);
			}
		} else {
			getResponseScript().addError("No fue posible generar la ficha del prospecto.");
			getResponseScript().showMessage();
		}
	}
}
