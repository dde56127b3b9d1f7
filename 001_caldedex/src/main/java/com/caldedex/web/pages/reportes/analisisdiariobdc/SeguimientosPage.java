/*
 * Entry page that builds the coaching follow-up view at construction time by calling initForm with
 * the inherited transaction.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SeguimientosPage extends SeguimientosFormPage {

	public SeguimientosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		initForm(transaction);
	}
}
