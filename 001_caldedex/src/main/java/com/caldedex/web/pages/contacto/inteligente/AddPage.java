/*
 * Builds the contact form in insert mode: the shared FormPage constructor runs first, then
 * initForm with the Insert transaction type.
 */
package com.caldedex.web.pages.contacto.inteligente;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {
	public AddPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initForm(CommonConstants.TransactionType.Insert);
	}
}
