/*
 * Stores an uploaded fleet-sheet file under a directory for the session's brand and database, then
 * reports the outcome. processAttachFiles parses the request's attached items, and
 * uploadArchivoPedido writes them to the built path. On success it confirms and redirects to
 * datos/distribuidor/index.html; on failure it shows an error and stays on the page.
 */
package com.caldedex.web.pages.datos.distribuidor;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class UploadFichaPage extends FormPage{	
	
		public UploadFichaPage(HttpServletRequest request, HttpServletResponse response) {
			super(request, response);			
			// Each "\\" in these literals is one backslash, so the path reads root,
			// WebFiles\FormatoFichaFlotillas\, then Marca and BaseDeDatos from the session, with a
			// trailing separator.
			String ruta = this.getRutaArchivos() + "WebFiles\\FormatoFichaFlotillas\\" + getSessionValue( "Marca" ) + "\\" + this.getSessionValue( "BaseDeDatos" )+ "\\";
			List<FileItem> itemsArchivoServicios = processAttachFiles(4194304);
			
			if(uploadArchivoPedido(itemsArchivoServicios, ruta)) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Preferencias");
				getResponseScript().addMessage("Ficha de Flotilla adjuntado correctamente.");
				getResponseScript().showMessage();
				getResponseScript().redirect( "datos/distribuidor/index.html");

			}else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Preferencias");
				getResponseScript().addError("Error al adjuntar archivo.");
				getResponseScript().showMessage();				
			}
		}

}
