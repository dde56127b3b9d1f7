/*
 * Shows the template form in update mode, loading the record named by IdPlantilla and posting
 * saves to update.html.
 */
package com.caldedex.web.pages.call.center.catalogs.plantillas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {

	public EditPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		super.initForm(CommonConstants.TransactionType.Update);
	}
}
