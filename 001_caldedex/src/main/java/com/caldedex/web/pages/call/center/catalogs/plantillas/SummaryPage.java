/*
 * Shows one template's detail view: initSummary reads the active row for IdPlantilla, or shows a
 * no-record notice.
 */
package com.caldedex.web.pages.call.center.catalogs.plantillas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage {

	public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		super.initSummary();
	}
}
