/*
 * Shows a read-only view of one subcampaign's key, name and campaign, looked up by IdSubcampana.
 */
package com.caldedex.web.pages.subcampanas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosPage extends FormPage {

    public DatosPage(HttpServletRequest request, HttpServletResponse response) {
	super(request, response);      	
	initFormDatos(); 
    }
   
}
