/*
 * Clears the SMS form by sending the client back to the SMS index page.
 */
package com.caldedex.web.pages.SMS;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClearPage extends FormPage {

	public ClearPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

		getResponseScript().redirect("SMS/index.html");
	}
}
