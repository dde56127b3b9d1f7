/*
 * Runs the filter query from the list page and checks whether it returns any rows. If it does, the
 * client goes to the list, which runs the same query again to show them. Otherwise it shows a "no
 * data" error and redirects to the list with the filter parameters in the URL.
 */
package com.caldedex.web.pages.catalogs.gruposcorporativos;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaBusquedaPage extends FormPage {
	public ValidaBusquedaPage (HttpServletRequest request, HttpServletResponse response) {
		super (request, response);
		
		if (this.getBusquedaDatos()) {
			this.getResponseScript().navigateTo ("gruposcorporativos/index.html");
		} else {
			this.getResponseScript ().cleanMessage ();
			this.getResponseScript ().setMessageTitle ("Busqueda Grupos Corporativos");
			this.getResponseScript ().addError ("No se encontraron datos para esta busqueda.");
			this.getResponseScript ().showMessage ();
			// Parameter values are put into the query string as they are, without encoding.
			this.getResponseScript().redirect ("gruposcorporativos/index.html?NombreFilter="+this.getParameter ("NombreFilter")+"&Mostrar="+this.getParameter ("Mostrar"));
		}
	}
	
	/**
	 * Returns true when the summary query yields at least one row and false when it is empty or
	 * fails; errors are logged through registerError, not thrown.
	 */
	private boolean getBusquedaDatos () {
		boolean encontrado;
		
		encontrado = false;
		
		try {
			ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
			
			try {
				if (connection.executeQuery(this.getSummarySentence(false))) {
					// The loop reads every row although one row is enough to set the flag.
					while (connection.next()) {						
						encontrado = true;
					}
				}
			} catch (Exception ex) {
				this.registerError ("validaBusqueda.ConnectionManager", ex);				
			}

			connection.close ();
		} catch (Exception ex) {
			this.registerError ("validaBusqueda", ex);
		}
		
		return encontrado;
	}
}
