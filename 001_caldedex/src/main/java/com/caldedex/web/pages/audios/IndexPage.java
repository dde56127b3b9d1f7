/*
 * Entry page of the audio module: it builds the base page, then renders the car grid.
 */
package com.caldedex.web.pages.audios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage  {
	 
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initFormFilters();
	}
 
}
