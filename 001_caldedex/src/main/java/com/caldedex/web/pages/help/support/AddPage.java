/*
 * Page constructor that initializes its own package's FormPage for an insert transaction right
 * after the parent constructor runs.
 */
package com.caldedex.web.pages.help.support;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage
	extends
		FormPage {

    public AddPage(final HttpServletRequest request, final HttpServletResponse response) {
	super(request, response);

	initForm(CommonConstants.TransactionType.Insert);

    }

}
