/*
 * Validates one office contact field, chosen by the "validacion" parameter. A phone number must
 * meet a minimum length and then pass getSearchTelefono. An email is assembled from its local part
 * and domain, then checked by checkEmail and getSearchEmail. A failed check clears the response
 * script's message area and shows a titled error. The two private helpers read the eMailType,
 * eMailValue and eMailComplementValue arrays by a shared index.
 */
package com.caldedex.web.pages.prospectos.dependencies;

import com.caldedex.web.pages.ventas.prospectos.FormPage;

import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidacionOficinaPage extends FormPage
{

	public ValidacionOficinaPage(HttpServletRequest request, HttpServletResponse response) throws ParseException {
		super(request, response);

		if (isValidSession()) {
			boolean banValidacion = true;
			String messageTitle = "";
			String mensaje = "";

			if ("telefono".equals(getParameter("validacion"))) {
				// The phone value is read from whichever parameter is named in TipoTelefono, so
				// the form chooses which field gets checked.
				String tipo = getParameter("TipoTelefono");
				String telefono = getParameter(tipo);

				// An empty phone counts as valid and is never searched.
				if (!"".equals(telefono)) {
					// If getNumeracionPais() returns 10, then "55123" fails here without a search
					// and gets the minimum-length message.
					if (telefono.length() >= getNumeracionPais()) {
						banValidacion = getSearchTelefono(telefono);
						messageTitle = "Validacion de telefono.";
						mensaje = "Telefono no valido.";
					} else {
						banValidacion = false;
						messageTitle = "Validacion de telefono.";
						mensaje = "Telefono no valido, longitud minima de " + getNumeracionPais();
					}
				} else {
					banValidacion = true;
				}

			} else if ("email".equals(getParameter("validacion"))) {
				String eMail = getParameter("eMailOficina") + "@" + getParameter("DominioOficinaText");
				getResponseScript().setControlValue("DominioOficinaText",getParameter("DominioAutoText"));

				if (checkEmail(eMail.trim(), "")) {
					if (!"@".equals(eMail.trim())) {
						banValidacion = getSearchEmail(eMail.trim());
					} else {
						banValidacion = true;
					}
				} else {
					banValidacion = false;
				}

				messageTitle = "Validacion de Email.";
				mensaje = "Email no valido.";
			}

			// Only a failure writes to the response script; a valid value sends no message.
			if (!banValidacion) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle(messageTitle);
				getResponseScript().addError(mensaje);
				getResponseScript().showMessage();
			}

			if ("telefono".equals(getParameter("validacion"))) {
			} else if ("email".equals(getParameter("validacion"))) {
			}

			getResponseScript().setControlValue("", "");
		}
	}

	private void initProspectoseMailResponse() {
		String[] types = getParameterValues("eMailType");
		String[] values = getParameterValues("eMailValue");
		String[] complements = getParameterValues("eMailComplementValue");

		try {

			if (types != null) {
				for (int i = 0; i < types.length; i++) {
					if (!"".equals(values[i])) {
						getResponseScript().setControlValue("", values[i]);
					}
					if (!"".equals(complements[i])) {
						getResponseScript().setControlValue("", complements[i]);
					}
				}
			}
		} catch (Exception e) {
			registerError("initProspectoseMail", e);
		}
	}

	/**
	 * Builds "value@complement" for each index and leaves a null where either side is empty; the
	 * result's length follows eMailValue.
	 */
	private String[] initProspectoseMail() {
		String[] types = getParameterValues("eMailType");
		String[] values = getParameterValues("eMailValue");
		String[] complements = getParameterValues("eMailComplementValue");
		String[] eMail = new String[this.getParameterValues("eMailValue").length];

		try {

			if (types != null) {
				for (int i = 0; i < types.length; i++) {
					if (!"".equals(values[i]) && !"".equals(complements[i])) {
						eMail[i] = values[i] + "@" + complements[i];
					}
				}
			}
		} catch (Exception e) {
			registerError("initProspectoseMail", e);
		}

		return eMail;
	}

}
