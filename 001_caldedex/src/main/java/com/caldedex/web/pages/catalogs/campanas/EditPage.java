/*
 * Opens the shared campaign form in update mode, but only when a campaign was selected through
 * IdCampana.
 */
package com.caldedex.web.pages.catalogs.campanas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {
    public EditPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidParameter("IdCampana")) {
        	initForm(CommonConstants.TransactionType.Update);
        } else {
        	// Without IdCampana the form is never initialised, and a "Campañas" message asks the
        	// user to select a campaign.
        	getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Campañas");
            getResponseScript().addError("Es necesario seleccionar una Campaña");
            getResponseScript().showMessage();
        }
    }
}
