/*
 * Handles the submit from the contact form's buttons by loading the prospect and acting on Accion.
 * It either opens a desktop page on the call manager with the chosen Telefono, or opens an 800x500
 * window on WhatsApp's send link. No form is built, because the inherited constructor does not
 * call initForm.
 */
package com.caldedex.web.pages.admin.dashboard.subastavendedor;

import com.caldedex.web.common.database.caldedex.Prospectos;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RealizaLlamadaPage extends LlamadaFormPage {

	public RealizaLlamadaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The prospect is loaded only to put its full name in the call page title.
		prospecto.search(" IdProspecto='" + String.valueOf(getParameter("IdProspecto")).replace("'", "''") + "' ");

		if ("RealizaLlamada".equals(getParameter("Accion"))) {
			getResponseScript().openDesktopPage("Llamando a: " + prospecto.getNombreCompleto(),
					getURL("call/manager/call.html?Telefono=" + encodeParameter(getParameter("Telefono")) + "&IdProspecto=" + encodeParameter(getParameter("IdProspecto")) + "&param=0"), true, false);
		}

		if ("MandaWhatsapp".equals(getParameter("Accion"))) {
			getResponseScript().openNewWindow("https://api.whatsapp.com/send?phone=" + encodeParameter(getParameter("Telefono")), 0, 0, 800, 500);
		}
	}

	/**
	 * String.valueOf turns null into "null" before encoding. Java requires UTF-8 support, so the
	 * wrapped exception is not expected.
	 */
	private static String encodeParameter(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
