/*
 * Saves the user's preferences for a valid session by running the inherited agenda save and then
 * the mail save. It shows a success or an error message depending on both results.
 */
package com.caldedex.web.pages.preferencias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {	
    /**
	 * Constructor
	 * @param request
	 * @param response
	 */
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
        if(isValidSession()) {
            // Because && short-circuits, a failed saveAgenda skips saveMail entirely and goes to
            // the error branch.
            if (saveAgenda() && saveMail()) {
                // The CambioAgenda session flag is set to "1" only when both saves succeed.
                request.getSession().setAttribute("CambioAgenda", "1"); 
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Preferencias");
                getResponseScript().addMessage("Preferencias actualizadas correctamente.");
                getResponseScript().showMessage();
            }
            else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Preferencias");
                getResponseScript().addError("Error al actualizar preferencias.");
                getResponseScript().showMessage();
            }            
        }
        
    }
	
}
