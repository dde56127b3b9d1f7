/*
 * Runs the report when the filter form is submitted and sends the resulting table back through the
 * response script. An outer query returns one row per executive, and each becomes a group header
 * showing its order count. For each executive, a second connection runs the detail query and adds
 * one grid row per order. After both connections close, the requested date span decides whether
 * the grid is delivered or a range error is shown instead.
 */
package com.caldedex.web.pages.reportes.boletos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage
    extends FormPage {

    /**
     * Permite crear un nuevo objeto de tipo ResultsPage, el cual generará la información del reporte
     *
     * @param request Peticion HTTP
     * @param response Objeto con la respuesta HTTP
     */
    public ResultsPage(HttpServletRequest request, HttpServletResponse response) {

        // Llamada al constructor padre
        super(request, response);

		// The eleven columns are in the same order as the setValue calls below, which fill a row
		// positionally.
		TableView grid = new TableView("PedidosCapturados");

		grid.addColumn("Prospecto", "Prospecto", 12.0);
		grid.addColumn("Auto", "Auto", 5.0);
		grid.addColumn("Producto", "Producto", 7.0);
		grid.addColumn("Color", "Color", 5.0);
		grid.addColumn("Email", "Email", 6.0);
		grid.addColumn("FechaRegistro", "Fecha de Registro", 7.0);
		grid.addColumn("FechaPromesaEntrega", "Fecha Promesa Entrega", 7.0);
		grid.addColumn("Status", "Status", 4.0);
		grid.addColumn("IdModificado", "IdModificado", 7.0);
		grid.addColumn("Ejecutivo", "Ejecutivo", 7.0);
		grid.addColumn("Modificado", "Modificado", 7.0);

		int total=0;

		ConnectionManager connection=getConnectionManager(getServerPoolName());
		// A second connection is needed because the first is still iterating the executive rows
		// while each executive's detail query runs.
		ConnectionManager connection2=getConnectionManager(getServerPoolName());

		if(connection.executeQuery(getSummarySentence(false))){

			while(connection.next()){
				// The header count comes from getTotalProspectos, which opens a further connection
				// per executive to run the same detail query again.
				grid.addGroup("Ejecutivo: "+connection.getString("Ejecutivo").toUpperCase()+",  Pedidos registrados: " + getTotalProspectos(connection.getString("IdEjecutivo")));
				if(connection2.executeQuery(getSummarySentenceEjecutivo(connection.getString("IdEjecutivo")))){
					while(connection2.next()){
						grid.addRow();
						grid.setValue(connection2.getString("prospecto"));
						grid.setValue(connection2.getString("nombreAuto"));
						grid.setValue(connection2.getString("nombreProducto"));
						grid.setValue(connection2.getString("color"));
						grid.setValue(connection2.getString("eMail"));
						grid.setValue(connection2.getString("Registro"));
						grid.setValue(connection2.getString("FechaPromesa"));
						grid.setValue(connection2.getString("Estatus"));
						grid.setValue(connection2.getString("IdModificado"));
						grid.setValue(connection2.getString("Ejecutivo"));
						grid.setValue(connection2.getString("Modificado"));

						// total accumulates detail rows across all executives for the closing
						// total row.
						++total;
					}
				}
			}
			// Cell 0 holds the label and cells 1 to 10 are blanked, covering all eleven columns.
			grid.addTotalRow();
			grid.setValue(0,"Total Prospectos: " + total);
			grid.setValue(1,"");
			grid.setValue(2,"");
			grid.setValue(3,"");
			grid.setValue(4,"");
			grid.setValue(5,"");
			grid.setValue(6,"");
			grid.setValue(7,"");
			grid.setValue(8,"");
			grid.setValue(9,"");
			grid.setValue(10,"");

		}
		connection.close();
		connection2.close();

		Calendar c = Calendar.getInstance();
		Calendar fechaInicio = new GregorianCalendar();
		// Calendar months are zero-based, so one is subtracted from the submitted month.
		fechaInicio.set(getParameterInteger("IdFechaInicioYear"),getParameterInteger("IdFechaInicioMonth") - 1,getParameterInteger("IdFechaInicioDay"));
		Calendar fechaFin = new GregorianCalendar();
		fechaFin.set(getParameterInteger("IdFechaFinYear"),getParameterInteger("IdFechaFinMonth") - 1,getParameterInteger("IdFechaFinDay"));

		c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
		// Both calendars get the current time of day, so their difference is close to whole days,
		// and rounding also absorbs a 23- or 25-hour daylight-saving day. A start on day 1 and an
		// end on day 10 of the same month differ by 9 days, giving dias = 10 because both ends
		// count.
		long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;

		// A span at or above the DiasConsultaReporte session value is rejected, except for a span
		// of exactly 365 days. The grid is already built at this point but is not sent.
		if ((dias >= getSessionInteger("DiasConsultaReporte")) && (dias != 365) ) {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Reporte Pedidos Capturados");
			getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
			getResponseScript().showMessage();
		}
		else{
			// The container named by the ResponseContainerId parameter is cleared before the grid
			// HTML replaces its content.
			getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"), grid.getContent());
		}
    }

}
