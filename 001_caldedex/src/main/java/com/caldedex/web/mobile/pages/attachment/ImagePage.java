/*
 * Sends the attached image named by the DocumentosADigitalizar.Image session variable, reading it
 * from the prospect folder under the brand and distributor path. The file is decoded and
 * re-encoded, so a JPEG on disk is sent as PNG. A path outside the distributor folder, or any I/O
 * failure, is registered as an error, and no image is written.
 */
package com.caldedex.web.mobile.pages.attachment;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImagePage extends CALDEDEXCommonComponents {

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

	public ImagePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initPNG();
		String base = getRutaArchivos() + "WebFiles\\private\\"+ getSessionValue("Marca") +"\\"+ getSessionValue("IdDistribuidor");
		String path = base +"\\"+ getSessionVariable("DocumentosADigitalizar.IdProspecto");
		try {
			if (!isInside(base, path +"\\"+ getSessionVariable("DocumentosADigitalizar.Image"))) {
				throw new IOException("Ruta de archivo no valida");
			}
			File photo = new File (path +"\\"+ getSessionVariable("DocumentosADigitalizar.Image"));
			FileImageInputStream fis = new FileImageInputStream(photo);
			// ImageIO picks a reader by the file's content, not its name, so any format it
			// supports can be converted.
			BufferedImage photo2 = ImageIO.read(fis);
			fis.close();
			OutputStream outputStream = response.getOutputStream();
			ImageIO.write(photo2, "png", outputStream);
			outputStream.close();			
		} catch (IOException e) {
			registerError("ImagePage", e);
		}
	} 
}
