/*
 * Validates an email-search date range before running it. The six start and end fields build two
 * calendar dates, and their inclusive day span is compared with the session's DiasConsultaReporte.
 * An over-limit span gets an error message, while an accepted one runs
 * processResponseCorreosSearch. If any field is missing, nothing is sent back.
 */
package com.caldedex.web.pages.dashboard;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchCorreoPage extends IndexPage {
	public SearchCorreoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidParameter("InicioCorreoYear") && isValidParameter("InicioCorreoMonth") && isValidParameter("InicioCorreoDay") && isValidParameter("FinCorreoYear") && isValidParameter("FinCorreoMonth") && isValidParameter("FinCorreoDay")) {
			Calendar c = Calendar.getInstance();
			Calendar fechaInicio = new GregorianCalendar();
			fechaInicio.set(getParameterInteger("InicioCorreoYear"), getParameterInteger("InicioCorreoMonth") - 1, getParameterInteger("InicioCorreoDay"));
			Calendar fechaFin = new GregorianCalendar();
			fechaFin.set(getParameterInteger("FinCorreoYear"), getParameterInteger("FinCorreoMonth") - 1, getParameterInteger("FinCorreoDay"));
			c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
			// Inclusive day count, rounded so a daylight-saving hour shift cannot change it. For
			// example, 1 to 31 January is 30 days of milliseconds, so dias is 31.
			long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
			if ((dias >= getSessionInteger("DiasConsultaReporte")) && (dias != 365)) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Correo");
				getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
				getResponseScript().showMessage();
			} else {
				processResponseCorreosSearch();
			}
		}
	}
}
