package com.caldedex.web.pages.bdc.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	/**
	 * Constructor de salida principal
	 * @param request Solicitud
	 * @param response Respuesta
	 */
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		// This is the dealer version of the console. It shares the styles and scripts of
		// IndexBDCPage but uses the dealer frame.
		super(request, response, "actions/app.png", "Consola de contacto");

		// Linkamos recursos requeridos
		addLink(getStyle("carditem.css"));
		addLink(getStyle("grid.css"));
		addLink(getStyle("encuesta.css"));
		addLink(getStyle("tableview.css"));
		addLink(getStyle("listview.css"));
		addLink(getStyle("accordion.css"));
		addLink(getStyle("tableview.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("grid.css"));
		addLink(getStyle("record.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("toolbar.css"));

		// Agregamos los scripts requeridos
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		
		// Inicializamos la aplicacion para Distribuidor
		initApplicationFrame("Consola de contacto", "Informacion", "Marcador");


			// Se inician los tabs de encuesta
			initEncuestaTabs(true);

			// Generamos todo el frame
			super.add(frame);
	}
}
