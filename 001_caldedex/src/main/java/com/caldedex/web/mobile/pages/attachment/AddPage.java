/*
 * Builds the mobile page that lists the documents still to be digitized for one prospect and
 * follow-up, each with an upload preview, plus a finish button. The constructor first saves the
 * IdProspecto, IdSeguimiento and IdDocumento request parameters as session variables, which the
 * attach, image and finish pages in this package read later. A single query then fills the summary
 * view. The finish button posts the same three ids to finish.html.
 */
package com.caldedex.web.mobile.pages.attachment;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.PreviewUploadFile;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.mobile.common.CALDEDEXMobileCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends CALDEDEXMobileCommonPage {

	// Escapes a value for use inside a single-quoted SQL literal.
	private static String sqlValue(String value) {
		// String.valueOf turns a null argument into the text "null" instead of throwing;
		// backslashes and single quotes are doubled, so a\b'c becomes a\\b''c.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * The view is titled with the first row's NombreProspecto, and each row adds a
	 * Documento/Descripcion comment and a 100% by 320px upload preview posting to the attach and
	 * remove URLs. With no rows, a placeholder title is used. If an exception is thrown before a
	 * view is created, null is returned and the constructor adds null to the layout.
	 */
	protected final SummaryView getProspectoDocumentosADigitalizarSummary(String idProspecto, String idSeguimiento) {
    	SummaryView summary = null;
		try {
    		ConnectionManager connection = getConnectionManager(getServerPoolName());
    		try {
    			String query = "Select NombreProspecto, Documento, Descripcion  From "+ getDealerDatabase() +".DocumentosPendientesDeDigitalizar Where IdProspecto = '"+ sqlValue(idProspecto) +"' And IdSeguimiento = '"+ sqlValue(idSeguimiento) +"'";
 				// Short-circuit means next() runs only after a successful query, and that call
 				// already moves to the first row.
 				if (connection.executeQuery(query) && connection.next()) {
 					summary = new SummaryView("ProspectoDocumentosADigitalizarSummary", connection.getString("NombreProspecto"));
 					
					// A do-while is needed because the first row is already current; a plain while
					// loop would skip it.
					do {
						summary.addComment(connection.getString("Documento"), connection.getString("Descripcion"));
						summary.addItem(new PreviewUploadFile("ProspectosFile", "Imagen previa", idProspecto, getSystemImage("actions/add.png"), getURL("mobile/attachment/attach/file.html"), getSystemImage("actions/delete.png"), getURL("mobile/attachment/remove/file.html"), "100%", "320px")); 
					} while (connection.next());
 				} else
 					summary = new SummaryView("ProspectoDocumentosADigitalizarSummary", "No existen registros asociados");
    		} catch (Exception e) {
    			registerError("getProspectosSummary.ConnectionManager", e);    			
    		}	 		
	 		// Closing after the inner try means the connection is released even when the query
	 		// throws.
	 		connection.close();
    	} catch (Exception e) {
    		registerError("getProspectosSummary", e);    			
		}
		return summary;
	} 
	 	
	// Constructor.		              
	public AddPage(HttpServletRequest request, HttpServletResponse response) {		
		super(request, response, "actions/digitalizar.png", "Archivos por digitalizar");
				
		// With an invalid session nothing is stored and no frame is added to the document.
		if (isValidSession()) {
			String idProspecto = getParameter("IdProspecto");
			String idSeguimiento = getParameter("IdSeguimiento");
			String idDocumento = getParameter("IdDocumento");
			// These session keys are the only way the later pages in the flow learn which prospect
			// and follow-up are being handled.
			getSessionManager().addVariable("DocumentosADigitalizar.IdProspecto", idProspecto);
			getSessionManager().addVariable("DocumentosADigitalizar.IdSeguimiento", idSeguimiento);
			getSessionManager().addVariable("DocumentosADigitalizar.IdDocumento", idDocumento);
			addLink(getStyle("summary.css"));
			setIsMobile(true);
			initApplicationFrame("Archivos por digitalizar", false, false);	
			
			Layout layout = new Layout("100%", "100%");
			layout.addRow();
			layout.addCol();
			layout.add(getProspectoDocumentosADigitalizarSummary(idProspecto, idSeguimiento));
			
			layout.addRow("100%");
			// A missing attribute becomes the text "null", which is not "1", so the back button is
			// shown.
			String openDesktopPageRequest = String.valueOf(request.getSession().getAttribute("openDesktopPageRequest"));
			if (!"1".equals(openDesktopPageRequest)) {
				frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la pantalla de inicio").navigateTo("onclick", getURL("mobile/attachment/index.html"), false);										
			} 
			Button button = frame.addButton(getSystemImage("actions/finish.png"), "Finalilzar", "Asocia el documento al prospecto.");
			button.addParameter("IdProspecto", idProspecto);
			button.addParameter("IdSeguimiento", idSeguimiento);
			button.addParameter("IdDocumento", idDocumento);
			button.submit("onclick", getURL("mobile/attachment/finish.html"));
			frame.add(layout);										
			document.add(frame);
		}					
	}
}
