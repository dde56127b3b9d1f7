/*
 * Handles the profile photo upload for a valid session. It stores the uploaded photos through the
 * inherited uploadFotosPerfil routine, then queues a success message and a redirect back to the
 * preferences index.
 */
package com.caldedex.web.pages.preferencias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPhotoPage extends FormPage {	
    /**
	 * Constructor
	 * @param request
	 * @param response
	 */
	public InsertPhotoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
        if(isValidSession()) {
            uploadFotosPerfil();

            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Preferencias");
            getResponseScript().addMessage("Foto de perfil actualizada correctamente.");
            getResponseScript().showMessage();
            getResponseScript().redirect("preferencias/index.html"); 
        }
    }
	
}
