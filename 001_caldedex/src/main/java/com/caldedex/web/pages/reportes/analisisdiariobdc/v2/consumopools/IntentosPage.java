/*
 * Builds the per-intent detail dialog for one indicator of a pool. It shows a horizontal bar chart
 * of the flow by intent, then either the executives data table or the prospect detail grid, with
 * an optional back button and a close button.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IntentosPage extends FormPage{
	public IntentosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		addScriptReference(getScript("adbdc.js"));
		
		// The indicator name NoContactados is shown as No Contactados; any other value is shown as
		// given.
		initApplicationFrame("Detalles por Intento de - " + ("NoContactados".equals(getParameter("NombreIndicador")) ? "No Contactados" : getParameter("NombreIndicador")), false, false);
		addParametersPools();
		
		Layout layout = new Layout(0); 
		
		ConnectionManager connection = getConnectionManager(poolName);
		
		layout.addRow();
		layout.addCol();
		
		addHorizontalBarChart("FlujoIntentos", "Flujo Por Intentos", layout, connection, getParameter("idPool"), getIndicadorConsumoPool(getParameter("NombreIndicador")), isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : "");
		
		// The connection is used only while the chart is built, and is closed right after.
		connection.close();
		
		this.frame.add(layout);
		
		if(isValidParameter("MostrarDetallesEjecutivo"))
			this.frame.add(getDataTable(FormPage.OrigenDatos.getOrigenDatos(isValidParameter("origenDatos") ? getParameterInteger("origenDatos") : FormPage.OrigenDatos.Todos.getValue())));
		else{
			// The prospect grid starts empty; the submitDetalleProspectosSearch() call queued for
			// page initialization fills it through the search request.
			this.frame.add(getDataTableDetallesProspectos());
			document.addEndInitialization("submitDetalleProspectosSearch();");
		}
		
		if(isValidParameter("back")){
			addParameter("NombreIndicadorPool", "Prospectos");
			
			this.frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a los detalles por operador").navigateTo("onclick", getURL("analisis/diario/bdc/consumo/pools/ejecutivos.html"), false);
		}
		
		this.frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra la ventana").addEvent("onclick", "top.dialog.hide();");
		super.add(this.frame);
	}
}
