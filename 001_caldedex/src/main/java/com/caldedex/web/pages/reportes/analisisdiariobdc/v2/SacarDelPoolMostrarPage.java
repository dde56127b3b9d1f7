/*
 * Replaces any open modal dialog with a 900 by 250 dialog that loads sacardelpoolform.html, titled
 * with the prospect's full name and the pool name. It is the step between the confirmation in
 * SacarDelPoolAlertaPage and the form, and forwards the three ids exactly as received.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SacarDelPoolMostrarPage extends FormPage {

	private static String escapeSqlValue (String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	public SacarDelPoolMostrarPage (HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		Prospectos prospecto = new Prospectos (getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto = '"+escapeSqlValue(getParameter("idProspecto"))+"'");
		
		// Hiding first closes the confirmation's dialog if one is open, so only the new dialog
		// shows.
		getResponseScript().hideModalDialog();
		getResponseScript()
			.openModalDialog(
					"Dar Prioridad al Prospecto \""+prospecto.getNombreCompleto()+"\" en el pool \""+getNombrePool()+"\" ", 
					getURL("analisis/diario/bdc/sacardelpoolform.html?idProspecto="+getParameter("idProspecto")+"&IdEncuesta="+getParameter("IdEncuesta")+"&IdDetalleEncuesta="+getParameter("IdDetalleEncuesta")),
					900, 
					250
					);
		
	}
	
}
