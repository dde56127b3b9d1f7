package com.caldedex.web.pages.catalogs.campanas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	/**
	 * Constructor de la clase.
	 * @param request Objeto javax.servlet.http.HttpServletRequest.
	 * @param respose Objeto javax.servlet.http.HttpServletResponse.
	 */
	public IndexPage(HttpServletRequest request, HttpServletResponse respose) {
		super(request, respose);
		initGridIndex(appListTitle, "Campañas", false, false);
	}
}
