/*
 * Lists one distributor's active executives from the BDC database over the read-only pool, through
 * the shared proccessDependencyRequest.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EjecutivosPage extends CALDEDEXCommonPage
{
	public EjecutivosPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		// A missing or invalid IdDistribuidor leaves this empty, so the query matches
		// IdDistribuidor = ''.
		String idDistribuidor = "";
		
		if(isValidParameter("IdDistribuidor"))
		{			
			idDistribuidor = getParameter("IdDistribuidor");
		}
		
		String s = "Select ";
		s+="  a.IdEjecutivo, ";
		// The second name gets its own trailing space only when it is non-empty, so Ana, '', Ruiz,
		// Paz yields "Ana Ruiz Paz" with no double space.
		s+="  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As Ejecutivo ";
		s+="From ";
		s+="  "+getBDCDatabaseName()+".Ejecutivos a ";
		s+="Where ";
		s+="  a.Activo <> 0 And ";
		s+="  a.IdDistribuidor = '"+sqlLiteral(idDistribuidor)+"' ";
		s+="Order By ";
		s+="  a.Nombre, a.SegundoNombre, a.Paterno, a.Materno;";
		
		proccessDependencyRequest(getBDCReadOnlyPoolName(), s);
	}

	/**
	 * Doubles backslashes and single quotes; null is returned as null.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
