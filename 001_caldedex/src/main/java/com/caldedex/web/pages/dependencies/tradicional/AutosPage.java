/*
 * Refills a car-line select after a brand is chosen. The request can carry the brand id under one
 * of three parameter names, and each name pairs with its own target control. The page clears that
 * control, fills it from the lines query for the brand and resets its value.
 */
package com.caldedex.web.pages.dependencies.tradicional;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutosPage extends CALDEDEXCommonPage {

    public AutosPage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);

        String IdMarca, IdAuto;

        // Checks IdMarca first, then IdMarcaFilter; the fallback reads IdMarcaActual without
        // checking it is valid.
        if (isValidParameter("IdMarca")) {
            IdMarca = getParameter("IdMarca");
            IdAuto = "IdAuto";
        } else if (isValidParameter("IdMarcaFilter")) {
            IdMarca = getParameter("IdMarcaFilter");
            IdAuto = "IdAutoFilter";
        } else {

            IdMarca = getParameter("IdMarcaActual");
            IdAuto = "IdAutoActual";

        }

        getResponseScript().setActiveControl(IdAuto);
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(), sentences.geSentenceLineas(IdMarca), "(SELECCIONAR)");
        // Resets the selection so no value from the previous brand stays selected.
        getResponseScript().setControlValue(IdAuto, "");

    }

}
