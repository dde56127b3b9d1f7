/*
 * Refills the car selector with rows from a query on the chosen brand and model, then blanks the
 * selector's value. With a Servicio parameter it reads the plain IdMarca and Modelo fields and the
 * NuevoInventario system switch. Otherwise a modal parameter picks between Filters-suffixed and
 * Actual-suffixed fields, and getConfiguracion() supplies the switch.
 */
package com.caldedex.web.pages.dependencies.actual;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página: AutoActualPage
 * 
 */
public class AutoActualPage extends CALDEDEXCommonPage {

    /**
     * Constructor:
     * 
     * @param request
     * @param response
     */
    public AutoActualPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidParameter("Servicio")) {
            this.getResponseScript().setActiveControl("IdAuto");
            this.getResponseScript().cleanOptions();
            // The flag is true only for the exact string "1"; "1".equals(...) gives false for null
            // instead of throwing.
            this.getResponseScript().addOptions(this.getServerSeminuevo(),
                    this.sentences.geSentenceAutosSeminuevosNew(
                            this.getParameter("IdMarca"), this.getParameter("Modelo"),
                            "1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
            this.getResponseScript().setControlValue("IdAuto", "");
        } else {
            // Every modal check below reads the same parameter, so the control and its sources
            // share one suffix set; for example, modal present selects IdAutoActualFilters with
            // IdMarcaActualFilters and ModeloActualFilters.
            this.getResponseScript().setActiveControl(this.isValidParameter("modal") ? "IdAutoActualFilters" : "IdAutoActual");
            this.getResponseScript().cleanOptions();
            this.getResponseScript().addOptions(this.getServerSeminuevo(),
                    this.sentences.geSentenceAutosSeminuevosNew(this.isValidParameter("modal") ? this.getParameter("IdMarcaActualFilters") : this.getParameter("IdMarcaActual"),
                    this.isValidParameter("modal") ? this.getParameter("ModeloActualFilters") : this.getParameter("ModeloActual"), "1".equals(this.getConfiguracion())), "(SELECCIONAR)");
            this.getResponseScript().setControlValue(this.isValidParameter("modal") ? "IdAutoActualFilters" : "IdAutoActual", "");
        }
    }
}
