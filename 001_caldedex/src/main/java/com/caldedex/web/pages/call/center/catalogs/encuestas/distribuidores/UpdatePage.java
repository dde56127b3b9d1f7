/*
 * Saves the distribuidores form for one encuesta and marca when the session is valid. It walks
 * every Distribuidores row of the posted IdMarca and checks for a valid APartirDe plus
 * IdDistribuidor date parameter. For each distribuidor that has one, it writes an
 * EncuestasDistribuidores row: updated when searchById finds the pair, inserted otherwise. A
 * confirmation message is shown after the loop, whether or not any row was written.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas.distribuidores;

import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EncuestasDistribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Title: 		UpdatePage.java</p>
 * <p>Description: 	Actualización de registro(s). 
 *                  <br/>
 *                  <br/>
 * </p>
 */
@SuppressWarnings ("serial")
public class UpdatePage extends CALDEDEXCommonResponse {
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
    	super(request, response);
    	if (isValidSession()) {
        	try {
		    	Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		    	EncuestasDistribuidores encuestas = new EncuestasDistribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		    	try {
		    	    distribuidores.addRow();
		    	    distribuidores.setValue("IdMarca", getParameter("IdMarca"));
		    	    // Single quotes in IdMarca are doubled before it goes into the filter; a
		    	    // missing parameter becomes the text null through String.valueOf.
		    	    if (distribuidores.search("IdMarca='" + String.valueOf(getParameter("IdMarca")).replace("'", "''") + "'") && !distribuidores.isEmpty()) {
		    	    	do {
		    	    		if (isValidDateParameter("APartirDe" + distribuidores.getValue("IdDistribuidor"))) {
			    	    		// Clearing first leaves exactly one row in the table object, so
			    	    		// searchById, update and insert act only on the current pair.
			    	    		encuestas.clear();
			    	    		encuestas.addRow();
			    	    		encuestas.setValue("IdEncuesta", getParameter("IdEncuesta"));
			    	    		encuestas.setValue("IdDistribuidor", distribuidores.getValue("IdDistribuidor"));
			    	    		boolean encuestasMode = encuestas.searchById(); 
			    	    		// A missing or invalid Activo field is stored as 0.
			    	    		if (isValidParameter("Activo" + distribuidores.getValue("IdDistribuidor")))
				    	    		encuestas.setValue("Activo", getParameter("Activo" + distribuidores.getValue("IdDistribuidor"))); 
			    	    		else
			    	    			encuestas.setValue("Activo", "0");
			    	    		encuestas.setValue("APartirDe", getParameterDate("APartirDe" + distribuidores.getValue("IdDistribuidor")));
			    	    		if (encuestasMode) encuestas.update(); 
				    	        else {
			        	    		// Only new links record the session's IdUsuario in IdRegistro;
			        	    		// the update branch does not set it.
			        	    		encuestas.setValue("IdRegistro", getSessionValue("IdUsuario"));
			        	    		encuestas.insert();
			        	    	}
		    	    		}
		    	    	} while (distribuidores.moveNext());
		    	    }

                	getResponseScript().addMessage("Registro actualizado correctamente");
                	getResponseScript().showMessage();
		    	}
		    	catch(Exception exception) { registerError("UpdatePage.ConnectionManager", exception); }
	    	}
	    	catch(Exception exception) {registerError("UpdatePage", exception);}
    	}
    }
}
