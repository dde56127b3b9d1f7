/*
 * Refreshes the contact-history list on the client: HistorialContactoListContainer is emptied and
 * then refilled with the content from getHistorialContactoListContainer, all from the constructor.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchHistorialContactosPage extends FormPageCitasGeneradas {    
    
    public SearchHistorialContactosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getResponseScript().cleanContainer("HistorialContactoListContainer");
        getResponseScript().setContainerContent("HistorialContactoListContainer", getHistorialContactoListContainer().getContent());
    }

}
