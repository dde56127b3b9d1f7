/*
 * Shows a confirmation message asking whether to give priority in the current pool to the prospect
 * named by the idProspecto parameter. The prospect is loaded only so its full name can appear in
 * the text. Accepting calls sacardelpoolmostrar.html and forwards idProspecto, IdEncuesta and
 * IdDetalleEncuesta unchanged, while cancelling just closes the message.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SacarDelPoolAlertaPage extends FormPage {

	/**
	 * Doubles each backslash and each single quote so the value can sit inside a quoted SQL
	 * literal, so O'Hara becomes O''Hara; null is returned as null.
	 */
	private static String escapeSqlValue (String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	public SacarDelPoolAlertaPage (HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		Prospectos prospecto = new Prospectos (getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto = '"+escapeSqlValue(getParameter("idProspecto"))+"'");

		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Prioridad de Prospecto en el Pool");
		getResponseScript().addInfo("Realmente deseas darle prioridad al prospecto \""+prospecto.getNombreCompleto()+"\", en el pool \""+getNombrePool()+"\"?");
		getResponseScript()
			.addMessageButton(
				getSystemImage("actions/ok.png"), 
				"Aceptar",
				getURL("analisis/diario/bdc/sacardelpoolmostrar.html?idProspecto="+getParameter("idProspecto")+"&IdEncuesta="+getParameter("IdEncuesta")+"&IdDetalleEncuesta="+getParameter("IdDetalleEncuesta")),
				false,
				""
				);

		getResponseScript().addMessageCancel(getSystemImage("actions/cancel.png"), "Cancelar");
		getResponseScript().showMessage();
		
	}

}
