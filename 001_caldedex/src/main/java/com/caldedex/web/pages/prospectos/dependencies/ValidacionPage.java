package com.caldedex.web.pages.prospectos.dependencies;

import com.caldedex.web.pages.ventas.prospectos.FormPage;

import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the check of a prospect form's field on leaving it: "validacion" telefono reads the
 * field "Telefono" + Index, "email" the e-mail and domain of TipoeMail (1 eMail and Dominio, 0
 * eMailOficina and DominioOficina); an error message is shown only when the check fails.
 */
public class ValidacionPage extends FormPage
{

	public ValidacionPage(HttpServletRequest request, HttpServletResponse response) throws ParseException {
		super(request, response);

		if (isValidSession()) {
			boolean banValidacion = true;
			String messageTitle = "";
			String mensaje = "";

			if ("telefono".equals(getParameter("validacion"))) {
				String telefono = getParameter("Telefono" + getParameter("Index"));

				if (!"".equals(telefono)) {
					if (telefono.length() >= getNumeracionPais()) {
						banValidacion = getSearchTelefono(telefono);
						messageTitle = "Validacion de telefono.";
						mensaje = "Telefono no valido.";
					} else {
						banValidacion = false;
						messageTitle = "Validacion de telefono.";
						mensaje = "Telefono no valido, longitud minima de " + getNumeracionPais();
					}
				}

			} else if ("email".equals(getParameter("validacion"))) {
				String eMail = "0".equals(getParameter("TipoeMail"))
					? getParameter("eMailOficina") + "@" + getParameter("DominioOficina")
					: getParameter("eMail") + "@" + getParameter("Dominio");

				if (!"@".equals(eMail.trim())) {
					banValidacion = checkEmail(eMail.trim(), "") && getSearchEmail(eMail.trim());
				}

				messageTitle = "Validacion de Email.";
				mensaje = "Email no valido.";
			}

			if (!banValidacion) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle(messageTitle);
				getResponseScript().addError(mensaje);
				getResponseScript().showMessage();
			}
		}
	}

}
