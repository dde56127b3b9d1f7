/*
 * Entry page for the support summary: constructing it runs the inherited FormPage setup and then
 * builds the whole page through supportCoachingPage.
 */
package com.caldedex.web.pages.soporte.resumendesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * <p>Description:
 * Resumen de soporte.
 * </p>
*/
public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest request, HttpServletResponse response)  {
		
		super(request, response);
		
		supportCoachingPage();
			
	}
	
}
