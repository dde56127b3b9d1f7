/*
 * Add page: builds the shared inventory form in insert mode, so its save button posts the empty
 * form to insert.html.
 */
package com.caldedex.web.pages.inventario.autosdemo;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {

	public AddPage(HttpServletRequest req, HttpServletResponse resp) {
		
		super(req, resp);
		
		initForm(CommonConstants.TransactionType.Insert);
		
	}

}
