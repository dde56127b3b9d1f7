/*
 * When IdEjecutivoRest is a valid parameter, closes the modal dialog and redraws the target
 * container with that executive's restrictions. Otherwise the response is left unchanged.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SaveRestriccionesPage extends FormPage {

    public SaveRestriccionesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if(isValidParameter("IdEjecutivoRest")) {
            getResponseScript().hideModalDialog();
            getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"),getResricciones(getParameter("IdEjecutivoRest")).getContent());
        }
    }
    
}
