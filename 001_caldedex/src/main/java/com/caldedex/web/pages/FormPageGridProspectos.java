/*
 * Builds a grid of prospects for two report cases, inactive prospects and prospects with no
 * demonstration, within a first-contact date range. The two-argument initForm picks the query
 * builder from tipoConsulta, passes the SQL to addHistorialProspectos and adds the form to the
 * frame. Both builders select from Prospectos and can join Ejecutivos to limit owners to the
 * session's group. They also take an optional owner filter and a date range whose request values
 * go through escapeSql.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageGridProspectos extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    // Aplicaciones
    protected static final String appImage		= "actions/diagram.png";
    protected static final String appTitle  	= "Lista de Prospectos";
    protected static final String appName   	= "Lista de Prospectos";
    protected static final String appURL   	= "dashboard/";
    protected static final String appListTitle	= "";
    protected static final String appFocusControl	= "Titulo";

    public FormPageGridProspectos(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }
	
	public String getSummarySentence (boolean includeFilters) {
		return "";
	}
	
	public void initSummary () {
	}
	
	/**
	 * This does nothing; the pages shown here call the two-argument overload.
	 */
	public void initForm (CommonConstants.TransactionType transactionType) {
		
	}
	
	public void initForm (CommonConstants.TransactionType transactionType, String tipoConsulta) {
		String query = "";
		addLink(getStyle("grid.css"));
		
		initForm(transactionType, appName, appTitle, false, false);

		form = addForm("GridProspectosForm");
		form.addRow();

		String idAuto = getParameter("IdAuto");
		// Any other tipoConsulta adds no grid, so only the empty form row goes into the frame.
		if("inactivos".equals(tipoConsulta)){
			// Only the end date is passed; getQuerysInactivos reads the start date from
			// yearInicio, monthInicio and dayInicio itself.
			query = getQuerysInactivos(getParameter("idEjecutivo"),getParameter("year"),getParameter("month"),getParameter("day"));
			addHistorialProspectos(query, "Historial de Inactivos").setScrollable(false);
		}else if("prospectosSinDemos".equals(tipoConsulta)){
			query = getQuerysProspectosSinDemos(getParameter("idEjecutivo"),getParameter("yearInicio"),getParameter("monthInicio"),getParameter("dayInicio"),getParameter("year"),getParameter("month"),getParameter("day"));
			addHistorialProspectos(query, "Historial de Prospectos Sin Demos").setScrollable(false);
		}
		
		frame.add(form);

	    super.add(frame);
		
	}
	
	// Escapa un valor para usarlo dentro de una literal SQL entre comillas simples
	private static String escapeSql(String value) {
		// Backslashes are doubled first and then each single quote becomes two, so it's becomes
		// it''s and a\b becomes a\\b. A null argument returns null, which string concatenation
		// writes as the text null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	public String getQuerysInactivos(String idEjecutivo, String year,String month,String day){
		String query = "";
		query = "Select \n"+
				"IdProspecto,IdAuto,IdFuente,IdTipoDeCierre,Observaciones,Inactivo, "
				+ "Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n"+
				"	From\n"+
				"		" + getDealerDatabase() + ".Prospectos a\n"  ;
		
		// The Ejecutivos table is added only when the session IdGrupo is non-null, non-empty and
		// not "0000000000". The same test guards the join conditions below, so the table and its
		// conditions appear together.
		if(null != getSessionValue("IdGrupo") && getSessionValue("IdGrupo").length() != 0   && !"0000000000".equals(getSessionValue("IdGrupo"))){
			query += ",  " + getDealerDatabase() + ".Ejecutivos b ";
		}
		// Each optional condition ends with And and a final condition is always appended. Example:
		// idEjecutivo "7" with no group gives Where a.IdPropietario = '7' And Inactivo =1 And
		// a.PrimerContacto Between ....
		query += "	Where \n";
		if(idEjecutivo != null && idEjecutivo.length() != 0 && !"null".equals(idEjecutivo)){
			query += "  a.IdPropietario = '"+escapeSql(idEjecutivo)+"' And ";
		}
		
		if(null != getSessionValue("IdGrupo") && getSessionValue("IdGrupo").length() != 0   && !"0000000000".equals(getSessionValue("IdGrupo"))){
			query += "  a.IdPropietario = b.IdEjecutivo And ";
			query += "  b.IdGrupo = '"+getSessionValue("IdGrupo")+"' And ";
		}
		
		// The 00:00:00 start and 23:59:59 end make the range include both whole days.
		query += " Inactivo =1 And ";
		//Fechas
		query += " a.PrimerContacto Between "
					+ "'" + escapeSql(getParameter("yearInicio")) + "-" + escapeSql(getParameter("monthInicio")) + "-" + escapeSql(getParameter("dayInicio")) + " 00:00:00'"
					+ " And "
					+ "'" + escapeSql(year) + "-" + escapeSql(month) + "-" + escapeSql(day) + " 23:59:59'";
		
		return query;
	}
	
	/**
	 * The shape matches getQuerysInactivos, but the start date comes from the arguments and there
	 * is no Inactivo condition.
	 */
	public String getQuerysProspectosSinDemos(String idEjecutivo, String yearInicio, String monthInicio,String dayInicio ,String year,String month,String day){
		String query = "";
		query = "Select \n"+
				"IdProspecto,IdAuto,IdFuente,IdTipoDeCierre,Observaciones,Inactivo, "
				+"Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n"+
				"	From\n"+
				"		" + getDealerDatabase() + ".Prospectos a\n"  ;
		
		if(null != getSessionValue("IdGrupo") && getSessionValue("IdGrupo").length() != 0   && !"0000000000".equals(getSessionValue("IdGrupo"))){
			query += ",  " + getDealerDatabase() + ".Ejecutivos b ";
		}
		query += "	Where \n";
		if(idEjecutivo != null && idEjecutivo.length() != 0 && !"null".equals(idEjecutivo)){
			query += "  a.IdPropietario = '"+escapeSql(idEjecutivo)+"' And ";
		}
		
		if(null != getSessionValue("IdGrupo") && getSessionValue("IdGrupo").length() != 0   && !"0000000000".equals(getSessionValue("IdGrupo"))){
			query += "  a.IdPropietario = b.IdEjecutivo And ";
			query += "  b.IdGrupo = '"+getSessionValue("IdGrupo")+"' And ";
		}
		//Fechas
		query += " a.PrimerContacto Between "
				+ "'" + escapeSql(yearInicio) + "-" + escapeSql(monthInicio) + "-" + escapeSql(dayInicio) + " 00:00:00'"
				+ " And "
				+ "'" + escapeSql(year) + "-" + escapeSql(month) + "-" + escapeSql(day) + " 23:59:59'";
		// Leaves out any prospect with at least one row in demostraciones, whatever that row's
		// date.
		query += "And IdProspecto not in(Select IdProspecto from " + getDealerDatabase() + ".demostraciones)";
		
		return query;
	}
	
}
