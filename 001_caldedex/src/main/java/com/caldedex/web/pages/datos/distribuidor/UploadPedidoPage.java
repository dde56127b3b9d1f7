/*
 * Stores an uploaded order file under a directory for the session's brand and database, then
 * reports the result. The parsed attachments go to uploadArchivoPedido together with the built
 * path. Success shows a confirmation and redirects to datos/distribuidor/index.html; failure shows
 * an error without redirecting.
 */
package com.caldedex.web.pages.datos.distribuidor;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class UploadPedidoPage extends FormPage
{	
	
	public UploadPedidoPage(HttpServletRequest request, HttpServletResponse response){
		
			super(request, response);
			
			// Backslash-separated path: root, WebFiles\Formato\, then the session's Marca and
			// BaseDeDatos, with a trailing separator.
			String ruta = this.getRutaArchivos() + "WebFiles\\Formato\\" + getSessionValue( "Marca" ) + "\\" + this.getSessionValue( "BaseDeDatos" )+ "\\";
			List<FileItem> itemsArchivoServicios = processAttachFiles(4194304);

			if(uploadArchivoPedido(itemsArchivoServicios, ruta)){
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Preferencias");
				getResponseScript().addMessage("Pedido adjuntado correctamente.");
				getResponseScript().showMessage();			
				getResponseScript().redirect( "datos/distribuidor/index.html");
 
			}else{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Preferencias");
				getResponseScript().addError("Error al adjuntar archivo.");
				getResponseScript().showMessage();				
			}
	}
}
