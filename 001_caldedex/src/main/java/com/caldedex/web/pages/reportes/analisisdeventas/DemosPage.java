/*
 * Responds to a request carrying Indicador by rebuilding the DemosDisplay container with a
 * date-filter selector. The options offered depend on the Indicador value and on the
 * ROP/ConversionMatricula system parameter.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class DemosPage extends CALDEDEXCommonPage {
	/**
	 * Field initializers run after the superclass constructor, so the request parameter is read
	 * here. If valuado is null, String.valueOf turns it into the text "null", which never matches
	 * "3".
	 */
	Integer valuado = getParameterInteger("Indicador");
	String x = String.valueOf(valuado);

	protected InputOptions addFecha() {
		// Indicator 3 gets the extra demonstration-date option and fixes the fourth constructor
		// argument to Fecha. Every other value takes that argument from the tipoFecha request
		// parameter and omits the demonstration option.
		if ("3".equals(x)) {
			InputOptions filtroFecha = new InputOptions("tipoFecha",
					"Filtro de Fecha",
					4, "Fecha");
			filtroFecha.addOption("Facturada", "Fecha de factura");
			filtroFecha.addOption("Entrega", "Fecha de entrega");
			filtroFecha.addOption("PrimerContacto", "Fecha de primer contacto");
			// The matriculation-date option appears only when this system parameter equals "1";
			// the same check is repeated in the other branch.
			if ("1".equals(getParametroDeSistema("ROP", "ConversionMatricula")))
			{
				filtroFecha.addOption("FechaMatricula",
						"Fecha de Matriculacion");
			}
			filtroFecha.addOption("Fecha", "Fecha de demostración");
			return filtroFecha;
		} else {
			InputOptions filtroFecha = new InputOptions("tipoFecha",
					"Filtro de Fecha",
					4,
					getParameter("tipoFecha"));
			filtroFecha.addOption("Facturada", "Fecha de factura");
			filtroFecha.addOption("Entrega", "Fecha de entrega");
			filtroFecha.addOption("PrimerContacto", "Fecha de primer contacto");
			if ("1".equals(getParametroDeSistema("ROP", "ConversionMatricula")))
			{
				filtroFecha.addOption("FechaMatricula",
						"Fecha de Matriculacion");
			}

			return filtroFecha;
		}
	}

	public DemosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// Without a valid Indicador, the constructor leaves DemosDisplay untouched.
		if (isValidParameter("Indicador")) {
			getResponseScript().cleanContainer("DemosDisplay");
			getResponseScript().setContainerContent("DemosDisplay",
					addFecha().getContent());
		}
	}

}
