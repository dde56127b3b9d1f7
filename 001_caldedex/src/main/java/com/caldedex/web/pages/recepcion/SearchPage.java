/*
 * Builds the reception page and answers the request with the search result from
 * processResponseSearch.
 */
package com.caldedex.web.pages.recepcion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends FormPageRecepcion{

	public SearchPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processResponseSearch();
	}
}
