/*
 * Rebuilds FrameOrderDisplay from getFiltrosAvanzadosOrder with the add icon and the extra true
 * and 1 arguments, matching RemoveFiltersPage for the ordering criteria.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoveOrderPage extends FormPage{
    
    public RemoveOrderPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // The container is emptied before the new ordering markup is set.
        getResponseScript().cleanContainer("FrameOrderDisplay");
        getResponseScript().setContainerContent("FrameOrderDisplay", getFiltrosAvanzadosOrder(getServerPoolName(),
                getSessionValue("BaseDeDatos"),
                getURL("srt/dependencies/camposorden.html"),
                "",
                "",
                "",
                "",
                getSystemImage("actions/add.png"),
                getURL("srt/condiciones/condicion.html"),
                true, 1,  false, false, "").getContent());
    }
}
