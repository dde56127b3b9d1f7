/*
 * Entry page for the web interface configuration: it loads ValidaFiltros.js, then builds the
 * FormPage form in insert mode.
 */
package com.caldedex.web.pages.configuracion.interfazweb;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		addScriptReference(getScript("ValidaFiltros.js"));
		initForm(CommonConstants.TransactionType.Insert);
	}
	
}
