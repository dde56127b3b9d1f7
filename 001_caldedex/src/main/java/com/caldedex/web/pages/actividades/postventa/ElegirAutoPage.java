/*
 * Responds to the car choice. It always clears DIVAutosSeleccion, and only when RadioBauto is 1
 * does it fill the container named by ResponseContainerId with the content of addAutos.
 */
package com.caldedex.web.pages.actividades.postventa;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ElegirAutoPage extends FormPage {

    public ElegirAutoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        getResponseScript().cleanContainer("DIVAutosSeleccion");

        if (getParameter("RadioBauto").equals("1")) {
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addAutos().getContent());
        }
    }
}
