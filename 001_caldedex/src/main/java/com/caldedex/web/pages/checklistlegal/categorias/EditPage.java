/*
 * Opens the category form in update mode, loading the record named by IdCategoria with an editable
 * Titulo field.
 */
package com.caldedex.web.pages.checklistlegal.categorias;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {

	public EditPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initForm(CommonConstants.TransactionType.Update);
	}

}
