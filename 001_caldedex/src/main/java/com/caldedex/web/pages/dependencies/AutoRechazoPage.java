/*
 * Answers a dependent-list request by refilling the IdAutoRechazo control with the options from
 * the shared rejection sentence, which is built from the session's IdPais and the request's
 * IdMarcaRechazo. The control's value is then set to empty; before that, a Seguimientos search
 * runs on the request's IdProspecto.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutoRechazoPage extends CALDEDEXCommonComponents
{
	public AutoRechazoPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimiento.search("IdProspecto='"+sqlLiteral(getParameter("IdProspecto"))+"'");

		getResponseScript().setActiveControl("IdAutoRechazo");// Foco
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(
				getServerPoolName(), 
				sentences.getSentenceAutoDeRechazo(getSessionValue("IdPais"), getParameter("IdMarcaRechazo")),
				"(SELECCIONAR)"
				);
		getResponseScript().setControlValue("IdAutoRechazo", "");
	}

	/**
	 * Doubles each backslash and single quote so the value fits inside a quoted SQL literal, e.g.
	 * O'Neil becomes O''Neil; null is returned as null.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
