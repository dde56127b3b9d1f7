/*
 * Saves an uploaded order file into a folder specific to the session's brand and database under
 * the configured file root. On success it confirms and redirects to the preferences index;
 * otherwise it shows an error.
 */
package com.caldedex.web.pages.preferencias;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class UploadPedidoPage extends FormPage {
    /**
	 * Constructor
	 * @param request
	 * @param response
	 */
	public UploadPedidoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
        // The path is the file root followed by WebFiles\Formato\<Marca>\<BaseDeDatos>\ with
        // Windows separators. For example, Marca A and BaseDeDatos B give root +
        // WebFiles\Formato\A\B\.
        String filePath = getRutaArchivos() + "WebFiles\\Formato\\" + getSessionValue("Marca") + "\\" + getSessionValue("BaseDeDatos") + "\\";
        // Passes 4 * 1024 * 1024 = 4,194,304 bytes (4 MB) as the size argument for parsing the
        // attached files.
        List<FileItem> attachedFileItems = processAttachFiles(4 * 1024 * 1024);
        if(uploadArchivoPedido(attachedFileItems, filePath)) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Preferencias");
            getResponseScript().addMessage("Pedido adjuntado correctamente.");
            getResponseScript().showMessage();
            getResponseScript().redirect("preferencias/index.html");
        }
        else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Preferencias");
            getResponseScript().addError("Error al adjuntar archivo.");
            getResponseScript().showMessage();
        }
    }
	
}
