/*
 * With a valid session, this page redirects to encuestas/index.html and shows an error message
 * box.
 */
package com.caldedex.web.pages.encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage
{

    public DeletePage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        // When the session is invalid, this constructor adds nothing to the response script.
        if (isValidSession())
        {
            this.getResponseScript().redirect("encuestas/index.html");
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Ordenes de Soporte");
            this.getResponseScript().addError("Perfiles Afectados es un dato requerido.");
            this.getResponseScript().showMessage();

        }
    }

}//end class DeletePage
