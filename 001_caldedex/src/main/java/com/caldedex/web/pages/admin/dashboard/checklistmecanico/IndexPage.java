/*
 * Builds the mechanic check-list form page: it registers five client scripts for e-mail, phone and
 * focus handling, then initializes the form with the Insert transaction type.
 */
package com.caldedex.web.pages.admin.dashboard.checklistmecanico;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));


		initForm(CommonConstants.TransactionType.Insert);


	}

}
