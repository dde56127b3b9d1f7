/*
 * Entry page that renders the contact history by calling initForm with the inherited transaction
 * as soon as it is constructed.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HistorialIndexPage extends HistorialFormPage {

	
	public HistorialIndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		initForm(transaction);
	}

}
