/*
 * Serves the add form for the SMS configuration by setting up the shared form in insert mode.
 */
package com.caldedex.web.pages.SMS;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {

	public AddPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		initForm(CommonConstants.TransactionType.Insert, true);
	}
}
