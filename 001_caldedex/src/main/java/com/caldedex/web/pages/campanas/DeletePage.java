/*
 * For a valid session, queues a redirect to the campaign index and an error message through the
 * response script. It deletes nothing and does nothing for an invalid session.
 */
package com.caldedex.web.pages.campanas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage{
    
    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        if (isValidSession()){
            
            getResponseScript().redirect("campanas/index.html");
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Ordenes de Soporte");
            getResponseScript().addError("Perfiles Afectados es un dato requerido.");
            getResponseScript().showMessage();
            
        }
        
    }
}
