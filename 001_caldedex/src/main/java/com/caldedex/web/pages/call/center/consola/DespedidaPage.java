/*
 * Adds the page styles and sets the farewell element, then runs a fixed sequence of save calls in
 * the constructor. The main-data save depends on the edit restriction, and the phone and e-mail
 * saves depend on a parameter, the profile and a restriction. setCitaConfirmada runs only outside
 * the call center and only when the session has an IdSesion.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DespedidaPage extends FormPage {

	public DespedidaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.addLink(this.getStyle("carditem.css"));
		this.addLink(this.getStyle("encuesta.css"));
		this.addLink(this.getStyle("tableview.css"));
		this.addLink(this.getStyle("listview.css"));
		this.addLink(this.getStyle("accordion.css"));

		setElement(getEncuestaDespedida());
		saveEncuestasRespuestas(false);
		saveEncuestasPreguntasAbiertas();
		saveEncuestasPreguntasCatalogos();
		if (getRestriccion("Prospectos", "Editar")){
			saveEncuestasPreguntasDatosPrincipales(true);
		}
		// Phones and e-mails are saved together, only when Prospectos/GuardarTelefono is "1",
		// IdPerfil is not 20, and the GuardarTelefono restriction passes.
		if (getParametroDeSistema("Prospectos", "GuardarTelefono").equals("1") && getSessionInteger("IdPerfil") != 20 && getRestriccion("Prospectos", "GuardarTelefono")){
			saveEncuestasPreguntasTelefonos();
			saveEncuestasPreguntasCorreos();
		}
		saveEncuestasPreguntaMotivosNoShow();
		if (!this.isCallCenter() && this.getSessionVariable("IdSesion").length() > 0) {
			setCitaConfirmada();
		}
	}

}
