/*
 * Rebuilds the DivFlete section from the FleteCheck checkboxes, where value 1 turns on freight and
 * value 2 turns on plates. The container is emptied first, then refilled from getFletePrecio with
 * the four freight prices, the plate price and the four destinations.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FletePage extends FormPage {

    public FletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getResponseScript().cleanContainer("DivFlete");

        String[] parameters = request.getParameterValues("FleteCheck");
        boolean flete = false;
        boolean placas = false;
        if (parameters != null) {
            for (int i = 0; i <= parameters.length - 1; i++) {
                // Integer.parseInt throws NumberFormatException when a checkbox value is not
                // numeric; numbers other than 1 or 2 are ignored.
                switch (Integer.parseInt(parameters[i])) {
                    case 1: {
                        flete = true;
                        break;
                    }
                    case 2: {
                        placas = true;
                        break;
                    }
                }
            }
        }
        getParameter("FleteCheck");
        // When FleteCheck is not valid, the section stays empty after the earlier cleanContainer
        // call.
        if (isValidParameter("FleteCheck")) {
            getResponseScript().setContainerContent("DivFlete", getFletePrecio(getParameterDouble("PrecioFleteD"), flete, placas, getParameterDouble("PrecioFlete2D"), getParameterDouble("PrecioFlete3D"), getParameterDouble("PrecioFlete4D"), getParameterDouble("PrecioPlacas"), getParameter("DestinoFlete1"), getParameter("DestinoFlete2"), getParameter("DestinoFlete3"), getParameter("DestinoFlete4")).getContent());
        }
    }
}
