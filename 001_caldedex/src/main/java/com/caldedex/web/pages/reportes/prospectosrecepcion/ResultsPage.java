/*
 * Runs the report when the filter form is posted and sends the result to the page. The executive
 * query from FormPage drives an outer loop. For each executive it adds a group header with its
 * prospect count, then that executive's detail rows, and a total row ends the table. The chosen
 * date range is then measured in days, which decides whether the table goes into the response
 * container or an error message is shown instead.
 */
package com.caldedex.web.pages.reportes.prospectosrecepcion;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {

	public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		TableView grid = new TableView("ProspectosRecepcion");
		// The setValue calls below fill these eight columns in this order. Modelo takes the
		// Producto column, and the last column takes Registro.
		grid.addColumn("Prospecto", "Prospecto", 7.0);
		grid.addColumn("FechaPrimerContacto", "Fecha Primer Contacto", 7.0);
		grid.addColumn("Auto", "Auto", 7.0);
		grid.addColumn("Modelo", "Modelo", 7.0);
		grid.addColumn("Color", "Color", 7.0);
		grid.addColumn("Fuente", "Fuente", 7.0);
		grid.addColumn("TipoDeNegocio", "Tipo de negocio", 7.0);
		grid.addColumn("Fecha", "Fecha de Registro", 7.0);

		String fechafin = "1900-01-01";
		String fechainicio = "1900-01-01";
		String tipofiltro = "";
		if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth")
				&& isValidParameter("IdFechaInicioDay")) {
			fechainicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-"
					+ getParameter("IdFechaInicioDay");
		}
		if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth")
				&& isValidParameter("IdFechaFinDay")) {
			fechafin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-"
					+ getParameter("IdFechaFinDay");
		}

		int total = 0;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		// A second connection is needed because the detail query runs while the first result set
		// is still being read. getTotalProspectos opens its own connection as well.
		ConnectionManager connection2 = getConnectionManager(getServerPoolName());
		if (connection.executeQuery(getSummarySentence(false))) {
			while (connection.next()) {

				grid.addGroup("Ejecutivo: " + connection.getString("Ejecutivo") + "  Prospectos registrados: "
						+ getTotalProspectos(connection.getString("IdEjecutivo")));
				if (connection2.executeQuery(getSummarySentenceEjecutivo(connection.getString("IdEjecutivo")))) {
					while (connection2.next()) {
						grid.addRow();
						grid.setValue(connection2.getString("Prospecto"));
						grid.setValue(connection2.getString("PrimerContacto"));
						grid.setValue(connection2.getString("Auto"));
						grid.setValue(connection2.getString("Producto"));
						grid.setValue(connection2.getString("Color"));
						grid.setValue(connection2.getString("Fuente"));
						grid.setValue(connection2.getString("TipoNegocio"));
						grid.setValue(connection2.getString("Registro"));
						// Counts detail rows across all executives for the total row.
						total++;
					}
				}
			}

			// Reached only when the executive query succeeds. The label and total go in the first
			// two cells, and the other six cells are blanked.
			grid.addTotalRow();
			grid.setValue(0, "Total");
			grid.setValue(1, "" + total);
			grid.setValue(2, "");
			grid.setValue(3, "");
			grid.setValue(4, "");
			grid.setValue(5, "");
			grid.setValue(6, "");
			grid.setValue(7, "");
		}
		connection.close();
		connection2.close();

		Calendar c = Calendar.getInstance();
		Calendar fechaInicio;
		Calendar fechaFin;
		fechaInicio = new GregorianCalendar();
		// Calendar months are zero-based, hence the minus one. Each calendar keeps the time of day
		// from when it was created.
		fechaInicio.set(getParameterInteger("IdFechaInicioYear"), getParameterInteger("IdFechaInicioMonth") - 1,
				getParameterInteger("IdFechaInicioDay"));
		fechaFin = new GregorianCalendar();
		fechaFin.set(getParameterInteger("IdFechaFinYear"), getParameterInteger("IdFechaFinMonth") - 1,
				getParameterInteger("IdFechaFinDay"));
		c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
		// Rounding absorbs the small gap between the two creation times. For the 1st through the
		// 10th of one month the difference is 9 days, so dias is 10, counting both ends.
		long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;

		// The table is shown when the range is below the session limit or exactly 365 days. With a
		// limit of 31, a 30-day range is shown and a 31-day one is rejected. The queries have
		// already run either way.
		if(dias < getSessionInteger("DiasConsultaReporte") || dias == 365) {
			getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"), grid.getContent());
			
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Reporte Prospectos Capturados de Recepción");
            getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
            getResponseScript().showMessage();
		}
		
	}
}
