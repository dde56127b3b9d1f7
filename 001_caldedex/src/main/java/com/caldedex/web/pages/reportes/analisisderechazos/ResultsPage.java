/*
 * Builds the rejection-analysis summary: it runs the query from
 * getSentenceAnalisisdeRechazos(true) and adds each row's concept and indicator to a chart dataset
 * and to a table row. Clicking a concept loads the executives level into its container. Each row
 * then gets its percentage of the total, and a total row is added. The response script clears the
 * lower drill-down levels and sends the table and the pie data.
 */
package com.caldedex.web.pages.reportes.analisisderechazos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.amcharts.web.AMChartDataset;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {

	/**
	 * Constructor.
	 * @param irequest Instancia de la petici\u00f3n HTTP.
	 * @param iresponse Instancia de la respuesta HTTP.
	 */
    public ResultsPage(final HttpServletRequest irequest, final HttpServletResponse iresponse) {
        super(irequest, iresponse);
		double total = 0;
		AMChartDataset dataset = new AMChartDataset(false);
        TableView view = getResultsTable();
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
            	double ptotal = 0;
				dataset.addIndicator("Auto");
            	// Rows arrive in query order and each adds one dataset value and one table row, so
            	// table row s and dataset series s describe the same concept; the percentage loop
            	// below relies on that pairing.
            	if (connection.executeQuery(getSentenceAnalisisdeRechazos(true))) {
					while (connection.next()) {
						double value = connection.getDouble("Indicador");
						total += value;
						dataset.addValue(connection.getString("Concepto"), value);
						view.addRow();
	            		HTMLTd cell = view.setValue(connection.getString("Concepto"));
	            		// The concept cell submits to the executives page with this row's
	            		// IdConcepto and also carries IdConcepto and Concepto as parameters for
	            		// the next level.
	            		cell.submit("onclick", getURL("analisisderechazos/resultsejecutivos.html?banderaejecutivos=1&IdConceptos=" + connection.getString("IdConcepto")), false, "AnalisisDeRechazoExecutivesContainer");
	            		cell.addLink();
	                	cell.addParameter("IdConcepto", connection.getString("IdConcepto"));
	                	cell.addParameter("Concepto", connection.getString("Concepto"));
	            		view.setValue(connection.getString("Indicador"));
					}
            	}
            	for (int s = 0; s < dataset.getSeriesCount(); s++) {
            		// Column 2 gets each concept's share of the total: values 30 and 10 give a
            		// total of 40, shares 0.75 and 0.25, and a ptotal of 1.0 for the total row.
            		view.setValue(s, 2, getPercentFormat(dataset.getDouble(s, 0) / total));
            		ptotal += (dataset.getDouble(s, 0) / total);
            	}
        		view.addTotalRow();
        		view.setValue(0, "Total");
        		view.setValue(2, getPercentFormat(ptotal));
            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("", e);
        }
        // Clears the executive pie and the executive, prospect and activity containers, so details
        // from a previously clicked concept do not stay beside the new summary.
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().cleanChart("AnalisisDeRechazoExecutivesPie");
        getResponseScript().cleanContainer("AnalisisDeRechazoExecutivesContainer");
        getResponseScript().cleanContainer("AnalisisDeRechazoProspectsContainer");
        getResponseScript().cleanContainer("AnalisisDeRechazoActivitiesContainer");
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), view.getContent());
		getResponseScript().setChartValues("AnalisisDeRechazoPie", dataset.getData());
    }

}
