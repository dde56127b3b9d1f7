/*
 * Checks a valuation-search date range, built from six request fields, against the session's
 * DiasConsultaReporte. An accepted range runs processResponseValuacionesSearch, and an over-limit
 * one shows an error titled "Valuaciones". If any field is missing, nothing is sent.
 */
package com.caldedex.web.pages.dashboard;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchValuacionPage extends IndexPage {
	public SearchValuacionPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidParameter("InicioValuacionYear") && isValidParameter("InicioValuacionMonth") && isValidParameter("InicioValuacionDay") && isValidParameter("FinValuacionYear") && isValidParameter("FinValuacionMonth") && isValidParameter("FinValuacionDay")) {
			Calendar c = Calendar.getInstance();
			Calendar fechaInicio = new GregorianCalendar();
			fechaInicio.set(getParameterInteger("InicioValuacionYear"), getParameterInteger("InicioValuacionMonth") - 1, getParameterInteger("InicioValuacionDay"));
			Calendar fechaFin = new GregorianCalendar();
			fechaFin.set(getParameterInteger("FinValuacionYear"), getParameterInteger("FinValuacionMonth") - 1, getParameterInteger("FinValuacionDay"));
			c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
			// For example, 1 to 10 March is 9 days of milliseconds, giving dias 10.
			long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
			// A range is rejected once dias reaches the session limit, not only when it exceeds
			// it, except when dias is exactly 365.
			if ((dias >= getSessionInteger("DiasConsultaReporte")) && (dias != 365)) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Valuaciones");
				getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
				getResponseScript().showMessage();
			} else {
				processResponseValuacionesSearch();
			}
		}
	}
}
