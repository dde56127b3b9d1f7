/*
 * Renders the information frame, whose content is the HTML summary table built by the shared form
 * class.
 */
package com.caldedex.web.pages.SMS;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InformacionFramePage extends FormPage {

	// ------------------------------ CONSTRUCTORS ------------------------------

	/**
	 * Constructor
	 */
	public InformacionFramePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		setElement(getHTMLTableSummary());
	}
}
