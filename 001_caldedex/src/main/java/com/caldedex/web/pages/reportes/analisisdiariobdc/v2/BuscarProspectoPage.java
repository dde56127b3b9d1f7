/*
 * Renders the prospect search form. It has three optional text filters (ID/name, phone and email),
 * each prefilled from the request, and a button that submits them to detallesresults.html. The
 * detail data grid sits below them. Hidden parameters carry the return flag, the validation flag
 * and the originating distributor id, so the results page receives them with the filters.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputText;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BuscarProspectoPage extends FormPage {

	public BuscarProspectoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		initApplicationFrame("", false, false);
		
		addParameter("backBusquedaProspecto", "1");
		addParameter("ValidarShow", "1");
		// Passes the incoming IdDistribuidorOrigen through as given, with no validity check.
		addParameter("IdDistribuidorOrigen", getParameter("IdDistribuidorOrigen"));
		
		// The page script is expected to define submitDetalleSearch, which is scheduled below.
		addScriptReference(getScript("adbdc.js"));
		
		Frame frame = new Frame("filtrosProspectoSearch", "Buscar Prospecto");
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol("30%");
		InputText inputText = getInputText("NombreSearch", "ID/Nombre", 200, (isValidParameter("NombreSearch") ? getParameter("NombreSearch") : ""));
		inputText.setRequired(false);
		layout.add(inputText);
		layout.addCol("30%");
		inputText = getInputText("TelefonoSearch", "Teléfono", 20, (isValidParameter("TelefonoSearch") ? getParameter("TelefonoSearch") : ""));
		inputText.setRequired(false);
		layout.add(inputText);
		layout.addCol("30%");
		inputText = getInputText("EmailSearch", "Email", 100, (isValidParameter("EmailSearch") ? getParameter("EmailSearch") : ""));
		inputText.setRequired(false);
		layout.add(inputText);
		layout.addCol("5%");
		layout.addCol("5%");
		layout.add(new Button("SearchButton", getSystemImage("actions/search.png"), "Buscar Prospecto", "Aplica los filtros proporcionados").submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false));
		
		// This second row holds the grid at a height of 550, under the filter row.
		layout.addRow("550");
		layout.addCol();
		layout.add(initGridDataTableDetalle());
		
		// The same isValidParameter check decides prefilling above. A filter that fails it is
		// neither shown nor able to start the search.
		if (isValidParameter("NombreSearch") || isValidParameter("TelefonoSearch") || isValidParameter("EmailSearch")) {
			// Runs the search as soon as the page initializes, so a return with filters shows
			// results without a click.
			document.addEndInitialization("submitDetalleSearch();");
		}
		frame.add(layout);
		add(frame);
	}
	
}
