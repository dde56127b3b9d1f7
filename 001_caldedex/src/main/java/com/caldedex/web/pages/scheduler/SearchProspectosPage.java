/*
 * Answers a prospect search by rebuilding the GridProspectos grid in the response script. The
 * constructor opens a ConnectionManager on the server pool, runs the search and closes the
 * connection, so the connection lives only for this request. getSearchProspectos clears the grid
 * and queries only when at least one of ProspectoSearch, IdProspecto, Placas or Vin is valid.
 * getQuery assembles the SQL from those parameters and from session values, and escapeSql doubles
 * quotes in request values placed inside literals.
 */
package com.caldedex.web.pages.scheduler;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchProspectosPage extends CALDEDEXCommonComponents {
	
	public SearchProspectosPage(final HttpServletRequest request, final HttpServletResponse output) { 
		super(request, output);
		final ConnectionManager connection = new ConnectionManager(getServerPoolName());
		getSearchProspectos(connection);
		connection.close();
	} 
	
	private void getSearchProspectos(final ConnectionManager connection) {
		getResponseScript().setGridObject("GridProspectos", "grid", true); 
		getResponseScript().cleanObject();
		
		if(isValidParameter("ProspectoSearch") || isValidParameter("IdProspecto") || isValidParameter("Placas") || isValidParameter("Vin")) {
			// Each result row becomes a grid row of three cells: a running number starting at 1,
			// IdProspecto and the concatenated name. If the query fails nothing is added, and the
			// grid stays empty after cleanObject.
			if(connection.executeQuery(getQuery())) {
				int count = 1;				
				while(connection.next()) {
					getResponseScript().addGridRow();
					getResponseScript().setGridValue(""+(count++));
					getResponseScript().setGridValue(connection.getString("IdProspecto"));
					getResponseScript().setGridValue(connection.getString("Prospecto"));
				}
			}				
		}
		else {
			getResponseScript();
		}
	}
	
	private String getQuery() {
		String s = "Select distinct a.IdProspecto, (Concat(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno)) As Prospecto From "+getDealerDatabase()+".Prospectos a ";
		
		final String idGrupo = getSessionValue("IdGrupo");
		if(null != idGrupo && idGrupo.equalsIgnoreCase("0000000000") == false) {
			s += ", "+getDealerDatabase()+".Ejecutivos ej ";
		}
		
		// CitasDeServicioMiddleware is joined only when plates or VIN are searched, under the same
		// test as the join condition added below; the two must change together.
		if(isValidParameter("Placas") || isValidParameter("Vin")) {
			s += ", "+getDealerDatabase()+".CitasDeServicioMiddleware c "; 
		}
				
		s += "Where";
		
		if(isValidParameter("Placas") || isValidParameter("Vin")) {
			s += " a.IdProspecto = c.IdProspecto And ";
			
			if(isValidParameter("Placas")) {
				s += " c.Placas like '%"+escapeSql(getParameter("Placas"))+"%' And ";
			}
			if(isValidParameter("Vin")) {
				s += " c.Vin like '%"+escapeSql(getParameter("Vin"))+"%' And ";
			}
		}
		
		if(isValidParameter("ProspectoSearch")) {
			s += " (("+getStringReplace("Concat(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno)")+"  Like '%"+escapeSql(getValueReplace(getParameter("ProspectoSearch")))+"%') Or ("+
						getStringReplace("Empresa")+"  like '%"+escapeSql(getValueReplace(getParameter("ProspectoSearch")))+"%') Or ("+getStringReplace("RFC")+"  like '%"+escapeSql(getValueReplace(getParameter("ProspectoSearch")))+"%') Or ("+
							getStringReplace("RFCFacturacion")+"  like '%"+escapeSql(getValueReplace(getParameter("ProspectoSearch")))+"%'))  And ";
		}
		
		if(isValidParameter("IdProspecto")) {
			s += " (IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"')  And ";
		}
				
		// For profile 3, rows are limited to those where the session user is IdPropietario or
		// IdCompartido.
		if(3 == getSessionInteger("IdPerfil")){
			s += " (IdPropietario='"+getSessionValue("IdUsuario")+"' Or IdCompartido='"+getSessionValue("IdUsuario")+"')  And ";
		}	
		
		if(null != idGrupo && idGrupo. equalsIgnoreCase("0000000000") == false) {
			s += " IdPropietario = ej.IdEjecutivo  And ";
			s += " ej.IdGrupo = '"+idGrupo+"'  And ";
		}
		
		if("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC")) && !"".equals(getSessionVariable("Subcampanas"))) {
			s += "  IdSubcampana in ("+getSessionVariable("Subcampanas")+")  And ";
		}
		// Every condition ends with a trailing And, so cutting the last five characters drops it.
		// With no condition, the five characters removed are Where itself, which leaves a query
		// with no filter.
		s = s.substring(0, s.length()-5);
		s += " Order by Prospecto limit 50 ";
		
		return s;
	}
	
	//Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
	private static String escapeSql(final String value) {
		// Null stays null, O'Hara becomes O''Hara, and each backslash is doubled.
		return null == value ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
