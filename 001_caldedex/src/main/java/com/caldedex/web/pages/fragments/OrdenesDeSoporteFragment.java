/*
 * Builds the contact-data frame of a support order from two records read from the distributor
 * database: the executive named by IdReportado and the distributor named by IdDistribuidor.
 */
package com.caldedex.web.pages.fragments;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OrdenesDeSoporteFragment extends CALDEDEXCommonComponents {
	
	
	public OrdenesDeSoporteFragment (HttpServletRequest request, HttpServletResponse response){
		super(request,response);
	
		Ejecutivos ejecutivo= new Ejecutivos (getDatasource(getServerPoolName()),getDatabaseDistribuidor());
		Distribuidores distribuidor= new Distribuidores (getDatasource(getServerPoolName()),getDatabaseDistribuidor());
		
		// Both lookups use the same pool and database, and each id is escaped before it is placed
		// in its quoted condition.
		ejecutivo.search("IdEjecutivo ='"+escapeLiteral(getParameter("IdReportado"))+"'");
		distribuidor.search("IdDistribuidor ='"+escapeLiteral(getParameter("IdDistribuidor"))+"'");
		
		setElement(addFrameOrdenesDatosContacto(ejecutivo,distribuidor));
	}

	private static String escapeLiteral(String value){
		return value == null ? null : value.replace("'", "''");
	}

}
