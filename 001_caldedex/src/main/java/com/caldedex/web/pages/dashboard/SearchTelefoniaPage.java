/*
 * Checks a telephony date range, built from six request fields, against the session's
 * DiasConsultaReporte. An accepted range sets getTelefoniaComponent as this page's element, and an
 * over-limit one shows an error titled "Telefonia". If any field is missing, the response is left
 * untouched.
 */
package com.caldedex.web.pages.dashboard;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchTelefoniaPage extends IndexPage {
	public SearchTelefoniaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidParameter("InicioTelefoniaYear") && isValidParameter("InicioTelefoniaMonth") && isValidParameter("InicioTelefoniaDay") && isValidParameter("FinTelefoniaYear") && isValidParameter("FinTelefoniaMonth") && isValidParameter("FinTelefoniaDay")) {
			Calendar c = Calendar.getInstance();
			Calendar fechaInicioTel = new GregorianCalendar();
			// GregorianCalendar.set leaves the current time of day on both dates, so it largely
			// cancels out in the subtraction below.
			fechaInicioTel.set(getParameterInteger("InicioTelefoniaYear"), getParameterInteger("InicioTelefoniaMonth") - 1, getParameterInteger("InicioTelefoniaDay"));
			Calendar fechaFinTel = new GregorianCalendar();
			fechaFinTel.set(getParameterInteger("FinTelefoniaYear"), getParameterInteger("FinTelefoniaMonth") - 1, getParameterInteger("FinTelefoniaDay"));
			c.setTimeInMillis(fechaFinTel.getTime().getTime() - fechaInicioTel.getTime().getTime());
			// Math.round absorbs an hour gained or lost across a daylight-saving change, and +1
			// counts both end days.
			long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
			if ((dias >= getSessionInteger("DiasConsultaReporte")) && (dias != 365)) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Telefonia");
				getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
				getResponseScript().showMessage();
			} else {
				setElement(getTelefoniaComponent());
			}
		}
	}
}
