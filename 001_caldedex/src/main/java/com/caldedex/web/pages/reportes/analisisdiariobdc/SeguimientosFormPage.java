/*
 * Shows the coaching follow-up history for the prospect given in the IdProspecto request
 * parameter. initForm runs the inherited setup first. It then asks the inherited sentences object
 * for the coaching follow-up query, filtered by the session's business type and this prospect, and
 * adds the history block built from that query to the page.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SeguimientosFormPage extends CALDEDEXCommonComponents {

	protected static final String appImage = "actions/scheduler.png";
	protected static final String appTitle = "Seguimientos";
	protected static final String appName = "Seguimientos";
	protected static final String appURL = "analisis/diariobdc/";
	protected static final String appListTitle = "Segumientos";
	protected static final String appFocusControl = null;

	private String query; 
	private Boolean reprogramar;
	private Boolean cumplir;
	private Boolean buscar;
	private Boolean borrar;
	private String modulo;
	/**
	 * Field initializers run after the superclass constructor returns, so the request is already
	 * available here; a missing parameter becomes an empty string.
	 */
	private String IdProspecto = isValidParameter("IdProspecto") ? getParameter("IdProspecto") : "";

	public SeguimientosFormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
	}

	public void initForm(CommonConstants.TransactionType transaction) {

		initForm(transaction, appName, appTitle, false, false);
		// The two null arguments leave the remaining query filters unset, and the history is
		// titled Seguimientos under the Coaching module.
		super.add(addHistorialSeguimientos(sentences.getSentenceSeguimientos("Coaching", getSessionValue("IdTipoNegocio"),
				IdProspecto, null, null), "Seguimientos", true,true,true,true, "Coaching"));
	}
}
