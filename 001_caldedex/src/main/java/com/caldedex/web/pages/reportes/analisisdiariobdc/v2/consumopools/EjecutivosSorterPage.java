package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Rebuilds only the DetallesEjecutivos container so sorting refreshes the table without reloading
 * the dialog.
 */
public class EjecutivosSorterPage extends FormPage {
	public EjecutivosSorterPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		getResponseScript().cleanContainer("DetallesEjecutivos");
		// Uses the same origenDatos fallback as EjecutivosPage so the sorted table keeps the same
		// filter.
		getResponseScript().setContainerContent("DetallesEjecutivos", getDataTable(FormPage.OrigenDatos.getOrigenDatos(isValidParameter("origenDatos") ? getParameterInteger("origenDatos") : FormPage.OrigenDatos.Todos.getValue())).getContent());
	}
}
