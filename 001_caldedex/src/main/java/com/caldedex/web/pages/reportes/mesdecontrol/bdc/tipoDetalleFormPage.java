/*
 * Builds a page that shows only an empty frame titled "Mesa de Control BDC" under the "Campañas"
 * titles. The constructor only passes the fixed image, title and focus control to the base page
 * and does not call initForm itself. initForm sets up the form, adds the frame to it and places
 * the form in the page frame.
 */
package com.caldedex.web.pages.reportes.mesdecontrol.bdc;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class tipoDetalleFormPage extends CALDEDEXCommonPage {

	protected static final String appImage     = "actions/operator.png";
	protected static final String appTitle     = "Campañas";
	protected static final String appName      = "Campañas";
	protected static final String appURL       = "campanas/";
	protected static final String appListTitle = "Campañas";

	protected static final String appFocusControl = "Nombre";

	public tipoDetalleFormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
	}
	    @Override public void initForm(CommonConstants.TransactionType transaction) {
        initForm(transaction, appName, appListTitle, false, false);

        addForm();   
               
        form.addFrame("Mesa de Control BDC");

        frame.add(form);
        super.add(frame);
	}

}
