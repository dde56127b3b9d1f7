/*
 * Records a survey answer and refreshes the call-center console in one request. It first saves the
 * answers, open questions, catalogs and no-show reasons, plus the main-data, phone and email
 * questions when their gates pass. It then writes the next question, its controls and the answer
 * history into named page containers through the response script, so the rendered content reflects
 * the data just saved. Outside call-center mode it also confirms the appointment when a session id
 * exists and shows the prospect's full name. The left panel is emptied and rebuilt from a fresh
 * layout last.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EncuestaPage extends FormPage {

	public EncuestaPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		addLink(getStyle("carditem.css"));
		getSessionVariable("IdEncuesta");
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

		saveEncuestasRespuestas(false);
		saveEncuestasPreguntasAbiertas();
		// Main-data questions are saved only when the user holds the prospect edit restriction.
		if(getRestriccion("Prospectos", "Editar"))
			saveEncuestasPreguntasDatosPrincipales();

		// Phones and emails are saved only when the system parameter is exactly "1" and the
		// session profile and user restriction checks also pass.
		if (getParametroDeSistema("Prospectos", "GuardarTelefono").equals("1")) {
			if (getSessionInteger("IdPerfil") != 20
					&& getRestriccion("Prospectos", "GuardarTelefono")) {
				saveEncuestasPreguntasTelefonos();
				saveEncuestasPreguntasCorreos();
			}
		}

			saveEncuestasPreguntasCatalogos();
			saveEncuestasPreguntaMotivosNoShow();

			// The target container id comes from the request, while the question is chosen by the
			// IdEncuesta and IdPreguntaSiguiente parameters.
			getResponseScript().setContainerContent(
					getParameter("ResponseContainerId"),
					getEncuestaPregunta(getParameter("IdEncuesta"),
							getParameter("IdPreguntaSiguiente")).getContent());
			getResponseScript().setContainerContent(
					"ControlsContainer",
					getControlesEncuestaPregunta(
							getParameter("IdPreguntaSiguiente")).getContent());

			getResponseScript().setContainerContent(
					"MainInformationTab1Display",
					getHistorialRespuestas().getContent());

			if (!isCallCenter()) {
				// The appointment is confirmed only when the IdSesion session value is non-empty.
				if (getSessionVariable("IdSesion").length() > 0) {
					setCitaConfirmada();
				}
				Prospectos prospectos = new Prospectos(
						getDatasource(getPoolNameSource()), getDealerDatabase());
				if (isCallCenter()) {
					prospectos.addRow();
					prospectos.setValue("IdProspecto", "");
					prospectos.searchById();
				} else {
					prospectos.addRow();
					prospectos.setValue("IdProspecto",
							getSessionVariable("IdProspecto"));
					prospectos.searchById();
				}
				// The name is the four fields joined by single spaces, so an empty field leaves
				// two spaces in a row, e.g. "Ana", "", "Ruiz", "Paz" gives "Ana  Ruiz Paz".
				getResponseScript().setControlValue("NombreCompletoViewer",
						prospectos.getValue("Nombre") + " "
								+ prospectos.getValue("SegundoNombre") + " "
								+ prospectos.getValue("Paterno") + " "
								+ prospectos.getValue("Materno"));
			}

		// The panel is cleared before new content is set, so the previous main-data panel does not
		// remain.
		getResponseScript().cleanContainer("MainFrameLeftPanelDisplay0");

		Layout layout = new Layout();

			getResponseScript().setContainerContent("MainFrameLeftPanelDisplay0", initPanelDatosPrincipales(layout).getContent());

	}

}
