package com.caldedex.web.pages.catalogs.notificaciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the dealer's package notification page: shows whether the dealer receives the package
 * notifications (has a row in distribuidoresnotificaciones).
 */
public class FormPage extends CALDEDEXCommonPage {
	protected static final String appImage = "actions/app.png";
	protected static final String appTitle = "Notificaciones de Paquetes";
	protected static final String appName = "NotificacionesPaquetes";
	protected static final String appURL = "catalogs/notificaciones/";
	protected static final String appFocusControl = "NotificacionPaquetes";

	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
	}

	/** Builds the page; the check is on when existe is "si" (the dealer has a notification row). */
	protected void initForm(String existe) {
		initForm(CommonConstants.TransactionType.Update, appName, appTitle, false, false);
		HTMLDiv div = new HTMLDiv("NotificacionesPaquetes", "");
		div.add(new HTMLInput("NotificacionPaquetes", "", "type=checkbox" + ("si".equals(existe) ? " checked" : "")));
		div.add("Recibir notificaciones de paquetes");
		frame.add(div);
		super.add(frame);
	}
}
