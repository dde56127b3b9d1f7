/*
 * Checks a lead monitor search request. The date range from the FechaInicio and FechaFin
 * parameters is tested first. Only a range within the session's DiasConsultaReporte limit
 * navigates to the administrator dashboard and runs the summary query. An error message is shown
 * when that query yields no rows.
 */
package com.caldedex.web.pages.dashboard.administrador;

import com.aire.common.utilities.database.ConnectionManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaBusquedaPage extends FormPage {
	public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if ( getValidaFecha() ) {
			getResponseScript().navigateTo("dashboard/administrador/index.html");
			if( getBusquedaDatos() == false ) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Busqueda Monitor Lead");
				getResponseScript().addError("No se encontraron datos para esta busqueda.");
				getResponseScript().showMessage();
			}
		}
	}
	/**
	 * Returns true once the summary query yields a row; the loop walks the whole result only to
	 * set this flag. Exceptions from the query or from closing the connection go to registerError
	 * instead of propagating.
	 */
	private boolean getBusquedaDatos() {
		boolean encontrado = false;		
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if ( connection.executeQuery(getSummarySentence(false))) {
					while(connection.next()) {
						encontrado=true;
					}
				}
			}catch(Exception e) {
				registerError("validaBusqueda.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e) {
			registerError("validaBusqueda",e);
		}
		return encontrado;
	}
	private boolean getValidaFecha() {
		boolean rangoValido = false;
		Calendar fechaInicio = new GregorianCalendar();
		// Calendar.set takes a zero-based month, so 1 is subtracted from FechaInicioMonth.
		// Day or month values outside the range roll over into the next month
		// or year because the calendar is lenient.
		fechaInicio.set(getParameterInteger("FechaInicioYear"),getParameterInteger("FechaInicioMonth") - 1,getParameterInteger("FechaInicioDay"));
		Calendar fechaFin = new GregorianCalendar();
		fechaFin.set(getParameterInteger("FechaFinYear"),getParameterInteger("FechaFinMonth") - 1,getParameterInteger("FechaFinDay"));
		long milisegundosEntreFechas = fechaFin.getTimeInMillis() - fechaInicio.getTimeInMillis();	
		// Both calendars keep the time of day they were created with, so the difference is close
		// to whole days and integer division drops the remainder. For example, 1 to 31 January
		// gives 30 days, which is accepted when DiasConsultaReporte is 30. With 1 February as the
		// end date the count is 31, which is rejected.
		int diasEntreFechas = (int)(milisegundosEntreFechas / (24*3600*1000));
		if ( diasEntreFechas > getSessionInteger("DiasConsultaReporte") ) {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Monitor de Leads");
			getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
			getResponseScript().showMessage();
		}else {
			rangoValido = true;
		}
		return rangoValido;
	}
}
