/*
 * Marks one freight destination field as required or optional from its price. The field is shown
 * with a red label and error icon when required, and a green label and ok icon otherwise.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FleteDestinoPage extends FormPage {


    public FleteDestinoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // count selects the freight row. For example, count=2 reads PrecioFlete2D and updates
        // DestinoFlete2, DestinoFlete2Label and DestinoFlete2State. A price of 0 or less makes the
        // destination optional.
        if (getParameterDouble("PrecioFlete" + getParameter("count") + "D") > 0) {
            getResponseScript().setAttributeTo("DestinoFlete" + getParameter("count"), "required", "true");
            getResponseScript().setStyleTo("DestinoFlete" + getParameter("count") + "Label", "color", "red");
            getResponseScript().setAttributeTo("DestinoFlete" + getParameter("count") + "State", "src", getSystemImage("actions/error.png"));

        } else {
            getResponseScript().setAttributeTo("DestinoFlete" + getParameter("count"), "required", "false");
            getResponseScript().setStyleTo("DestinoFlete" + getParameter("count") + "Label", "color", "green");
            getResponseScript().setAttributeTo("DestinoFlete" + getParameter("count") + "State", "src", getSystemImage("actions/ok.png"));
        }
    }
}
