/*
 * Refills the IdPlanAutofin selector with plans for the brand held in the session and the product
 * named by the IdProducto request parameter, then blanks its value. When the session check fails
 * nothing is added to the response script.
 */
package com.caldedex.web.pages.dependencies.autofinanciemiento;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página: PlanesPage
 * 
 */
public class PlanesPage extends CALDEDEXCommonComponents {

    /**
     * Constructor:
     * 
     * @param request
     * @param response
     */
    public PlanesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        /* Verifica que la sesión sea válida. */
        if (this.isValidSession()) {
            /* Obtiene el identificador de Control: */
            final String IdPlanAutofin = "IdPlanAutofin";
            this.getResponseScript().setActiveControl(IdPlanAutofin);
            this.getResponseScript().cleanOptions();
            // Options load through getServerPoolName(), and the brand comes from the session
            // value, not from a request field.
            this.getResponseScript().addOptions(this.getServerPoolName(),
                    this.sentences.getSentencePlanes(
                            this.getSessionValue("IdMarca"), this.getParameter("IdProducto")), "(SELECCIONAR)");
            this.getResponseScript().setControlValue(IdPlanAutofin, "");
        }
    }
}
