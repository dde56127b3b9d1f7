/*
 * Entry page that builds the results detail for the report type named by the tipoResult request
 * parameter as soon as it is constructed.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsDetailPage extends FormPageResultsDetail {
		
	public ResultsDetailPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		
		initForm(getParameter("tipoResult"));
	}
}
