/*
 * Shows the divRelation block when the confirmarEmail parameter is "1" and hides it for any other
 * value.
 */
package com.caldedex.web.pages.datos.distribuidor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina ControlConfirmacionEmailPage
 */
public class ControlConfirmacionEmailPage extends FormPage {
    /**
     * Constructor
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    public ControlConfirmacionEmailPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Any value other than "1", such as "0" or an empty string, takes the hide branch.
        if(this.getParameter("confirmarEmail").equals("1")){
            this.getResponseScript().setDisplay("divRelation",true);
        }else{
            this.getResponseScript().setDisplay("divRelation",false);
        }
    }
}
