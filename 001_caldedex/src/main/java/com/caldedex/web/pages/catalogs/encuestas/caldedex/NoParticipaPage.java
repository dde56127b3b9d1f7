/*
 * Runs only the shared survey page setup. This class adds no content of its own.
 */
package com.caldedex.web.pages.catalogs.encuestas.caldedex;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoParticipaPage extends FormPage {

	public NoParticipaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}//NoParticipaPage
	
}//NoParticipaPage
