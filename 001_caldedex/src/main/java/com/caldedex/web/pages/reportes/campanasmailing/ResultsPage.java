/*
 * Builds a ten-column campaign mailing report from the rows returned by getSentenceCampanas and
 * writes the rendered table into the page container named by the ResponseContainerId request
 * parameter. Each result row becomes one table row. Its five count cells open a 1300 by 600 modal
 * dialog carrying that row's IdEjecutivo and IdCampana. When the query succeeds, a final total row
 * reports how many campaigns were listed.
 */
package com.caldedex.web.pages.reportes.campanasmailing;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {

	/**
	 * Relative prefix joined to each detail page name before getURL resolves it, e.g.
	 * "reportes/campanasmailing/Click.html".
	 */
	protected final static String appURL = "reportes/campanasmailing/";

	public ResultsPage(HttpServletRequest aRequest,HttpServletResponse aResponse) {
		super(aRequest,aResponse);
		// The loop below calls setValue in exactly this column order, so adding or moving a column
		// means moving the matching setValue call as well.
		TableView grid = new TableView("CorreosMailing");
		grid.addColumn("Nombre", "Nombre" , 15.0D);
		grid.addColumn("Inicio", "Inicio de campaña" , 7.0D, CommonConstants.AlignType.Center);
		grid.addColumn("Fin", "Fin de campaña" ,  7.0D, CommonConstants.AlignType.Center);
		grid.addColumn("TotalProspEnv", "Total Mails Enviados" ,  5.0D, CommonConstants.AlignType.Center);
		grid.addColumn("Enviado", "Mails Enviados" ,  5.0D, CommonConstants.AlignType.Center);
		grid.addColumn("NoValido", "No Valido" , 5.0D, CommonConstants.AlignType.Center);
		grid.addColumn("ArchivosAdjuntos", "Archivos Adjuntos" ,  5.0D, CommonConstants.AlignType.Center);
		grid.addColumn("Leido", "Leido" ,  5.0D, CommonConstants.AlignType.Center);
		grid.addColumn("Url", "Url" ,  20.0D, CommonConstants.AlignType.Center);
		grid.addColumn("ClickUrl", "Click en Url" ,  5.0D, CommonConstants.AlignType.Center);

		int numCamp = 0;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		if(connection.executeQuery(getSentenceCampanas())){
			while (connection.next()){
				// Both ids are read before any cell is filled, so every dialog in the row receives
				// the same IdEjecutivo and IdCampana pair as parameters.
				String IdCampana = connection.getString("IdCampana");
				String IdEjecutivo = connection.getString("IdEjecutivo");

				grid.addRow();
				grid.setValue(connection.getString("Nombre"));
				grid.setValue(connection.getString("Inicio"));
				grid.setValue(connection.getString("Fin"));
				HTMLTd cell = grid.setValue(connection.getString("TotalProspEnv"));

				// Clicking the total-sent count opens the TotalEnviados detail for this executive
				// and campaign.
				cell.openModalDialog("onclick","Reporte de Campañas",getURL(appURL+"TotalEnviados.html"),1300,600).
				addParameter("IdEjecutivo", IdEjecutivo).
				addParameter("IdCampana", IdCampana);
				cell.addLink();

				cell = grid.setValue(connection.getString("Enviado"));


				cell.openModalDialog("onclick","Reporte de Campañas",getURL(appURL+"TotalRecibidos.html"),1300,600).
				addParameter("IdEjecutivo", IdEjecutivo).
				addParameter("IdCampana", IdCampana);
				cell.addLink();

				cell = grid.setValue(connection.getString("NoValido"));
				cell.openModalDialog("onclick","Reporte de Campañas",getURL(appURL+"TotalNoEnviados.html"),1300,600).
				addParameter("IdEjecutivo", IdEjecutivo).
				addParameter("IdCampana", IdCampana);
				cell.addLink();

				// The attachment and Url columns are plain values with no dialog attached.
				grid.setValue(connection.getString("ArchivosAdjuntos"));

				cell = grid.setValue(connection.getString("Leido"));
                cell.openModalDialog("onclick","Reporte de Campañas",getURL(appURL+"TotalLeidos.html"),1300,600).
				addParameter("IdEjecutivo", IdEjecutivo).
				addParameter("IdCampana", IdCampana);
				cell.addLink();

				grid.setValue(connection.getString("Url"));

				cell = grid.setValue(connection.getString("ClickUrl"));
				cell.openModalDialog("onclick","Reporte de Campañas",getURL(appURL+"Click.html"),1300,600).
				addParameter("IdEjecutivo", IdEjecutivo).
				addParameter("IdCampana", IdCampana);
				cell.addLink();
				// Counts only rows actually added, so an empty result still gives a total row
				// reading "Total de campañas: 0".
				numCamp++;
			}
			// The total row is added only when the query succeeded; indices 1 to 9 are set to
			// empty strings so every one of the ten columns in that row gets a value.
			grid.addTotalRow();
			grid.setValue(0, "Total de campañas: "+ numCamp);
			grid.setValue(1, "");
			grid.setValue(2, "");
			grid.setValue(3, "");
			grid.setValue(4, "");
			grid.setValue(5, "");
			grid.setValue(6, "");
			grid.setValue(7, "");
			grid.setValue(8, "");
			grid.setValue(9, "");
		}
		// Closed on both the successful and the failed-query path, before the response is written.
		connection.close();

		// The target container is emptied before the grid markup is placed in it.
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"),grid.getContent());

	}
}
