/*
 * Builds the prospect contact form as soon as the page is constructed, running initForm with an
 * Insert transaction.
 */
package com.caldedex.web.pages.admin.dashboard.subastavendedor;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LlamadaPage extends LlamadaFormPage {

	public LlamadaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		initForm(CommonConstants.TransactionType.Insert);
	}

}
