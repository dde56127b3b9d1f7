/*
 * Streams a generated Excel file back to the client. The constructor sets the file name to
 * AnalisisdeVentas followed by the session's IdUsuario. It then reads that file from the
 * per-brand, per-dealer ReporteExcel folder into memory and writes it to the response.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MostrarExportPage extends FormExportPage {

	public MostrarExportPage(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		super(request, response);

		setNombreArchivo("AnalisisdeVentas" + getSessionValue("IdUsuario"));

		

		processRequestArchivo();
	}
	private void processRequestArchivo()
			throws ServletException, IOException {

		String filename = getNombreArchivo() + ".xls";

		String path = getRutaArchivos() + "WebFiles\\ReporteExcel\\"
				+ getSessionValue("Marca") + "\\"
				+ getSessionValue("IdDistribuidor") + "\\";

		String fullPath = path + filename;

		File file = new File(fullPath);
		initExcel();

		// The buffer is sized from the file length, so the whole file is held in memory at once.
		int length = (int) file.length();
		byte[] bytes = new byte[length];

		// If the file is missing, FileInputStream throws FileNotFoundException, which propagates
		// as IOException out of the constructor.
		try (FileInputStream fin = new FileInputStream(file)) {
			fin.read(bytes);
		}

		ServletOutputStream os = response.getOutputStream();
		os.write(bytes);
		os.flush();

	}

	
	
}
