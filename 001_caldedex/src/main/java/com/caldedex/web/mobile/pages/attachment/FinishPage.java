/*
 * Completes a digitization once the resized image exists. If <IdSeguimiento>.png is in the
 * prospect folder, the follow-up row is marked done, with Cumplida set to Now() and Exitosa set to
 * 1. A mobile client is then sent to the ReturnUrl stored by IndexPage; otherwise the desktop
 * parent page is reloaded and this page closed. When the image is missing, an error message asks
 * the user to select one.
 */
package com.caldedex.web.mobile.pages.attachment;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FinishPage extends CALDEDEXCommonCodeUnified {

	// Escapes a value for use inside a single-quoted SQL literal.
	private static String sqlValue(String value) {
		// Same escaping as AddPage: null becomes "null", and backslashes and quotes are doubled.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	// Constructor.		              
	public FinishPage(HttpServletRequest request, HttpServletResponse response) {		
		super(request, response);
		if (isValidSession()) {
			try {
				String idProspecto = getSessionManager().getVariable("DocumentosADigitalizar.IdProspecto");
				String path = getRutaArchivos() + "WebFiles\\private\\"+ getSessionValue("Marca") +"\\"+ getSessionValue("IdDistribuidor") +"\\"+ idProspecto + "\\"; 
				File file = new File(path+ getSessionVariable("DocumentosADigitalizar.IdSeguimiento") +".png");
				// The file's presence is the only proof the attach step finished, so without it no
				// update runs.
				if (file.exists()) {
	    			ConnectionManager connection = getConnectionManager(getServerPoolName());
	    			try {							
	    				String query = "Update "+ getDealerDatabase() +".Seguimientos Set Cumplida = Now(), Exitosa = 1 Where IdSeguimiento = '"+ sqlValue(getSessionVariable("DocumentosADigitalizar.IdSeguimiento"))+"'";
	    				// Navigation happens only when execute reports success; on failure the
	    				// page gives no redirect and no message.
	    				if (connection.execute(query)) {
	    					if ("1".equals(getIsMobile())) {
	    						// If IndexPage never stored ReturnUrl, the text "null" is passed
	    						// to getURL.
	    						String returnUrl = String.valueOf(request.getSession().getAttribute("ReturnUrl"));		    					
	    						getResponseScript().navigateTo(getURL(returnUrl));
	    					} else {
	    						// This session flag is set before the parent reload.
	    						request.getSession().setAttribute("ReloadRequestDesktop", "1");
	    						getResponseScript().reloadRequestDesktopParentPage();
	    						getResponseScript().closeRequestDesktopPage();
	    					}
	    				}
	    			} catch (Exception e) {
	    				registerError("FinishPage.ConnectionManager", e);    			
	    			}
	    			connection.close();
				} else {				
	    			getResponseScript().cleanMessage();
	    			getResponseScript().setMessageTitle("Digitalizacion");
	    			getResponseScript().addError("Debe seleccionar una imagen.");
	    			getResponseScript().showMessage();
				}
			} catch (Exception e) {
				registerError("FinishPage", e);
			}
		}					
	}
}
