/*
 * Checks a BDC session-history date range, built from six request fields, against the session's
 * DiasConsultaReporte. An accepted range has the inherited processDetailHistorialSesionesBDC
 * output written into the container whose id arrives in ResponseContainerId. An over-limit range
 * shows an error titled "Sesiones", and missing fields produce no response.
 */
package com.caldedex.web.pages.dashboard;

import com.caldedex.web.pages.reportes.historialsesionesbdc.HistorialDeSesionesFormPage;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchSesionesBDCPage extends HistorialDeSesionesFormPage {
	public SearchSesionesBDCPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidParameter("InicioSesionBDCYear") && isValidParameter("InicioSesionBDCMonth") && isValidParameter("InicioSesionBDCDay") && isValidParameter("FinSesionBDCYear") && isValidParameter("FinSesionBDCMonth") && isValidParameter("FinSesionBDCDay")) {
			Calendar c = Calendar.getInstance();
			Calendar fechaInicio = new GregorianCalendar();
			// Request months are 1-based while Calendar months are 0-based, hence the -1.
			fechaInicio.set(getParameterInteger("InicioSesionBDCYear"), getParameterInteger("InicioSesionBDCMonth") - 1, getParameterInteger("InicioSesionBDCDay"));
			Calendar fechaFin = new GregorianCalendar();
			fechaFin.set(getParameterInteger("FinSesionBDCYear"), getParameterInteger("FinSesionBDCMonth") - 1, getParameterInteger("FinSesionBDCDay"));
			c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
			long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
			// The test is >=, so with a limit of 31 an inclusive 31-day span is rejected and a
			// 30-day span passes. A span of exactly 365 days always passes, whatever the limit.
			if ((dias >= getSessionInteger("DiasConsultaReporte")) && (dias != 365)) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Sesiones");
				getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
				getResponseScript().showMessage();
			} else {
				getResponseScript().setContainerContent(getParameter("ResponseContainerId"), processDetailHistorialSesionesBDC().getContent());
			}
		}
	}
}
