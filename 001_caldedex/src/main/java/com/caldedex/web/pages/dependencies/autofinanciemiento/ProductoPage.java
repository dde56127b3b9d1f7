/*
 * Refills the IdProducto selector with the products for the car given by the IdAuto request
 * parameter, then blanks its value. This happens only for a valid session; otherwise the
 * constructor writes nothing to the response script.
 */
package com.caldedex.web.pages.dependencies.autofinanciemiento;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página: ProductoPage
 * 
 */
public class ProductoPage extends CALDEDEXCommonComponents {

    /**
     * Constructor:
     * 
     * @param request
     * @param response
     */
    public ProductoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        /* Verifica que la sesión sea válida. */
        if (this.isValidSession()) {
            /* Obtiene el identificador de Control: */
            final String IdProducto = "IdProducto";
            this.getResponseScript().setActiveControl(IdProducto);
            this.getResponseScript().cleanOptions();
            // Unlike PlanesPage, the query depends only on the request, with no session value.
            this.getResponseScript().addOptions(this.getServerPoolName(),
                    this.sentences.getSentenceProductoPlanes(
                            this.getParameter("IdAuto")), "(SELECCIONAR)");
            this.getResponseScript().setControlValue(IdProducto, "");
        }
    }
}
