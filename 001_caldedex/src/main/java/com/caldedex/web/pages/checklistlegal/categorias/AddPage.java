/*
 * Opens the category form in insert mode, with empty fields and a Guardar button that posts to
 * insert.html.
 */
package com.caldedex.web.pages.checklistlegal.categorias;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {

	public AddPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initForm(CommonConstants.TransactionType.Insert);
	}

}
