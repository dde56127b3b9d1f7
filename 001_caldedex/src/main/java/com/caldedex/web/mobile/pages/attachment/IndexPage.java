/*
 * Entry page of the mobile attachment flow. It shows the grid of files pending digitization and
 * stores a ReturnUrl session attribute, which FinishPage uses to navigate after a successful
 * finish. The returnUrl request parameter picks the target: "B" gives prospect search, "A" gives
 * the scheduler, and anything else, including a missing parameter, gives the workspace. The back
 * button to that target appears only for mobile sessions not opened from a desktop request.
 */
package com.caldedex.web.mobile.pages.attachment;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.PreviewUploadFile;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.mobile.common.CALDEDEXMobileCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends CALDEDEXMobileCommonPage {

	/**
	 * Builds the same per-row view as AddPage: the title comes from the first row, with one
	 * comment and one preview per pending document, using default preview sizing and a placeholder
	 * title when no rows match. If an exception is thrown before a view is created, the method
	 * returns null.
	 */
	protected final SummaryView getProspectoDocumentosADigitalizarSummary(String idProspecto) {
    	SummaryView summary = null;
		try {
    		ConnectionManager connection = getConnectionManager(getServerPoolName());
    		try {
    			String query = "Select NombreProspecto, Documento, Descripcion From "+ getDealerDatabase() +".DocumentosPendientesDeDigitalizar Where IdProspecto = '"+ idProspecto +"'";
 				// The first next() already moves to the first row, which is why a do-while follows
 				// rather than a while loop.
 				if (connection.executeQuery(query)  && connection.next()) {
 					summary = new SummaryView("ProspectoDocumentosADigitalizarSummary", connection.getString("NombreProspecto"));
 					
					do {
						summary.addComment(connection.getString("Documento"), connection.getString("Descripcion"));
						summary.addItem(new PreviewUploadFile("ProspectosFile", "Imagen previa", idProspecto, getSystemImage("actions/add.png"), getURL("mobile/attachment/attach/file.html"), getSystemImage("actions/delete.png"), getURL("mobile/attachment/remove/file.html"))); 
					} while (connection.next());
 				} else
 					summary = new SummaryView("ProspectoDocumentosADigitalizarSummary", "No existen registros asociados");
    		} catch (Exception e) {
    			registerError("getProspectosSummary.ConnectionManager", e);    			
    		}	 		
	 		// Closing after the inner try releases the connection even when the query fails.
	 		connection.close();
    	} catch (Exception e) {
    		registerError("getProspectosSummary", e);    			
		}
		return summary;
	} 	
			              
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {		
		super(request, response, "actions/digitalizar.png", "Archivos por digitalizar");
		
		if (isValidSession()) {
			addLink(getStyle("grid.css"));
			setIsMobile(true);
			initApplicationFrame("Archivos por digitalizar", false, false);
			
			Layout layout = new Layout("100%", "100%");
			layout.addRow("100%");
			layout.addCol();
			layout.add(getGridArchivosPorDigitalizar());										
			frame.add(layout);
			String returnUrl;

			// For example, returnUrl=A stores mobile/scheduler/index.html, and returnUrl=C stores
			// mobile/workspace.html.
			if ("B".equals(getParameter("returnUrl"))) {
				returnUrl = "mobile/prospecto/search.html";
			} else if ("A".equals(getParameter("returnUrl"))) {
				returnUrl = "mobile/scheduler/index.html";				
			} else {
				returnUrl = "mobile/workspace.html";
			}
			request.getSession().setAttribute("ReturnUrl", returnUrl);
			String openDesktopPageRequest = String.valueOf(request.getSession().getAttribute("openDesktopPageRequest"));
			// Both conditions must hold; a missing openDesktopPageRequest attribute becomes "null"
			// and counts as not opened from desktop.
			if (!"1".equals(openDesktopPageRequest) && "1".equals(getIsMobile())) {
				frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa al menu principal").navigateTo("onclick", getURL(returnUrl), false);
			}
			document.add(frame);
		}					
	}
}
