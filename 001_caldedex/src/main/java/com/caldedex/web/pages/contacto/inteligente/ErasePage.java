/*
 * Builds the contact form in delete mode: the shared FormPage constructor runs first, then
 * initForm with the Delete transaction type.
 */
package com.caldedex.web.pages.contacto.inteligente;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage {
	public ErasePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initForm(CommonConstants.TransactionType.Delete);
	}
}
