/*
 * Rebuilds the fleet car-of-interest block: every flotilla* request parameter goes into a
 * DatosVentaFlotilla, addDivVentaFlotilla turns it into content, and that content is placed in
 * divAutoInteresFlotilla after the container is cleaned.
 */
package com.caldedex.web.pages.prospectos.ventas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina que lista los autos de Interes de Clientes de tipo de Flotilla.
 *
 */
public class FlotillaAutoInteresPage extends FormPage {

    /**
     * Constructor.
     *
     * @param request
     * @param response
     */
    public FlotillaAutoInteresPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response);
        // Arguments follow the constructor's order exactly; swapping two neighbours would still
        // compile and mix fields, since every one is a String.
        DatosVentaFlotilla datos = new DatosVentaFlotilla(
                getParameter("flotillaIdProceso"),
                getParameter("flotillaIdProspecto"),
                getParameter("flotillaIdAuto"),
                getParameter("flotillaAuto"),
                getParameter("flotillaModelo"),
                getParameter("flotillaIdProducto"),
                getParameter("flotillaProducto"),
                getParameter("flotillaIdColor"),
                getParameter("flotillaColor"),
                getParameter("flotillaCantidad"),
                getParameter("flotillaPrecio"),
                getParameter("flotillaDescuento")
        );

        getResponseScript().cleanContainer("divAutoInteresFlotilla");
        getResponseScript().setContainerContent(
                "divAutoInteresFlotilla",
                addDivVentaFlotilla(datos).getContent());
        // PrecioVenta receives the raw flotillaPrecio parameter, not a value read back from datos.
        getResponseScript().setControlValue("PrecioVenta",
                getParameter("flotillaPrecio"));
    }

}
