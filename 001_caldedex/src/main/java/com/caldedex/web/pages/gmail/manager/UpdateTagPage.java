/*
 * Constructor stores the executive's tags through insertEtiquetasEjecutivos with argument 1, then
 * hides the modal dialog.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateTagPage extends FormPage
{
    public UpdateTagPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        
        
	    	  insertEtiquetasEjecutivos(1);
	        getResponseScript().hideModalDialog();
    	
    }
    
}
