/*
 * Receives an uploaded image for the prospect and follow-up saved in session and writes it under a
 * folder built from the files root, the Marca and IdDistribuidor session values and the prospect
 * id. The constructor handles a multipart request through processAttachFiles. It writes
 * <IdSeguimiento>.temp.png, resizes that into <IdSeguimiento>.png and deletes the temp file. The
 * summary method instead reads the servlet part ProspectosFile and keeps the uploaded extension.
 * It stores the final file name in the DocumentosADigitalizar.Image session variable, which
 * ImagePage reads. Every target path is checked with isInside before anything is written.
 */
package com.caldedex.web.mobile.pages.attachment;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.mobile.common.CALDEDEXMobileCommonPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.apache.commons.fileupload.FileItem;

public class AttachFilePage extends CALDEDEXMobileCommonPage {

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

	private String getFileName(Part part) {		
		// For a header such as form-data; name="ProspectosFile"; filename="foto.jpg", the result
		// is foto.jpg. The method returns null when no filename parameter exists. A part without
		// the header throws, and the caller's handler catches it.
		for (String content : part.getHeader("content-disposition").split(";")) {
			if (content.trim().startsWith("filename")) {	
				return content.substring(content.indexOf('=') + 1).trim().replace("\"","");
			}
		}
		return null;
	}
	
	protected final SummaryView getProspectoDocumentosADigitalizarSummary(String idProspecto) {
    	SummaryView summary = null;
		try {
    		ConnectionManager connection = getConnectionManager(getServerPoolName());
    		try {
    			String base = getRutaArchivos() + "WebFiles\\private\\"+ getSessionValue("Marca") +"\\"+ getSessionValue("IdDistribuidor");
    			String path = base +"\\"+ idProspecto + "";
				Part filePart = request.getPart("ProspectosFile");
	        	String fileName = getFileName(filePart);
	        	
	        	// The extension starts after the first dot, so foto.v2.jpg gives .v2.jpg. A name
	        	// with no dot gives indexOf -1, so foto becomes .foto.
	        	String extention = "."+ fileName.substring(fileName.indexOf(".") + 1);
	        	
	        	// This must be set before the check below, which reads it back to validate the
	        	// final image path.
	        	getSessionManager().addVariable("DocumentosADigitalizar.Image", getSessionVariable("DocumentosADigitalizar.IdSeguimiento")+ extention);
	        	// All three paths, the folder, the temp file and the final image, must resolve
	        	// inside the distributor folder. Otherwise the thrown exception skips both the
	        	// write and the query.
	        	if (!isInside(base, path) || !isInside(base, path+"\\"+ getSessionVariable("DocumentosADigitalizar.IdSeguimiento") +".temp"+extention) || !isInside(base, path+"\\"+ getSessionVariable("DocumentosADigitalizar.Image"))) {
	        		throw new IOException("Ruta de archivo no valida");
	        	}
	        	File file = new File(path);
	        	// mkdirs creates any missing brand, distributor and prospect folders, and is
	        	// harmless when they exist.
	        	file.mkdirs();
	        	file = new File(path+"\\"+ getSessionVariable("DocumentosADigitalizar.IdSeguimiento") +".temp"+extention);
	        	OutputStream out = new FileOutputStream(file);
				InputStream filecontent = filePart.getInputStream();
				int read = 0;
				final byte[] bytes = new byte[1024];
	
				// The upload is copied in 1024-byte chunks until read returns -1 at end of stream.
				while ((read = filecontent.read(bytes)) != -1) {
				    out.write(bytes, 0, read);
				}							
				out.close();
				filecontent.close();	
				// The temp copy is resized into the final image name, with 2048 passed where the
				// constructor passes 1024.
				resizeImage(path+"\\"+ getSessionVariable("DocumentosADigitalizar.IdSeguimiento")+ ".temp"+extention, path+"\\"+ getSessionVariable("DocumentosADigitalizar.Image"), 2048);
    			
    			// The filter is on prospect only, so every pending document of that prospect gets
    			// an "attached" row.
    			String query = "Select NombreProspecto, Documento From "+ getDealerDatabase() +".DocumentosPendientesDeDigitalizar Where IdProspecto = '"+ idProspecto +"'";
 				if (connection.executeQuery(query) && connection.next()) {
 					summary = new SummaryView("ProspectoDocumentosADigitalizarSummary", connection.getString("NombreProspecto"));
 					
					do {
						summary.addComment(connection.getString("Documento"), "El archivo ha sido anexado");
						summary.addItem(new HTMLImg(null, null, "src='"+ getURL("mobile/attachment/image.png") +"'", "height: 200px; object-fit: contain; width: 400px;"));					
					} while (connection.next());
 				} else
 					summary = new SummaryView("ProspectoDocumentosADigitalizarSummary", "No existen registros asociados, el documento no se ha anexado.");
    		} catch (Exception e) {
    			registerError("getProspectosSummary.ConnectionManager", e);    			
    		}	 		
	 		connection.close();
    	} catch (Exception e) {
    		registerError("getProspectosSummary", e);    			
		}
		return summary;
	} 	
			              
	public AttachFilePage(HttpServletRequest request, HttpServletResponse response) {		
		super(request, response, "actions/digitalizar.png", "Archivo adjunto");
		
		if (isValidSession()) {
			// Unlike AddPage, the prospect id comes from the session, not from request parameters.
			String idProspecto = getSessionManager().getVariable("DocumentosADigitalizar.IdProspecto");
			String base = getRutaArchivos() + "WebFiles\\private\\"+ getSessionValue("Marca") +"\\"+ getSessionValue("IdDistribuidor");
			String path = base +"\\"+ idProspecto + "\\"; 
			// Here path ends with a backslash, so the file names are appended without another
			// separator.
			if (!isInside(base, path) || !isInside(base, path+getSessionVariable("DocumentosADigitalizar.IdSeguimiento")+".temp.png") || !isInside(base, path+getSessionVariable("DocumentosADigitalizar.IdSeguimiento")+".png")) {
				registerError("AttachFilePage", new IOException("Ruta de archivo no valida"));
				// Returning leaves the page without output after the error is registered.
				return;
			}
			File file = new File(path);
			file.mkdirs();
			
			// The limit passed is 10*1024*1024 = 10,485,760 bytes.
			List<FileItem> multiparts = processAttachFiles(10*1024*1024);
			try {
		    	for (FileItem item : multiparts) {
		    		if (!item.isFormField()) {
		    			String name[] = item.getName().split(":id=");
		    			file = new File(path);
		    			file.mkdirs();
		    			// Every file item goes to the same temp name, so when several files
		    			// arrive, the last one written is the one that gets resized.
		    			item.write(new File(path+getSessionVariable("DocumentosADigitalizar.IdSeguimiento")+".temp.png"));
		    		}
		    	}
		    	// The temp file is deleted only after the resize, and only if no earlier step
		    	// threw.
		    	resizeImage(path+getSessionVariable("DocumentosADigitalizar.IdSeguimiento")+".temp.png", path+getSessionVariable("DocumentosADigitalizar.IdSeguimiento")+".png", 1024);
		    	file = new File(path+getSessionVariable("DocumentosADigitalizar.IdSeguimiento")+".temp.png");
		    	file.delete();
			} catch (Exception e) {
				registerError("AttachFilePage", e);
			}
		}					
	}
}
