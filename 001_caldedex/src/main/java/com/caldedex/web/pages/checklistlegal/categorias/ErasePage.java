/*
 * Opens the category form in delete mode, with read-only fields and a button that posts to
 * delete.html.
 */
package com.caldedex.web.pages.checklistlegal.categorias;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage {
	public ErasePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initForm(CommonConstants.TransactionType.Delete);
	}

}
