/*
 * Refills the model select after a car is chosen, for a valid session. The request parameter that
 * carries the car id decides which of four control sets is targeted. Product and color values are
 * then reset, since they depend on the model. For COAP and PROINTE requests, the benefits select
 * and reservation fields are reset as well. When the BYD interface is enabled for a sale, the BYD
 * configuration container is cleared.
 */
package com.caldedex.web.pages.dependencies.tradicional;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ModelosPage extends CALDEDEXCommonPage {

    public ModelosPage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);

        if (isValidSession()) {

            String IdAuto, Modelo, IdProducto, IdColor;

            // The checks run in the order plain, Actual, Filter; the VentasEspeciales fallback is
            // read without any check.
            if (isValidParameter("IdAuto")) {

                IdAuto = getParameter("IdAuto");
                Modelo = "Modelo";
                IdProducto = "IdProducto";
                IdColor = "IdColor";

            } else if (isValidParameter("IdAutoActual")) {

                IdAuto = getParameter("IdAutoActual");
                Modelo = "ModeloActual";
                IdProducto = "IdProductoActual";
                IdColor = "IdColorActual";

            } else if (isValidParameter("IdAutoFilter")) {

                IdAuto = getParameter("IdAutoFilter");
                Modelo = "ModeloFilter";
                IdProducto = "IdProductoFilter";
                IdColor = "IdColorFilter";

            } else {

                IdAuto = getParameter("IdAutoVentasEspeciales");
                Modelo = "ModeloVentasEspeciales";
                IdProducto = "IdProductoVentasEspeciales";
                IdColor = "IdColorVentasEspeciales";


            }

            getResponseScript().setActiveControl(Modelo);
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModelosAutomotriz(IdAuto), "(SELECCIONAR)");
            getResponseScript().setControlValue(Modelo, "");

            // Only values are cleared here; the product options are refilled later, when a model
            // is chosen.
            getResponseScript().setActiveControl(IdProducto);
            getResponseScript().setControlValue(IdProducto, "");

            getResponseScript().setActiveControl(IdColor);
            getResponseScript().setControlValue(IdColor, "");

            if ("COAP".equals(getParameter("Tipo")) || "PROINTE".equals(getParameter("Tipo"))) {
                getResponseScript().setActiveControl("IdBeneficio");
                getResponseScript().cleanOptions();
                getResponseScript().addOptions(getServerPoolName(), "Select b.IdBeneficio, a.Nombre From " + getBrandDatabase() + ".beneficios a, " + getBrandDatabase() + ".AutosBeneficios b "
                        + "Where a.IdBeneficio=b.IdBeneficio and IdAuto='" + String.valueOf(IdAuto).replace("\\", "\\\\").replace("'", "''") + "';", "(SELECCIONAR)");
                getResponseScript().setControlValue("IdBeneficio", "");
                getResponseScript().setControlValue("ClaveApartado", "");
                getResponseScript().setControlValue("ValidApartado", "");
                // An empty disabled attribute is set on ClaveApartado after the reservation key
                // and its validation flag have been cleared.
                getResponseScript().setAttributeTo("ClaveApartado", "disabled", "");
            }

            if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR")) && isValidParameter("Venta")) {

                // The container is cleared because the BYD configurations belong to a product that
                // is no longer selected.
                getResponseScript().cleanContainer("ContinerProductoBYD");

            }

        }

    }

}
