/*
 * Reacts to a product choice for a valid session by refilling the exterior and interior color
 * selects. Depending on the request, it may also redirect to a country-specific price page, render
 * the technical model, refill a benefits select and build a list of BYD configuration radio
 * options. The request parameter suffix picks which set of controls is targeted. Each later block
 * runs independently and depends only on its own request parameter, session value or system
 * parameter.
 */
package com.caldedex.web.pages.dependencies.tradicional;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ColoresPage extends CALDEDEXCommonPage {

    /**
     * Returns null for null; otherwise doubles backslashes and then single quotes, so x'y becomes
     * x''y.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    public ColoresPage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);

        if (isValidSession()) {

            String IdColor, IdProducto, colorInterior;

            // Only the Filter branch renames the interior control; the IdProducto and
            // VentasEspeciales cases both target IdColorInterior.
            colorInterior = "IdColorInterior";

            if (isValidParameter("IdProducto")) {

                IdColor = "IdColor";
                IdProducto = getParameter("IdProducto");

            } else if (isValidParameter("IdProductoFilter")) {

                IdColor = "IdColorFilter";
                IdProducto = getParameter("IdProductoFilter");
                colorInterior = "IdColorInteriorFilter";

            } else {

                IdColor = "IdColorVentasEspeciales";
                IdProducto = getParameter("IdProductoVentasEspeciales");


            }

            getResponseScript().setActiveControl(IdColor);
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColoresAutomotriz(IdProducto, false), "(SELECCIONAR)");
            getResponseScript().setControlValue(IdColor, "");

            getResponseScript().setActiveControl(colorInterior);
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColoresAutomotriz(IdProducto, true), "(SELECCIONAR)");
            getResponseScript().setControlValue(colorInterior, "");

            if (isValidParameter("TipoPrecio")) {

                // Ecuador sessions go to the Ecuador price page; for any other country, the Nissan
                // Peru list-price page is used only when the system parameter is exactly "1", and
                // the Peru price page otherwise.
                if ("EC".equals(getSessionValue("IdPais"))) {

                    getResponseScript().submit(getURL("prospectos/cotizacion/ecuador/precios.html?TipoPrecio=1"), false);

                }// fin de EC

                else {
                    if ("1".equals(getParametroDeSistema("botoncotizacion", "HabilitarEdicionCotizacionNissanPeru"))) {

                        getResponseScript().submit(getURL("/prospectos/cotizacion/peru/nissan/preciolista.html"), false);
                    } else {

                        getResponseScript().submit(getURL("prospectos/cotizacion/peru/precios.html?TipoPrecio=1"), false);
                    }
                }
            }

            // The technical model is rendered only when used-car handling is off and AutoPedido is
            // present, keyed on the IdProducto parameter itself.
            if (!getSessionBoolean("HabilitarSeminuevos")) {
                if (isValidParameter("AutoPedido")) {
                    getResponseScript().setContainerContent("ModeloTecnico", getModeloTecnico(getParameter("IdProducto")).getContent());
                }
            }

            if ("COAP".equals(getParameter("Tipo")) || "PROINTE".equals(getParameter("Tipo"))) {
                // The benefits select is refilled only for COAP or PROINTE requests whose product
                // has benefits, joining beneficios to ProductosBeneficios.
                if (getBeneficioProducto(getParameter("IdProducto"))) {
                    getResponseScript().setActiveControl("IdBeneficio");
                    getResponseScript().cleanOptions();
                    getResponseScript().addOptions(getServerPoolName(), "Select b.IdBeneficio, a.Nombre From " + getBrandDatabase() + ".beneficios a, " + getBrandDatabase() + ".ProductosBeneficios b "
                            + "Where a.IdBeneficio=b.IdBeneficio and IdProducto='" + escapeSqlLiteral(getParameter("IdProducto")) + "';", "(SELECCIONAR)");
                    getResponseScript().setControlValue("IdBeneficio", "");
                }
            }

            if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR")) && isValidParameter("Venta")) {

                InputOptions radioVerticalOptions = new InputOptions("ConfigureCode", "", CommonConstants.OrientationType.Vertical, 2);

                // Counts the configuration rows so that an empty result clears the container
                // instead of showing only the hidden option.
                int contador = 0;

                ConnectionManager cnn = new ConnectionManager(getServerPoolName());

                if (cnn.executeQuery("Select configureCode, configuracionName, appearanceColor, interiorColor, idColor, idColorInterior from " + getDealerDatabase() + ".configurationcode where idProducto='" + escapeSqlLiteral(getParameter("IdProducto")) + "';")) {

                    while (cnn.next()) {

                        // Each option shows name, exterior and interior joined by " | "; clicking
                        // it submits to the BYD data process with the configure code and both
                        // color ids.
                        radioVerticalOptions.addOption(cnn.getString("configureCode"), cnn.getString("configuracionName") + " | " + cnn.getString("appearanceColor") + " | " + cnn.getString("interiorColor"), false).submit("onclick", getURL("multi/negocio/accion/process.html?TipoProceso=DATOSBYD"), false).addParameter("ConfigureCodeSelect", cnn.getString("configureCode")).addParameter("idColorSelectBYD", cnn.getString("idColor")).addParameter("idColorInteriorSelectBYD", cnn.getString("idColorInterior"));

                        contador++;

                    }
                }

                // Closed after the if, so the connection is released whether or not the query ran.
                cnn.close();

                // A hidden, preselected "-1" option is always appended after the real rows.
                radioVerticalOptions.addOption("-1", "", true).addStyle("display", "none");

                if (contador > 0) {

                    getResponseScript().setContainerContent("ContinerProductoBYD", radioVerticalOptions.getContent());

                } else {

                    getResponseScript().cleanContainer("ContinerProductoBYD");

                }

            }

        }

    }
}
