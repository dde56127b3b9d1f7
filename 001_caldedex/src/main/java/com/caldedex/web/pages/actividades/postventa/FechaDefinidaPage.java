/*
 * Responds to a change of date type. It clears both the requested container and DIVfechaDefinida.
 * Only when TipoDeFecha is 2 does it put the content of getDefineFecha into the container named by
 * ResponseContainerId.
 */
package com.caldedex.web.pages.actividades.postventa;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FechaDefinidaPage extends FormPage {

    public FechaDefinidaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().cleanContainer("DIVfechaDefinida");

        if (getParameter("TipoDeFecha").equals("2")) {
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getDefineFecha().getContent());
        }
    }
}
