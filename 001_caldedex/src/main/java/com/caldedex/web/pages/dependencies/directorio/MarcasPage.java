/*
 * Refreshes a brand combo and, unless adbdc is valid, resets the car, model and product combos
 * under it. With grupoStellantis or grupoStellantisBI, the brands come from a query that joins
 * brands with the session dealer's brands and the session user's executive brands, filtered by
 * segmentation. Otherwise the combo keeps only an empty (Todas) option. The target is IdMarcaAuto,
 * or IdMarcaAutoBI when bi is valid, if adbdc is valid, and Marca otherwise.
 */
package com.caldedex.web.pages.dependencies.directorio;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MarcasPage extends CALDEDEXCommonPage {

	public MarcasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		String query = "";

		if(isValidParameter("grupoStellantis") || isValidParameter("grupoStellantisBI")) {
			
			query = query + "SELECT ";
			query = query + "    a.IdMarca, a.Nombre ";
			query = query + "FROM ";
			query = query + getCorporateCatalogsSeminuevos() + ".marcas a INNER JOIN ";
			query = query + getCorporateDatabase() + ".distribuidoresmarcas b ON (a.IdMarca = b.IdMarca) INNER JOIN ";
			query = query + getDealerDatabase() + ".EjecutivosMarcas c ON (a.IdMarca = c.IdMarca) ";
			query = query + "WHERE ";
			// The segmentation value is read from grupoStellantisBI when bi is valid, else from
			// grupoStellantis. The dealer and user ids come from the session.
			query = query + "    a.IdMarcaSegmentacion = '" + escapeSqlLiteral(getParameter("grupoStellantis" + (isValidParameter("bi") ? "BI" : ""))) + "' ";
			query = query + "    AND b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' ";
			query = query + "    AND c.IdEjecutivo = '" + getSessionValue("IdUsuario") + "' ";
			query = query + "ORDER BY  ";
			query = query + "\tNombre; ";

		    getResponseScript().setActiveControl( isValidParameter("adbdc") ? "IdMarcaAuto" + (isValidParameter("bi") ? "BI" : "") : "Marca");
			getResponseScript().cleanOptions();
			getResponseScript().addOptions( getServerPoolName(), query, "(Todas)" );
			
		}else {

	    getResponseScript().setActiveControl( isValidParameter("adbdc") ? "IdMarcaAuto" + (isValidParameter("bi") ? "BI" : "") : "Marca");
		getResponseScript().cleanOptions();
		// Only an empty-value (Todas) option is written, so no brand list is queried in this
		// branch.
		getResponseScript().addOption( "", "(Todas)" );
		
		}
		
		//Limpia los combos dependientes
		
		       if (!isValidParameter("adbdc")) {
		    	     getResponseScript().setActiveControl( "IdAuto" );
					 getResponseScript().cleanOptions();
					 getResponseScript().addOption( "", "(Todos)" );
					 
					 getResponseScript().setActiveControl( "Modelo" );
					 getResponseScript().cleanOptions();
					 getResponseScript().addOption( "", "(Todos)" ); 
					 
					 getResponseScript().setActiveControl( "IdProducto" );
					 getResponseScript().cleanOptions();
					 getResponseScript().addOption( "", "(Todas)" ); 
			       }

	}

	/**
	 * Null passes through unchanged. Otherwise backslashes and single quotes are doubled, e.g. x'y
	 * becomes x''y.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

}
