/*
 * Rejects an auction as soon as the page is constructed by calling the inherited
 * requestRechazarSubasta.
 */
package com.caldedex.web.pages.admin.dashboard.subastavendedor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RechazarPage extends FormPage {

	public RechazarPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		requestRechazarSubasta();

	}

}
