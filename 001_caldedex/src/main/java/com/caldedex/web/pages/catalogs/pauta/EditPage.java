/*
 * Builds the Pauta edit form through FormPage.initForm with Update, which loads the record named
 * by idpauta and posts to update.html.
 */
package com.caldedex.web.pages.catalogs.pauta;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Proceso para la edicion de Pautas
 */
public class EditPage extends FormPage {
	public EditPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		//Pantalla
		initForm(CommonConstants.TransactionType.Update);
	}
}
