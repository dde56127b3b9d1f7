/*
 * For a valid session, refills the Estado control whose name ends with the tipo parameter: it is
 * cleared, loaded from getSentenceEstado with a (SELECCIONAR) entry, and reset to no value. An
 * invalid session sends nothing.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PaisPage extends CALDEDEXCommonResponse {
    public PaisPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidSession()) {
            // cleanOptions and addOptions name no control, so this call comes first.
            getResponseScript().setActiveControl("Estado" + getParameter("tipo"));
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceEstado("", "1"), "(SELECCIONAR)");
            getResponseScript().setControlValue("Estado" + getParameter("tipo"), "");
        }
    }
}
