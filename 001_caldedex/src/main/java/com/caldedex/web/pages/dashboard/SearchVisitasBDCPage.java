/*
 * Redraws the BDC visits monitor once all six start and end date fields are present, clearing the
 * container and refilling it from getMonitorVisitasBDCComponent. No day limit is applied to the
 * range here. If any field is missing, nothing is sent back.
 */
package com.caldedex.web.pages.dashboard;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchVisitasBDCPage extends FormPage {
	public SearchVisitasBDCPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, "Dashboard");
		if (isValidParameter("InicioMonitorCitasBDCYear") && isValidParameter("InicioMonitorCitasBDCMonth") && isValidParameter("InicioMonitorCitasBDCDay") && isValidParameter("FinMonitorCitasBDCYear") && isValidParameter("FinMonitorCitasBDCMonth") && isValidParameter("FinMonitorCitasBDCDay")) {
			Calendar c = Calendar.getInstance();
			Calendar fechaInicio = new GregorianCalendar();
			// Request months are 1-based while Calendar months are 0-based, hence the -1.
			fechaInicio.set(getParameterInteger("InicioMonitorCitasBDCYear"), getParameterInteger("InicioMonitorCitasBDCMonth") - 1, getParameterInteger("InicioMonitorCitasBDCDay"));
			Calendar fechaFin = new GregorianCalendar();
			fechaFin.set(getParameterInteger("FinMonitorCitasBDCYear"), getParameterInteger("FinMonitorCitasBDCMonth") - 1, getParameterInteger("FinMonitorCitasBDCDay"));
			c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
			getResponseScript().cleanContainer("MonitorVisitasBDCContainer");
			getResponseScript().setContainerContent("MonitorVisitasBDCContainer", getMonitorVisitasBDCComponent().getContent());
		}
	}
}
