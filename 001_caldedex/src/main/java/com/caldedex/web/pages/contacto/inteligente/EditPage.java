/*
 * Builds the contact form in update mode: the shared FormPage constructor runs first, then
 * initForm with the Update transaction type.
 */
package com.caldedex.web.pages.contacto.inteligente;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {
	public EditPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initForm(CommonConstants.TransactionType.Update);
	}
}
