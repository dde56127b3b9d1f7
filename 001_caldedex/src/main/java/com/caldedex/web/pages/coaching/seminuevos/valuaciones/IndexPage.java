/*
 * Builds the used-car valuation coaching view. It places the valuation panel in the requested
 * container, then adds a grid row for each distributor returned by the day's valuation query. Each
 * row holds the distributor's name and five per-status counts, each fetched by its own query
 * through getValuacionesStatus. The counts are added into totals and rendered as a summary table
 * that shows each status as a share of requested valuations. Every query uses getCurrentSQLDate().
 */
package com.caldedex.web.pages.coaching.seminuevos.valuaciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.pages.coaching.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		try {
			getResponseScript().cleanContainer("MainFrameInformationDisplay");
			// The panel is inserted before setGridObject and cleanObject, so those calls act on
			// the grid the panel supplies.
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getValuaciones().getContent());
			getResponseScript().setGridObject("ValuacionesGrid");
			getResponseScript().cleanObject();
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			int totalSolicitudes = 0;
			int totalPendientes = 0;
			int totalRevisadas = 0;
			int totalTomadas = 0;
			int totalNoTomadas = 0;
			if (connection.executeQuery(getCoachingSentenceValuaciones(getCurrentSQLDate()))) {
				if (connection.next()) {
					// the first row is already positioned by the check above
					do {
						getResponseScript().addGridRow();
						// An empty IdDistribuidorValuacion falls back to the session's
						// IdBaseDeDatos, so such rows are attributed to the current database for
						// both the name lookup and the counts.
						String idDistribuidorValuacion = "".equals(connection.getString("IdDistribuidorValuacion"))?getSessionValue("IdBaseDeDatos"):connection.getString("IdDistribuidorValuacion");
						getResponseScript().setGridValue(idDistribuidorValuacion);
						Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
						distribuidores.search("IdDistribuidor='"+idDistribuidorValuacion+"'");
						getResponseScript().setGridValue(distribuidores.getValue("Nombre"));
						// The status codes go to columns in this fixed order: "0" requested, ""
						// pending, "1" reviewed, "4" taken, "5" not taken. That means five extra
						// queries per distributor, run while the outer connection is still open.
						int solicitudes = getValuacionesStatus(idDistribuidorValuacion, "0", getCurrentSQLDate());
						totalSolicitudes += solicitudes;
						getResponseScript().setGridValue(solicitudes+"");
						int pendientes = getValuacionesStatus(idDistribuidorValuacion, "", getCurrentSQLDate());
						totalPendientes += pendientes;
						getResponseScript().setGridValue(pendientes+"");
						int revisadas = getValuacionesStatus(idDistribuidorValuacion, "1", getCurrentSQLDate());
						totalRevisadas += revisadas;
						getResponseScript().setGridValue(revisadas+"");
						int tomadas = getValuacionesStatus(idDistribuidorValuacion, "4", getCurrentSQLDate());
						totalTomadas += tomadas;
						getResponseScript().setGridValue(tomadas+"");
						int noTomadas = getValuacionesStatus(idDistribuidorValuacion, "5", getCurrentSQLDate());
						totalNoTomadas += noTomadas;
						getResponseScript().setGridValue(noTomadas+"");
					} while (connection.next());
				}
			}
			// If executeQuery fails, the grid stays empty and every total stays 0, so the summary
			// below still renders with zeros.
			connection.close();
			SummaryView summary = new SummaryView("ValuacionesSummary", "Resumen");
			summary.addTable();
			summary.addTableHeader("Indicador", 96);
			summary.addTableHeader("#", CommonConstants.AlignType.Right, 15);
			summary.addTableHeader("%", CommonConstants.AlignType.Right, 15);
			summary.addTableRow();
			summary.addTableData("SOLICITADAS");
			summary.addTableData(getIntegerFormat(totalSolicitudes));
			// SOLICITADAS is the denominator for the other rows, so it is always shown as 100%.
			summary.addTableData("100%");
			summary.addTableRow();
			summary.addTableData("PENDIENTES");
			summary.addTableData(getIntegerFormat(totalPendientes));
			// The zero check gives 0% when nothing was requested. Otherwise, for example, 2
			// pending out of 8 requested gives 0.25.
			summary.addTableData(getPercentFormat((totalSolicitudes==0)?0:(double) totalPendientes / totalSolicitudes));
			summary.addTableRow();
			summary.addTableData("REVISADAS");
			summary.addTableData(getIntegerFormat(totalRevisadas));
			summary.addTableData(getPercentFormat((totalSolicitudes==0)?0:(double) totalRevisadas / totalSolicitudes));
			summary.addTableRow();
			summary.addTableData("TOMADAS");
			summary.addTableData(getIntegerFormat(totalTomadas));
			summary.addTableData(getPercentFormat((totalSolicitudes==0)?0:(double) totalTomadas / totalSolicitudes));
			summary.addTableRow();
			summary.addTableData("NO TOMADAS");
			summary.addTableData(getIntegerFormat(totalNoTomadas));
			summary.addTableData(getPercentFormat((totalSolicitudes==0)?0:(double) totalNoTomadas / totalSolicitudes));
			getResponseScript().setContainerContent("ValuacionesLeftSummary", summary.getContent());
		}catch (ArithmeticException ae){
			ae.printStackTrace();
		}

	}
	
	/**
	 * Opens a separate ConnectionManager for each call and reads the Count column of the first
	 * row. It returns 0 when the query fails or yields no row, and it closes the connection in
	 * both cases.
	 */
	private int getValuacionesStatus(String idDistribuidorValuacion, String idStatus, String fecha){
		int count =0;
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if(connectionManager.executeQuery(getCoachingSentenceValuacionesStatus(idDistribuidorValuacion, idStatus, fecha))){
			if(connectionManager.next()){
				count = connectionManager.getInt("Count");
			}
		}
		connectionManager.close();
		return count;
	}

}
