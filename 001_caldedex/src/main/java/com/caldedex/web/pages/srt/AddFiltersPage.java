/*
 * Rebuilds the FrameFiltersDisplay container with filter-condition markup from
 * getFiltrosAvanzados, using the server pool name, the session's BaseDeDatos value, the
 * camposcondicion and condicion URLs and the search icon.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddFiltersPage extends FormPage {

    public AddFiltersPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // The container is emptied before its new content is set, so the two calls run in this
        // order.
        getResponseScript().cleanContainer("FrameFiltersDisplay");
        getResponseScript().setContainerContent("FrameFiltersDisplay", getFiltrosAvanzados(getServerPoolName(),
                getSessionValue("BaseDeDatos"),
                getURL("srt/dependencies/camposcondicion.html"),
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
