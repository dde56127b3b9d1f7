/*
 * Refills the model selector from a query on the chosen brand, then blanks its value. With a
 * Servicio parameter it targets Modelo and reads IdMarca. Otherwise a modal parameter decides
 * between ModeloActualFilters with IdMarcaActualFilters and ModeloActual with IdMarcaActual. Both
 * branches pass true only when getConfiguracion() returns exactly "1".
 */
package com.caldedex.web.pages.dependencies.actual;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página: ModeloActualPage
 * 
 */
public class ModeloActualPage extends CALDEDEXCommonPage {

    /**
     * Constructor:
     * 
     * @param request
     * @param response
     */
    public ModeloActualPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidParameter("Servicio")) {
            this.getResponseScript().setActiveControl("Modelo");
            this.getResponseScript().cleanOptions();
            this.getResponseScript().addOptions(this.getServerSeminuevo(),
                    this.sentences.getSentenceModeloSemiNuevosNew(
                            this.getParameter("IdMarca"), "1".equals(this.getConfiguracion())), "(SELECCIONAR)");
            this.getResponseScript().setControlValue("Modelo", "");
        } else {
            this.getResponseScript().setActiveControl(this.isValidParameter("modal") ? "ModeloActualFilters" : "ModeloActual");
            this.getResponseScript().cleanOptions();
            this.getResponseScript().addOptions(this.getServerSeminuevo(),
                    this.sentences.getSentenceModeloSemiNuevosNew(
                            this.isValidParameter("modal") ? this.getParameter("IdMarcaActualFilters") : this.getParameter("IdMarcaActual"), "1".equals(this.getConfiguracion())), "(SELECCIONAR)");
            this.getResponseScript().setControlValue(this.isValidParameter("modal") ? "ModeloActualFilters" : "ModeloActual", "");
        }
    }

}
