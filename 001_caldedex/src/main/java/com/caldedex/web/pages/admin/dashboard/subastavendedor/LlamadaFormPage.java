/*
 * Builds a form for contacting an auction prospect. initForm loads the Prospectos row named by the
 * IdProspecto parameter and turns each valid phone field into an option of a single "Telefono"
 * choice input. The Accion parameter controls both the option values and the action button. With
 * "MandaWhatsapp" the numbers get a "521" prefix and a WhatsApp button is added; any other value
 * lists numbers through getSerialTelefonico, and "RealizaLlamada" adds a call button. Both buttons
 * submit to realizallamada.html, which RealizaLlamadaPage handles. The constructor builds nothing,
 * so subclasses call initForm themselves.
 */
package com.caldedex.web.pages.admin.dashboard.subastavendedor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LlamadaFormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface {

	/**
	 * appImage and appName go to the superclass constructor, and appTitle is passed twice as the
	 * title to the inherited initForm.
	 */
	protected static final String appImage = "actions/operator.png";
	protected static final String appTitle = "Prospecto Subasta";
	protected static final String appName = "Prospecto Subasta";
	protected static final String appURL = "call/center/catalogs/usuarios/";
	protected static final String appListTitle = "Prospecto Subasta";
	protected static final String appFocusControl = "Nombre";

	public LlamadaFormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appName);

	}

	/**
	 * Sets up the page through the inherited initForm, queries the prospect and fills the phone
	 * options. It then adds form to frame and frame to the page. The tel flag records whether any
	 * phone field was valid, so the action buttons only appear when there is a number to pick.
	 */
	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		initForm(transaction, appTitle, appTitle, false, false);

		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// Single quotes in IdProspecto are doubled so the value stays inside the quoted literal of
		// the search condition. String.valueOf turns a missing parameter into the text "null".
		prospecto.search(" IdProspecto='" + String.valueOf(getParameter("IdProspecto")).replace("'", "''") + "' ");

		addForm();

		form.addRow();
		form.addCol("80%");

		// One option control collects every number, and its name "Telefono" is the parameter
		// RealizaLlamadaPage reads. The five blocks below share one pattern and differ only in the
		// field and its label and country index: Telefono1 uses "2", Telefono2 "3", Celular "4",
		// Oficina1 "0" and Oficina2 "1".
		InputOptions options = new InputOptions("Telefono", "Número de Teléfono Disponible", 5);
		boolean tel = false;

		if (prospecto.isValid("Telefono1")) {
			tel = true;
			// For WhatsApp the stored number gets the prefix "521", so "5512345678" becomes the
			// value "5215512345678". The label shows the unprefixed number on a second line.
			if ("MandaWhatsapp".equals(getParameter("Accion"))) {
				options.addOption("521" + prospecto.getValue("Telefono1"), getLabelTelephone(prospecto, "2") + "\n" + prospecto.getValue("Telefono1"));
			} else {
				// getSerialTelefonico receives the number and its country id. An empty result
				// falls back to the stored number as one option; otherwise each returned string
				// becomes its own option with the same label.
				List<String> telefonoValidado = getSerialTelefonico(prospecto.getValue("Telefono1"), prospecto.getValue("IdPaisTel2"));
				if (telefonoValidado.isEmpty()) {
					options.addOption(prospecto.getValue("Telefono1"), getLabelTelephone(prospecto, "2") + "\n" + prospecto.getValue("Telefono1"));
				} else {
					for (int i = 0; i < telefonoValidado.size(); i++) {
						options.addOption(telefonoValidado.get(i),
								getLabelTelephone(prospecto, "2") + "\n  " + telefonoValidado.get(i));
					}
				}
			}
		}
		if (prospecto.isValid("Telefono2")) {
			tel = true;
			if ("MandaWhatsapp".equals(getParameter("Accion"))) {
				options.addOption("521" + prospecto.getValue("Telefono2"), getLabelTelephone(prospecto, "3") + "\n" + prospecto.getValue("Telefono2"));
			} else {
				List<String> telefonoValidado = getSerialTelefonico(prospecto.getValue("Telefono2"), prospecto.getValue("IdPaisTel3"));
				if (telefonoValidado.isEmpty()) {
					options.addOption(prospecto.getValue("Telefono2"), getLabelTelephone(prospecto, "3") + "\n" + prospecto.getValue("Telefono2"));
				} else {
					for (int i = 0; i < telefonoValidado.size(); i++) {
						options.addOption(telefonoValidado.get(i),
								getLabelTelephone(prospecto, "3") + "\n  " + telefonoValidado.get(i));
					}
				}
			}
		}
		if (prospecto.isValid("Celular")) {
			tel = true;
			if ("MandaWhatsapp".equals(getParameter("Accion"))) {
				options.addOption("521" + prospecto.getValue("Celular"), getLabelTelephone(prospecto, "4") + "\n" + prospecto.getValue("Celular"));
			} else {
				List<String> telefonoValidado = getSerialTelefonico(prospecto.getValue("Celular"), prospecto.getValue("IdPaisTel4"));
				if (telefonoValidado.isEmpty()) {
					options.addOption(prospecto.getValue("Celular"), getLabelTelephone(prospecto, "4") + "\n" + prospecto.getValue("Celular"));
				} else {
					for (int i = 0; i < telefonoValidado.size(); i++) {
						options.addOption(telefonoValidado.get(i),
								getLabelTelephone(prospecto, "4") + "\n  " + telefonoValidado.get(i));
					}
				}
			}
		}

		if (prospecto.isValid("Oficina1")) {
			tel = true;
			if ("MandaWhatsapp".equals(getParameter("Accion"))) {
				options.addOption("521" + prospecto.getValue("Oficina1"), getLabelTelephone(prospecto, "0") + "\n" + prospecto.getValue("Oficina1"));
			} else {
				List<String> telefonoValidado = getSerialTelefonico(prospecto.getValue("Oficina1"), prospecto.getValue("IdPaisTel0"));
				if (telefonoValidado.isEmpty()) {
					options.addOption(prospecto.getValue("Oficina1"), getLabelTelephone(prospecto, "0") + "\n" + prospecto.getValue("Oficina1"));
				} else {
					for (int i = 0; i < telefonoValidado.size(); i++) {
						options.addOption(telefonoValidado.get(i),
								getLabelTelephone(prospecto, "0") + "\n  " + telefonoValidado.get(i));
					}
				}
			}
		}
		if (prospecto.isValid("Oficina2")) {
			tel = true;
			if ("MandaWhatsapp".equals(getParameter("Accion"))) {
				options.addOption("521" + prospecto.getValue("Oficina2"), getLabelTelephone(prospecto, "1") + "\n" + prospecto.getValue("Oficina2"));
			} else {
				List<String> telefonoValidado = getSerialTelefonico(prospecto.getValue("Oficina2"), prospecto.getValue("IdPaisTel1"));
				if (telefonoValidado.isEmpty()) {
					options.addOption(prospecto.getValue("Oficina2"), getLabelTelephone(prospecto, "1") + "\n" + prospecto.getValue("Oficina2"));
				} else {
					for (int i = 0; i < telefonoValidado.size(); i++) {
						options.addOption(telefonoValidado.get(i),
								getLabelTelephone(prospecto, "1") + "\n  " + telefonoValidado.get(i));
					}
				}
			}
		}
		form.add(options);

		frame.add(form);
		// The back button is left out only when BotonRegresar is "Quitar". Otherwise it returns to
		// the auctions index, carrying IdProspecto, ObservacionesSubasta and FechaCaducidad.
		if (!getParameter("BotonRegresar").equals("Quitar")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addParameter("back", "return")
					.submit("onclick", getURL("admin/dashboard/subastas/index.html"))
					.addParameter("IdProspecto", getParameter("IdProspecto"))
					.addParameter("ObservacionesSubasta", getParameter("ObservacionesSubasta"))
					.addParameter("FechaCaducidad", getParameter("FechaCaducidad"));
		}
		// If no phone field is valid, no action button is added.
		if (tel) {

			if ("RealizaLlamada".equals(getParameter("Accion"))) {
				frame.addButton(getSystemImage("actions/callcenter.png"), "Contacto Llamada", "Permite Realizar Llamada")
				.submit("onclick", getURL("admin/dashboard/subastas/realizallamada.html"))
				.addParameter("IdProspecto", getParameter("IdProspecto"))
				.addParameter("Accion", "RealizaLlamada");
			}

			if ("MandaWhatsapp".equals(getParameter("Accion"))) {
				// Accion "MandaWhatsapp" is forwarded so RealizaLlamadaPage opens a WhatsApp
				// window instead of a call page.
				frame.addButton(getSystemImage("actions/whatsapp.png"), "Whatsapp", "Permite enviar un mensaje de whatsapp")
						.submit("onclick", getURL("/admin/dashboard/subastas/realizallamada.html"))
						.addParameter("IdProspecto", getParameter("IdProspecto"))
						.addParameter("Accion", "MandaWhatsapp");
			}
		}

		super.add(frame);
	}

	@Override
	public String getSummarySentence(boolean applyFilters) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void initSummary() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
