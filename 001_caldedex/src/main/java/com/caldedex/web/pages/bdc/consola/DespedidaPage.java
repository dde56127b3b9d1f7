package com.caldedex.web.pages.bdc.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DespedidaPage extends FormPage {
	public DespedidaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// Linkamos recursos requeridos
		addLink(getStyle("carditem.css"));
		// The style links are added before the content is built.
		addLink(getStyle("encuesta.css"));
		addLink(getStyle("tableview.css"));
		addLink(getStyle("listview.css"));
		addLink(getStyle("accordion.css"));

		// Obtenemos la encuesta de despedida
		setElement(getEncuestaDespedida());

		// Guardamos todas las respuestas
		saveEncuestasRespuestas(false);
		// The true arguments on the main data, emails and phones savers select a different mode
		// than the one EncuestaPage uses.
		saveEncuestasPreguntasAbiertas();
		saveEncuestasPreguntasCatalogos();
		saveEncuestasPreguntasDatosPrincipales(true);
		saveEncuestasPreguntasCorreos(true);
		saveEncuestasPreguntasTelefonos(true);
		saveEncuestasPreguntaMotivosNoShow();
	
		
		// Si tiene un identificador de Sesion entonces confirmamos la cita
		if (!isCallCenter() && getSessionVariable("IdSesion").length() > 0)
			setCitaConfirmada();


	}


}
