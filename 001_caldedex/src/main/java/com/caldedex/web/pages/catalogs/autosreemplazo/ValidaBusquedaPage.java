/*
 * Runs the listing query for the current request and navigates to the index if at least one row
 * comes back. Otherwise it shows a "no data" error. Any exception is logged through registerError
 * and treated the same as finding no rows.
 */
package com.caldedex.web.pages.catalogs.autosreemplazo;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaBusquedaPage extends FormPage
{
	/**
	 * Creates new ValidaBusqueda Object.
	 * 
	 */
	public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		if(getBusquedaDatos())
		{
			getResponseScript().navigateTo(appURL + "index.html");
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Busqueda Autos de Reemplazo");
			getResponseScript().addError("No se encontraron datos para esta busqueda.");
			getResponseScript().showMessage();
		}
	}
	
	private boolean getBusquedaDatos()
	{
		ConnectionManager connection;
		boolean encontrado = false;
        
		try {
			
			connection = getConnectionManager(getServerSeminuevo());
			
			try {
				// getSummarySentence reads the request's Estatus, so the check uses the same
				// status filter the listing would apply.
				if(connection.executeQuery(getSummarySentence(false))){
					
					// All rows are consumed, although the first one alone already sets the result
					// to true.
					while( connection.next() ){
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
	
}
