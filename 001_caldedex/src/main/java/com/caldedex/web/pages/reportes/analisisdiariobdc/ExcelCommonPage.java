/*
 * Adds nothing to FormPage beyond a constructor that passes the request and response through.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExcelCommonPage extends FormPage {

	public ExcelCommonPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

}
