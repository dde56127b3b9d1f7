package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Page with the form to add a category.
 * </p>
 */
public class AddCategoriaPage extends FormPage {

	public AddCategoriaPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		// The filter validation script is registered before the insert form is built.
		addScriptReference(getScript("ValidaFiltros.js"));
		getFormCateforias(CommonConstants.TransactionType.Insert);
	}
}
