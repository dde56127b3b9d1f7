/*
 * Reuses the score form page as is and links two more stylesheets after the parent has built the
 * page.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AnalisisDiarioBDCScorePage extends AnalisisDiarioBDCScoreFormPage {
	
	public AnalisisDiarioBDCScorePage(HttpServletRequest request, HttpServletResponse response) {	 
		super(request, response);
		addLink(getStyle("calendar.css"));
		addLink(getStyle("cardstyle.css"));
	}

}
