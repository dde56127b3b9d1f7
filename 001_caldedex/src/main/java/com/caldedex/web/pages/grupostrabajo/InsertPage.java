/*
 * Creates a work group from the submitted form, for a valid session only. It fills the record from
 * the request, then marks it active, stamps the creation date and creator, and copies the chosen
 * distributor before inserting.
 */
package com.caldedex.web.pages.grupostrabajo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.GruposDeTrabajo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
	
	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		GruposDeTrabajo grupo = new GruposDeTrabajo ( getDatasource( getServerPoolName() ), getDealerDatabase() );    	 
    	if( isValidSession() ){
    		// Request values load first, so the setValue calls after this replace any request
    		// fields with the same names.
    		initTableWithRequest ( CommonConstants.TransactionType.Insert, new Table[] { grupo } );
    		grupo.setValue("Activo", 1);
   	  		grupo.setValue("Registro", getCurrentSQLDate() );
   	  		grupo.setValue("IdCreado",getSessionValue("IdUsuario"));
   	  		grupo.setValue("IdDistribuidor",getParameter("IdDistribuidor"));

    		grupo.getInsertSentences();
    		
    		// Success shows a message and redirects to the list; failure shows an error without
    		// redirecting.
    		if( grupo.insert(false) ){
    			getResponseScript().cleanMessage();
    			getResponseScript().setMessageTitle(appName);
    			getResponseScript().addMessage("Se ha insertado correctamente.");
    			getResponseScript().showMessage();
    			getResponseScript().redirect(appURL+"index.html");
    		}else{
    			getResponseScript().cleanMessage();
    			getResponseScript().setMessageTitle(appName);
    			getResponseScript().addError("Error al insertar.");
    			getResponseScript().showMessage();
    		}
    	}
	}

}
