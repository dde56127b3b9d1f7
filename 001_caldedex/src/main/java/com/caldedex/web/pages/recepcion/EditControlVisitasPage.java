/*
 * Shows a confirmation message asking whether to increment the visit count of the department given
 * by IdValorS, and names the department when it is found. The accept button calls
 * recepcion/process/edit/control/visitas.html with the same IdValorS, and the cancel button is
 * added without a URL.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditControlVisitasPage extends FormPageRecepcion {
	public EditControlVisitasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		ConnectionManager controlVisita = new ConnectionManager(getServerPoolName());
		// IdValorS carries a one-character prefix before the department id, which substring(1)
		// drops, so the value must be at least one character long.
		String s = "Select IdDepartamento, Nombre From " + getBrandDatabase() + ".Departamentos WHERE IdDepartamento='" + escapeSql(getParameter("IdValorS").substring(1)) + "'";
		// The name stays a single space when no department matches or the query fails.
		String nombre = " ";
		if(controlVisita.executeQuery(s)) {
			if(controlVisita.next()) {
				nombre = controlVisita.getString("Nombre");
			}
		}
		controlVisita.close();
		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Control de Visita");
		getResponseScript().addMessage("¿Quiere incrementar el número de visitas del departamento: " + nombre + " ? ");
		getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("recepcion/process/edit/control/visitas.html?IdValorS=" + getParameter("IdValorS")), false, "");
		getResponseScript().addMessageCancel(getSystemImage("actions/cancel.png"), "Cancelar");
		getResponseScript().showMessage();
		
	}

	// Escapes backslashes and quotes for use inside a SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

}
