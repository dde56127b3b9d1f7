/*
 * Lists the valuations of one prospect as a table and places it in the container named by the
 * ResponseContainerId parameter. The prospect is loaded first, so the query filters on the
 * IdProspecto value stored on the record.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValuacionesPage extends CALDEDEXCommonComponents {
	public ValuacionesPage(final HttpServletRequest request, final HttpServletResponse response) {
		super(request, response);
		addLink(getStyle("grid.css"));
		final Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
		
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getParameter("IdValuacion");
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initTableViewValuaciones(getQueryValuaciones(prospectos)).getContent());
	}

	/**
	 * Builds a select over the valuation table in the database named by the BaseDeDatos session
	 * value, filtered by the loaded prospect's IdProspecto.
	 */
	protected final String getQueryValuaciones(final Prospectos prospecto) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT a.IdProspecto, a.IdValuacion, a.Solicitud, a.Respuesta, a.IdStatus, a.IdEjecutivoValuacion, a.IdDistribuidorValuacion, a.Placas, a.IdAutoActual, a.URL FROM ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".valuacion a where IdProspecto = '");
		sb.append(prospecto.getValue("IdProspecto"));
		sb.append("'");
		return sb.toString();
	}

	/**
	 * Doubles backslashes and single quotes for SQL literals. A null value becomes the text
	 * "null".
	 */
	private static String escapeSql(final String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

}
