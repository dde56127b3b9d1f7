/*
 * Rebuilds FrameFiltersDisplay like AddFiltersPage, but with the add icon and a longer
 * getFiltrosAvanzados call that passes true and 1 ahead of the two false flags.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoveFiltersPage extends FormPage{
    
    public RemoveFiltersPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // The container is emptied before its content is set, the same order used by the other
        // display pages.
        getResponseScript().cleanContainer("FrameFiltersDisplay");
        getResponseScript().setContainerContent("FrameFiltersDisplay", getFiltrosAvanzados(getServerPoolName(),
                getSessionValue("BaseDeDatos"),
                getURL("srt/dependencies/camposcondicion.html"),
                "",
                "",
                "",
                "",
                getSystemImage("actions/add.png"),
                getURL("srt/condiciones/condicion.html"),
                true, 
                1,
                false,
                false,
                "").getContent());
    }
    

}
