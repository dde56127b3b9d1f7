/*
 * Names the summary component "AnalisisDiarioBDCResumen" and hands the request to the shared
 * report base.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import javax.servlet.http.HttpServletRequest;

public class AnalisisDiarioBDCResumen extends AnalisisDBDCCommonComponent {
		
	public AnalisisDiarioBDCResumen(HttpServletRequest request) {
		super("AnalisisDiarioBDCResumen", request);		
	}
	
}
