/*
 * Form page for inserting a record: it runs the inherited FormPage setup, then prepares the form
 * with the Insert transaction type.
 */
package com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {
	/**
	 * Constructor de la clase.
	 */
	public AddPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initForm(CommonConstants.TransactionType.Insert);
	}
}
