/*
 * Shows a small form where the user picks how a prospect was validated from the radio group
 * medioValidacion. Regresar navigates back to the prospect detail page and Validar submits to
 * validar.html. Both buttons carry the prospect id and the page's other parameters through
 * addParameters.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoValidacionPage extends FormPage {

	public TipoValidacionPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		initApplicationFrame("Tipo de Validacion", false, false);
		
		Layout layout = new Layout ();

		layout.addRow();
		layout.addCol();
		layout.add(getOpcRadio());
		
		frame.add(layout);
		
		HTMLElement button = frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior");
			button.navigateTo("onclick", getURL("analisis/diario/bdc/detalle/prospecto.html"));
			// The key here is IdProspecto with a capital I, while the submit button uses
			// idProspecto; renaming either one changes which parameter its target receives.
			button.addParameter("IdProspecto", getParameter("idProspecto"));
			addParameters(button);
		
		button = frame.addButton(getSystemImage("actions/accept.png"), "Validar", "Validar");
			button.submit("onclick", getURL("analisis/diario/bdc/validar.html"));
			button.addParameter("idProspecto", getParameter("idProspecto"));
			// medioValidacion is not added here because it travels as a submitted form field;
			// validacion is copied from the request as an integer and tipoValidacion as received.
			button.addParameter("validacion", getParameterInteger("validacion"));
			button.addParameter("tipoValidacion", getParameter("tipoValidacion"));
			addParameters(button);
		
		super.add(frame);
		
	}

	private InputOptions getOpcRadio () {
		// Telefono, value 1, is the initial choice; values 1 to 4 are what the submit sends as
		// medioValidacion.
		InputOptions tipoValidacion = new InputOptions("medioValidacion", "Validado Por", 4, "1");
			tipoValidacion.addOption("1", "Telefono");
			tipoValidacion.addOption("2", "WhatsApp");
			tipoValidacion.addOption("3", "Mail");
			tipoValidacion.addOption("4", "Seguimiento");
		return tipoValidacion;
	}
	
}
