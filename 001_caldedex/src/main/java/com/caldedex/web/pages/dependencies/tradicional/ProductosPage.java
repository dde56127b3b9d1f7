/*
 * Refills the product select once a car and a model are known, for a valid session. The car id and
 * the model are each read from the first valid parameter among the plain, Actual and Filter
 * variants, with the VentasEspeciales variant as the fallback. The target control follows the car
 * parameter only. When the BYD interface is enabled for a sale, the BYD container is cleared.
 */
package com.caldedex.web.pages.dependencies.tradicional;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductosPage extends CALDEDEXCommonPage {

    public ProductosPage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);

        if (isValidSession()) {

            String Producto, IdAuto;

            if (isValidParameter("IdAuto")) {

                IdAuto = getParameter("IdAuto");
                Producto = "IdProducto";

            } else if (isValidParameter("IdAutoActual")) {

                IdAuto = getParameter("IdAutoActual");
                Producto = "IdProductoActual";

            } else if (isValidParameter("IdAutoFilter")) {

                IdAuto = getParameter("IdAutoFilter");
                Producto = "IdProductoFilter";

            } else {

                IdAuto = getParameter("IdAutoVentasEspeciales");
                Producto = "IdProductoVentasEspeciales";


            }

            String modelo;

            // This chain is independent of the car chain above, so the car and the model can come
            // from differently suffixed parameters.
            if (isValidParameter("Modelo")) {

                modelo = getParameter("Modelo");

            } else if (isValidParameter("ModeloActual")) {

                modelo = getParameter("ModeloActual");

            } else if (isValidParameter("ModeloFilter")) {

                modelo = getParameter("ModeloFilter");

            } else {

                modelo = getParameter("ModeloVentasEspeciales");

            }

            getResponseScript().setActiveControl(Producto);
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProductosAutomotriz(IdAuto, modelo), "(SELECCIONAR)");
            // The value is reset so the previous product does not stay selected against the new
            // list.
            getResponseScript().setControlValue(Producto, "");

            if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR")) && isValidParameter("Venta")) {

                getResponseScript().cleanContainer("ContinerProductoBYD");

            }

        }

    }

}
