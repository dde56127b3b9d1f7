/*
 * Refreshes divVisitasContainer with the administrator visits container for the period chosen in
 * periodovisita. initForm builds the full form: a period select that submits to
 * recepcion/filtrocitasbdc.html on change, followed by the visits container for the current
 * period.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.pages.WorkspacePage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FiltrocitasbdcPage extends WorkspacePage {
	
	public FiltrocitasbdcPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		getResponseScript().cleanContainer("divVisitasContainer");		
		getResponseScript().setContainerContent("divVisitasContainer", getVisitasAdministradorContainerRecepcion(getParameterInteger("periodovisita")).getContent());
	}
	
	public Layout initForm() {
    	Layout layout = new Layout();
    	layout.addRow();
    	layout.addCol();
    	InputSelect periodos = new InputSelect("periodovisita", "Periodo", false);
    	// Option values are empty for no choice, 0 for all, and 1 to 3 for the 24, 48 and 72 hour
    	// windows; the container receives the integer value.
    	periodos.addOption("", "(SELECCIONAR)");
    	periodos.addOption("0", "(TODOS)");
    	periodos.addOption("1", "24 hrs");
    	periodos.addOption("2", "48 hrs");
    	periodos.addOption("3", "72 hrs");
    	periodos.setRequired(false);
    	layout.add(periodos);
    	periodos.submit("onchange", getURL("recepcion/filtrocitasbdc.html"));

    	int periodo = getParameterInteger("periodovisita");
    	
		 layout.addRow();
	  	 layout.addCol();
		 layout.add(getVisitasAdministradorContainerRecepcion(periodo));
    	return layout;
    }
	
}
