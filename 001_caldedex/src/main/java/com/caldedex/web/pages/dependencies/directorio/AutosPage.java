/*
 * Answers a dependent-combo request after a brand is chosen. It builds one query for the active
 * cars of that brand, hands it to proccessDependencyRequest, and loads its rows into three car
 * combos on the response script. The brand id is taken from IdMarcaRechazo if valid, else IdMarca,
 * else Marca. When the system parameter Habilitar/BusquedaMarcaDistribuidorDigital is "1", it then
 * either submits to the digital distributor search page or, for Coaching, refills the sale-type
 * combo and clears a grid.
 */
package com.caldedex.web.pages.dependencies.directorio;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutosPage extends CALDEDEXCommonPage {

	public AutosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		String currentDependencyQuery = "";

		// Stays empty when no brand parameter is valid, and the query then filters on IdMarca =
		// ''.
		String idMarca = "";

		if (isValidParameter("IdMarca"))
			idMarca = getParameter("IdMarca");
		else if (isValidParameter("Marca"))
			idMarca = getParameter("Marca");

		// Checked after the other two, so a valid IdMarcaRechazo overrides IdMarca or Marca.
		if (isValidParameter( "IdMarcaRechazo" ))
			idMarca = getParameter( "IdMarcaRechazo" );

		currentDependencyQuery = "Select ";
		currentDependencyQuery += "  a.IdAuto, a.Nombre ";
		currentDependencyQuery += "From ";
		currentDependencyQuery += "  " + getCorporateCatalogsSeminuevos() + ".autos a ";
		currentDependencyQuery += "Where ";
		// Quotes are doubled, so a brand id of A'B is written as 'A''B'.
		currentDependencyQuery += "  a.IdMarca = '" + escapeSqlLiteral(idMarca) + "' ";
		currentDependencyQuery += " AND a.Activo <> 0 ";
		currentDependencyQuery += "Order By ";
		currentDependencyQuery += "  a.Nombre;";

		proccessDependencyRequest(getServerPoolName(), currentDependencyQuery);

		// The same query fills all three controls. Each one is cleared first so that options from
		// the previous brand do not remain, and each is headed by (SELECCIONAR).
		getResponseScript().setActiveControl("IdAuto");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), currentDependencyQuery, "(SELECCIONAR)");

		getResponseScript().setActiveControl( "IdAutoRechazo" );
		getResponseScript().cleanOptions();
		getResponseScript().addOptions( this.getServerPoolName(), currentDependencyQuery, "(SELECCIONAR)" );

		getResponseScript().setActiveControl("IdAutoVentasEspeciales");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), currentDependencyQuery, "(SELECCIONAR)");

		/** Redirecciona segun la pagina en donde se utilice */
		if ("1".equals( getParametroDeSistema("Habilitar", "BusquedaMarcaDistribuidorDigital") ) ){
			// The branches are tested in this order and only one runs, so modulo wins over
			// CitasBDC, Coaching and origen. With none of them valid, nothing more is sent.
			if (isValidParameter("modulo")) {
				
				getResponseScript().submit( getURL("ventas/prospectos/busqueda/marca/distribuidor/digital.html?modulo=" + getParameter("modulo") + "&cambioMarca=1"), false );
			} else if (isValidParameter("CitasBDC")) {
				getResponseScript().submit( getURL("ventas/prospectos/busqueda/marca/distribuidor/digital.html"), false );
				
				
			}else if (isValidParameter("Coaching")) {
				// Reuses the variable for a sale-type query. The brand comes from the Marca
				// parameter, not the resolved idMarca, and id 0000000000 is excluded.
				currentDependencyQuery = "Select ";
				currentDependencyQuery += "a.IdTipoDeVenta, a.Nombre ";
				currentDependencyQuery += "From " + getBrandDatabase() + ".TiposDeVenta a ";
				currentDependencyQuery += "Where ";
				currentDependencyQuery += "a.IdMarca = '"+escapeSqlLiteral(getParameter("Marca"))+"' And "; 
				currentDependencyQuery += "Not a.IdTipoDeVenta In ('0000000000') And ";
				currentDependencyQuery += "a.Activo <> 0 ";
				currentDependencyQuery += "Order By ";
				currentDependencyQuery += "a.Nombre;";                                             
				
				getResponseScript().setActiveControl("IdTipoDeNegocio");
				getResponseScript().cleanOptions();
				getResponseScript().addOptions(getServerPoolName(), currentDependencyQuery,	isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)" );
				// Blanks the selected sale type and then clears the CouchingVentasGrid object.
				getResponseScript().setControlValue("IdTipoDeNegocio","");
				getResponseScript().setGridObject( "CouchingVentasGrid" );
				getResponseScript().cleanObject();
				 
				
			}else if (isValidParameter("origen")) {
				getResponseScript().submit( getURL("ventas/prospectos/busqueda/marca/distribuidor/digital.html?origen=directorio&ComboMarca=1"), false );
			
									
			}
		}

	}

	/**
	 * Returns null for null. Otherwise each backslash and each single quote is doubled, so a\b'c
	 * becomes a\\b''c.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
