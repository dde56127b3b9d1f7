/*
 * Refills the color selector from a valuation color query and clears its value. The target is
 * IdColorActualFilters when a modal parameter is present and IdColorActual otherwise, and the
 * query gets true only when getConfiguracion() returns exactly "1".
 */
package com.caldedex.web.pages.dependencies.actual;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página: ColorPage
 * 
 */
public class ColorPage extends CALDEDEXCommonPage {

    /**
     * Constructor:
     * 
     * @param request
     * @param response
     */
    public ColorPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        this.getResponseScript().setActiveControl(this.isValidParameter("modal") ? "IdColorActualFilters" : "IdColorActual");
        this.getResponseScript().cleanOptions();
        this.getResponseScript().addOptions(getServerSeminuevo(), this.sentences.getSentenceColorValuacion("1".equals(this.getConfiguracion())), "(SELECCIONAR)");
        this.getResponseScript().setControlValue(this.isValidParameter("modal") ? "IdColorActualFilters" : "IdColorActual", "");
    }
}
