/*
 * Toggles today's attendance flag for one executive and writes the resulting label into the
 * control that triggered the request. The constructor derives the executive id from IdValorS.
 * editAsistencia reads today's EjecutivosAsistencia row and flips Asistio, or inserts a row marked
 * present if none exists, and then returns the label.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditAsistenciaPage extends FormPageRecepcion {

	public EditAsistenciaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// Every S and V is stripped from IdValorS, so "S123V" gives id "123" and writes the bold
		// label to control "S123VVValue".
		getResponseScript().setControlValue(getParameter("IdValorS") + "VValue", "<b>" + editAsistencia(getParameter("IdValorS").replace("S", "").replace("V", "")) + "</b>");
	}
		
	protected String editAsistencia (String IdEjecutivo) {
		// The label stays "Si" when an absent row is set to present, when a new present row is
		// inserted, or when an error is caught before the flag is read.
		String s = "Si";
		IdEjecutivo = escapeSql(IdEjecutivo);
		try {
			ConnectionManager command = new ConnectionManager(getServerPoolName());
			try {
				// The row is matched on a date string built from the current year, month and day,
				// and on the id with bold tags removed.
				if (command.executeQuery("Select Asistio From " + getDealerDatabase() + ".EjecutivosAsistencia Where Fecha = '" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "' And IdEjecutivo = '" + IdEjecutivo.replace("<b>","").replace("</b>", "") + "'") && command.next()) {
					if (command.getBoolean("Asistio")) { 
						s = "No";
						command.execute("Update " + getDealerDatabase() + ".EjecutivosAsistencia Set Asistio = 0 Where Fecha = '" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "' And IdEjecutivo = '" + IdEjecutivo.replace("<b>","").replace("</b>", "")  + "'");
					} else {
						command.execute("Update " + getDealerDatabase() + ".EjecutivosAsistencia Set Asistio = 1 Where Fecha = '" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "' And IdEjecutivo = '" + IdEjecutivo.replace("<b>","").replace("</b>", "")  + "'");
					}
				} else {
					command.execute("Insert Into " + getDealerDatabase() + ".EjecutivosAsistencia(IdEjecutivo, Fecha, Asistio) Values('" + IdEjecutivo.replace("<b>","").replace("</b>", "")  + "', '" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "', 1)");
				}
			} catch (Exception e) {
				registerError("editAsistencia.CommandManager", e);
			}
			command.close();
		} catch (Exception e) {
			registerError("editAsistencia", e);
		}
		return s;
	}

	// Escapes backslashes and quotes for use inside a SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

}
