package com.caldedex.web.pages.bdc.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase es la pagina principal de la BDC
 */
public class IndexBDCPage extends FormPage {

	/**
	 * Constructor para mostrar la pantalla principal donde se despliegan los
	 * datos de la encuesta
	 * 
	 * @param request
	 *            Solicitud
	 * @param response
	 *            Respuesta
	 */
	public IndexBDCPage(HttpServletRequest request, HttpServletResponse response) {
		// The frame is built by initApplicationFrame before the encuesta tabs are added to it.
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


		// Inicializamos la aplicacion para el BDC
		initApplicationFrame("Consola de contacto", "Informacion", true, "Marcador", false);

		// Se inician los tabs de encuesta
		initEncuestaTabs(true, true);

		// Generamos todo el frame
		super.add(frame);

		

	}

}
