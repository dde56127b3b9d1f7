/*
 * Checks whether the list filters match any work group before showing the list. It runs its own
 * copy of the list query and navigates to index.html if any row comes back. With no match, it
 * shows an error and redirects to index.html, carrying the entered NombreFilter and Mostrar values
 * URL-encoded so the filters stay filled in.
 */
package com.caldedex.web.pages.grupostrabajo;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaBusquedaPage extends FormPage {
	
	public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if( getBusquedaDatos() ){
			getResponseScript().navigateTo(appURL+"index.html");
		}else{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Busqueda "+ appName);
			getResponseScript().addError("No se encontraron datos para esta busqueda.");
			getResponseScript().showMessage();
			getResponseScript().redirect(appURL+"index.html?NombreFilter="+ encodeParam(getParameter("NombreFilter")) +"&Mostrar="+ encodeParam(getParameter("Mostrar")) +"");
		}
	}

	/**
	 * String.valueOf turns a null parameter into the text "null" before encoding. UTF-8 is a
	 * charset every Java platform must support, so the empty fallback is not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Returns true when the query yields at least one row. Errors getting the connection or
	 * running the query are registered and count as no match.
	 */
	private boolean getBusquedaDatos() {
		boolean encontrado = false;
		
	  	try {
		    ConnectionManager connection  = getConnectionManager( getServerPoolName() );
		    try {
		    	if ( connection.executeQuery( getConsulta() ) ){
		    		while(connection.next()) {
		    			encontrado = true;
		    		}
		    	}
		    } catch (Exception e) {
		  		registerError("validaBusqueda.ConnectionManager", e);
		    }
		    connection.close();
	    } catch (Exception e) {
	    	registerError("validaBusqueda", e);
	    }
		
		return encontrado;
	}
	
	/**
	 * Uses the same filters as getSummarySentence but drops IdDistribuidor and excludes one fixed
	 * IdGrupo. A search whose only hit is that group therefore reports no data.
	 */
	public String getConsulta() {
		String sentence="Select";
	    sentence+=" IdGrupo As Clave, Nombre, Case When Activo = 1 Then 'Activo' Else 'Inactivo' end As Activo ";
	    sentence+=" From ";
	    sentence+=" "+getDealerDatabase() +".gruposdetrabajo ";
	    sentence+=" Where ";
	    sentence+=" Length(Nombre) >= 0 ";
	    
	    /* FILTROS */
	    if(	isValidParameter("NombreFilter") && !getParameter("NombreFilter").equals("") ){ 
		    sentence+=" And Nombre Like '%"+ sqlValue(getParameter("NombreFilter")) +"%' ";
		}
		if( isValidParameter("Mostrar") && !getParameter("Mostrar").equals("-1") ){ 
		    sentence+=" And Activo= '"+ sqlValue(getParameter("Mostrar")) +"' ";
		}
		
		// No space precedes And here; this works because the base clause and both filter fragments
		// end with a space.
		sentence+="And IdGrupo <> '0000000000'";
		
	    return sentence;
	  }

}
