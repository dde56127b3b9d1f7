/*
 * Applies the priority assignment posted by SacarDelPoolFormPage. When Quitar is 1, it first
 * clears Asignado on the chosen operator's rows in the survey. It then sets the row for
 * IdDetalleEncuesta to that operator, with Asignado 1 and Consulta set to now. Only a successful
 * update writes a BitacoraPrioridadConsumoPool row and closes the dialog; a failed update shows an
 * error and leaves the dialog open.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SacarDelPoolPage extends FormPage {

	public SacarDelPoolPage (HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		/*
		 * IdEncuesta
		 * IdDetalleEncuesta
		 * idProspecto
		 * IdOperador
		 * Consulta = now()
		 * Asignado = 1
		 */
		Prospectos prospecto = new Prospectos (getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto = '"+escapeSqlValue(getParameter("idProspecto"))+"'");
		
		// The release has to run before the new assignment, because if it ran afterwards it would
		// also clear the row just assigned whenever that row belongs to the same survey.
		if ( "1".equals(getParameter("Quitar")) ) {
			getLiberarOperadorPool();
		}
		
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos (getDatasource(getServerPoolName()), getDealerDatabase());
		encuestasProspectos.search("IdDetalleEncuesta = '"+escapeSqlValue(getParameter("IdDetalleEncuesta"))+"'");
			encuestasProspectos.setValue("IdCalificado", getParameter("IdOperador"));
			encuestasProspectos.setValue("Asignado", "1");
			encuestasProspectos.setValue("Consulta", getCurrentSQLDateTime());

		// The log row, the success message and the closing of the dialog all depend on this update
		// reporting success.
		if ( encuestasProspectos.update(false) ) {
			
			addBitacoraPrioridadConsumoPool();
			
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Prioridad de Prospecto en el Pool");
			getResponseScript().addMessage("Se le a dado prioridad al prospecto \""+prospecto.getNombreCompleto()+"\" en el Pool \""+getNombrePool()+"\".");
			getResponseScript().showMessage();
			getResponseScript().hideModalDialog();
			
		} else {

			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Prioridad de Prospecto en el Pool");
			getResponseScript().addError("No se le a podido dar prioridad al prospecto \""+prospecto.getNombreCompleto()+"\" en el Pool \""+getNombrePool()+"\".");
			getResponseScript().showMessage();
			
		}
		
	}
	
	/**
	 * Sets Asignado to 0 on every row of the selected operator in the selected survey, whatever
	 * prospect each row holds; if no row matches, nothing changes.
	 */
	private void getLiberarOperadorPool () {
		
		ConnectionManager conn = new ConnectionManager (getDatasource(getServerPoolName()));
		conn.execute("UPDATE "+getDealerDatabase()+".EncuestasProspectos SET Asignado = 0 WHERE IdCalificado = '"+escapeSqlValue(getParameter("IdOperador"))+"' AND IdEncuesta = '"+escapeSqlValue(getParameter("IdEncuesta"))+"'");
		conn.close();
		
	}
	
	/**
	 * Doubles backslashes and single quotes for a quoted SQL literal, and returns null for null.
	 */
	private static String escapeSqlValue (String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Records who gave the priority, together with the survey, operator, detail row and the
	 * current date and time. The session IdUsuario goes through String.valueOf, so a missing
	 * session value is stored as the text null.
	 */
	private void addBitacoraPrioridadConsumoPool () {
		
		ConnectionManager conn = new ConnectionManager (getDatasource(getServerPoolName()));
		conn.execute(
			"INSERT INTO "+getDealerDatabase()+".BitacoraPrioridadConsumoPool (Fecha, IdUsuario, IdEncuesta, IdOperador, IdDetalleEncuesta) VALUES ("+
					"'"+getCurrentSQLDateTime()+"', "+
					"'"+escapeSqlValue(String.valueOf(getSessionValue("IdUsuario")))+"', "+
					"'"+escapeSqlValue(getParameter("IdEncuesta"))+"', "+
					"'"+escapeSqlValue(getParameter("IdOperador"))+"', "+
					"'"+escapeSqlValue(getParameter("IdDetalleEncuesta"))+"'"+
					");"
			);
		conn.close();
		
	}
	
}
