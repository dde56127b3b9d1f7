/*
 * Rebuilds the FrameOrderDisplay container with ordering-field markup from
 * getFiltrosAvanzadosOrder, using the same argument shape as the condition builder but with the
 * camposorden dependency URL.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddOrdersPage extends FormPage {
    
    public AddOrdersPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // The container is emptied first; the search icon and condicion URL go along with four
        // empty strings, two false flags and a final empty string.
        getResponseScript().cleanContainer("FrameOrderDisplay");
        getResponseScript().setContainerContent("FrameOrderDisplay", getFiltrosAvanzadosOrder(getServerPoolName(),
                getSessionValue("BaseDeDatos"),
                getURL("srt/dependencies/camposorden.html"),
                "",
                "",
                "",
                "",
                getSystemImage("actions/search.png"),
                getURL("srt/condiciones/condicion.html"),
                false,
                false,
                "").getContent());
    }
}
