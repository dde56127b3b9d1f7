/*
 * Runs the prospect visits query built by FormPage and fills a six-column table with one row per
 * visit plus a total row. It then either sends the table into the requesting container or shows an
 * error when the date range is too long. The range check comes after the query has run, so an
 * over-long range is still queried.
 */
package com.caldedex.web.pages.reportes.prospectosvisita;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {

	public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		TableView grid = new TableView("PedidosCapturados");
				
		// setValue fills cells by position, so the column order must match the order of the
		// setValue calls in the loop and in the total row.
		grid.addColumn("Prospecto", "Prospecto", 8);
		grid.addColumn("Ejecutivo", "Ejecutivo", 8);
		grid.addColumn("Observaciones", "Observaciones", 12);
		grid.addColumn("InicioAtencion", "Inicio de Atencion", 7);
		grid.addColumn("FinAtencion", "Fin de Atencion", 7);
		grid.addColumn("Tiempo", "Tiempo", 5);
		
		int total = 0;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		// If executeQuery fails, the loop is skipped and the table holds only the total row,
		// showing zero.
		if (connection.executeQuery(getSummarySentence(false))) {
			while (connection.next()) {
				grid.addRow();
				grid.setValue(connection.getString("prospecto"));
				grid.setValue(connection.getString("ejecutivo"));
				grid.setValue(connection.getString("Observaciones"));
				grid.setValue(connection.getString("InicioAtencion"));
				grid.setValue(connection.getString("FinAtencion"));
				grid.setValue(getTimeConvert(connection.getInt("tiempo")));
				total++;
			}								
		}
		connection.close();
		// Six cells are set so the total row spans the same six columns as the data rows.
		grid.addRow();
		grid.setValue("<b>Total: "+total+"</b>");
		grid.setValue("");
		grid.setValue("");
		grid.setValue("");
		grid.setValue("");
		grid.setValue("");

		Calendar c = Calendar.getInstance();
		// Both calendars keep the current time of day, so their difference is whole days. For
		// example, the 1st to the 30th of a month gives 29, and 29 + 1 = 30. Rounding absorbs a
		// one-hour daylight-saving shift.
		Calendar fechaInicio = new GregorianCalendar();
		// Calendar months start at zero, so 1 is subtracted from the form's month.
		fechaInicio.set(getParameterInteger("IdFechaInicioYear"), getParameterInteger("IdFechaInicioMonth") - 1, getParameterInteger("IdFechaInicioDay"));
		Calendar fechaFin = new GregorianCalendar();
		fechaFin.set(getParameterInteger("IdFechaFinYear"), getParameterInteger("IdFechaFinMonth") - 1, getParameterInteger("IdFechaFinDay"));

		// The difference in milliseconds, counted as the days between plus one.
		c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
		long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
		// The range is shown when it is under the session limit; a count of exactly 365 is
		// also let through.
		if (dias < getSessionInteger("DiasConsultaReporte") || dias == 365) {
			getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"),grid.getContent());
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Reporte Prospectos Visita");
			getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a "+getSessionValue("DiasConsultaReporte")+" días).");
			getResponseScript().showMessage();
		}
	}
	
	/**
	 * Integer division truncates each result. Up to 60 minutes stays in minutes (60 gives 60
	 * Minutos). From 61 to 1439 minutes the value becomes whole hours (150 gives 2 Horas). From
	 * 1440 minutes up it becomes whole days (3000 gives 2 Días).
	 */
	private String getTimeConvert(int time) {
		String s = "";
		if (time <= 60) {
			s = time+" Minutos";
		} else {
			if ((time / 60 / 24) == 0) {
				s = (time / 60)+" Horas";
			} else {
				if ((time / 60) >= 24) {
					s = (time / 60 / 24)+" Días";
				}
			}
		}
		return s;
	}
}
