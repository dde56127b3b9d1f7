/*
 * Lists the active distributors of the requested brand, ordered by name, from the BDC database
 * over its read-only pool, and hands the query to the shared proccessDependencyRequest.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DistribuidoresPage extends CALDEDEXCommonPage
{
	public DistribuidoresPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		// Without a valid IdMarca the id stays empty, so the query matches IdMarca = ''.
		String idMarca = "";
		
		if(isValidParameter("IdMarca"))
		{			
			idMarca = getParameter("IdMarca");
		}
		
		String s = "Select ";
		s+="  a.IdDistribuidor, a.Nombre ";
		s+="From ";
		s+="  "+getBDCDatabaseName()+".Distribuidores a ";
		s+="Where ";
		s+="  a.IdMarca = '"+sqlLiteral(idMarca)+"' And ";
		s+="  a.Activo <> 0 ";
		s+="Order By ";
		s+="  a.Nombre;";
		
		proccessDependencyRequest(getBDCReadOnlyPoolName(), s);
	}

	/**
	 * Doubles backslashes and single quotes, e.g. O'Neil becomes O''Neil; null passes through.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
