/*
 * Refills the product selector from a query on brand, car and model, in that argument order, then
 * blanks its value. With a Servicio parameter it targets IdProducto, reads IdMarca, IdAuto and
 * Modelo, and takes its flag from the NuevoInventario system parameter. Otherwise a modal
 * parameter picks the Filters or Actual field set, and getConfiguracion() supplies the flag.
 */
package com.caldedex.web.pages.dependencies.actual;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página: ProductoActualPage
 * 
 */
public class ProductoActualPage extends CALDEDEXCommonPage {

    /**
     * Constructor:
     * 
     * @param request
     * @param response
     */
    public ProductoActualPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidParameter("Servicio")) {
            this.getResponseScript().setActiveControl("IdProducto");
            this.getResponseScript().cleanOptions();
            this.getResponseScript().addOptions(this.getServerSeminuevo(),
                    this.sentences.getSentenceProductoSemiNuevosNew(
                            this.getParameter("IdMarca"), this.getParameter("IdAuto"), this.getParameter("Modelo"),
                            "1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
            this.getResponseScript().setControlValue("IdProducto", "");
        } else {
            this.getResponseScript().setActiveControl(this.isValidParameter("modal") ? "IdProductoActualFilters" : "IdProductoActual");
            this.getResponseScript().cleanOptions();
            this.getResponseScript().addOptions(this.getServerSeminuevo(),
                    this.sentences.getSentenceProductoSemiNuevosNew(this.isValidParameter("modal") ? this.getParameter("IdMarcaActualFilters") : this.getParameter("IdMarcaActual"),
                    this.isValidParameter("modal") ? this.getParameter("IdAutoActualFilters") : this.getParameter("IdAutoActual"),
                    this.isValidParameter("modal") ? this.getParameter("ModeloActualFilters") : this.getParameter("ModeloActual"), "1".equals(this.getConfiguracion())), "(SELECCIONAR)");
            this.getResponseScript().setControlValue(this.isValidParameter("modal") ? "IdProductoActualFilters" : "IdProductoActual", "");
        }
    }
}
