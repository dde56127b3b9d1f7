/*
 * Answers a brand change by querying the distinct distributors of the chosen brand that belong to
 * the session's IdBaseDeDatos, and hands that SQL to proccessDependencyRequest on the read-only
 * BDC pool.
 */
package com.caldedex.web.pages.call.center.catalogs.plantillas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DistribuidoresDependencie extends FormPage {

	public DistribuidoresDependencie(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		                
        String s = ""
        , IDM = "";
        
        // Without a CatalogoMarcasDiv parameter, IDM stays empty and the filter becomes c.IdMarca
        // = ''.
        if(super.isValidParameter("CatalogoMarcasDiv")) {
			IDM = super.getParameter("CatalogoMarcasDiv");
		}
        
        s += "Select";
        s += " distinct b.IdDistribuidor, b.Nombre ";
        s += "From ";
        s += "  sicopbdc.distribuidoresbdc a, sicopbdc.distribuidores b, sicopbdc.Marcas c ";
        s += "Where ";
        s += "  a.IdDistribuidor = b.IdDistribuidor And ";
        s += "    b.IdMarca = c.IdMarca ";
        s += "  AND c.IdMarca = '" + escapeSqlLiteral(IDM) + "' And a.IdBaseDeDatos = '" + super.getSessionValue("IdBaseDeDatos") + "' ";
        
		super.proccessDependencyRequest(super.getBDCReadOnlyPoolName(), s);
	}

	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
