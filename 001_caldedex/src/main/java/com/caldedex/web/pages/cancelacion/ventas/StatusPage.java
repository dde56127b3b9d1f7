/*
 * Answers a dependent-select request by filling the IdAuto and IdAutoRechazo selects with the
 * active autos of one brand from the corporate preowned catalog, ordered by name and headed by
 * (SELECCIONAR). The same query is handed first to proccessDependencyRequest and then to each
 * select in turn. Each select is made active before its options are cleared and refilled, and the
 * option calls that follow are aimed at it.
 */
package com.caldedex.web.pages.cancelacion.ventas;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StatusPage extends CALDEDEXCommonPage {

	/**
	 * Constructor del Objeto
	 * @param request
	 * @param response
	 */
	public StatusPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		String idMarca = "";
        		
        if(isValidParameter("IdMarca"))
            idMarca = getParameter("IdMarca");
        else if(isValidParameter("Marca"))
            idMarca = getParameter("Marca");
		
        // IdMarcaRechazo overrides IdMarca and Marca when present; with none of them the query
        // looks for an empty brand id.
        if(isValidParameter("IdMarcaRechazo"))
        	idMarca = getParameter("IdMarcaRechazo");
        
        String s = "Select ";
        s += "  a.IdAuto, a.Nombre ";
        s += "From ";
        s += "  " + getCorporateCatalogsSeminuevos() + ".autos a ";
        s += "Where ";
        s += "  a.IdMarca = '" + FormPage.escapeSqlValue(idMarca) + "' ";
        s += " AND a.Activo <> 0 ";
        s += "Order By ";
        s += "  a.Nombre;";
        
        proccessDependencyRequest(getServerPoolName(), s);
        
        getResponseScript().setActiveControl("IdAuto");
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(), s, "(SELECCIONAR)");
        
        getResponseScript().setActiveControl("IdAutoRechazo");
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(), s, "(SELECCIONAR)");
        
	}
}
