package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProcessEditControlVisitasPage extends FormPageRecepcion {
	// -----------------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------------
	/**
	 * Constructor for the Page class.
	 * 
	 * @param request Request object (Can receive back the original invoker of this page)
	 * @param response Response object (Where we write down our output html code)
	 */
	public ProcessEditControlVisitasPage(	HttpServletRequest request, 
																				HttpServletResponse response) {
		super(request, response);
		// Edit cotrol visitas
		// the card's IdValorS is S<department>: the key follows the S
		editControlVisitas(getParameter("IdValorS").substring(1));
		getResponseScript().setControlValue(	getParameter("IdValorS") + "VValue", 
																					"<b>" + getDepartmentVisitCount(getParameter("IdValorS").substring(1)) + "</b>");
	}

	// -----------------------------------------------------------------------------
	// Update
	// -----------------------------------------------------------------------------
	protected void editControlVisitas(String IdDepartamento) {
		// Get fecha
		String fecha = 	getCurrentYear() + "-" + 
									(getCurrentMonth() < 10 ? "0" + getCurrentMonth() : getCurrentMonth()) + "-" + 
									(getCurrentDay() < 10 ? "0" + getCurrentDay() : getCurrentDay());
		// Edit visitas
		try {
			ConnectionManager command = new ConnectionManager(getServerPoolName());
			try {
				// Validate if the valor exists
				if(getDepartmentVisitCount(IdDepartamento) == 0)
					command.execute("Insert Into " + getDealerDatabase() + ".ProspectosVisitasDepartamentos" +
					"(IdDepartamento, Fecha, Visitas) Values('" +  
					escapeSql(IdDepartamento) + "', '" + 
					fecha + "', " + 
					1 +
					")");
				else command.execute("Update " + getDealerDatabase() + ".ProspectosVisitasDepartamentos Set" +
				" Visitas = Visitas + 1" +
				" Where " +
				"IdDepartamento = '" + escapeSql(IdDepartamento) + "' And " +
				"Fecha = '" + fecha + "'");
			} catch (Exception e) {
				registerError("editControlVisitas.CommandManager", e);
			}
			command.close();
		} catch (Exception e) {
			registerError("editControlVisitas", e);
		}
	}

	private static String escapeSql(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
