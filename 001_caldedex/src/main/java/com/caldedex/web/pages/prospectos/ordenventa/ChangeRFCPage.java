/*
 * Redraws the RFCDiv container with a tax-id field whose value depends on the RFCEnvio parameter.
 * "0" takes the prospect's RFCFacturacion, "1" takes the RFC request parameter, and "2" takes the
 * prospect's own RFC. The prospect and the order are loaded first from their request ids. The
 * container is cleared before any branch runs, so an RFCEnvio outside these three values leaves it
 * empty.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Pedidos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChangeRFCPage extends FormPage {

    public ChangeRFCPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "'");

        Pedidos pedidos = new Pedidos(getDatasource(getServerPoolName()), getDealerDatabase());
        pedidos.search("IdPedido = '" + escapeLiteral(getParameter("IdPedido")) + "'");

        getResponseScript().cleanContainer("RFCDiv");

        if ("0".equals(getParameter("RFCEnvio"))) {
            String valueRFC = prospectos.getValue("RFCFacturacion");
            String titleRFC = "Facturacion";
            Layout layout = new Layout();
            layout.addRow();
            layout.addCol("50%");
            // When IdPais is AR (case ignored) the field is labelled CUIT/CUIL, otherwise RFC; the
            // field width is 50.
            InputText iTextRFC = getInputText("RFCEnvioDMS", getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC", 50, valueRFC);
            if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {
                iTextRFC.addEvent("onkeyup", "validarCuil(this);");
                if (!"Facturacion".equals(titleRFC)) {
                    layout.add(iTextRFC);
                }
            } else {
                // Outside AR, the billing case is drawn by direccionFacturacion from the prospect
                // and the order rather than by getCUITCUIL.
                direccionFacturacion(layout, titleRFC, prospectos, pedidos);
            }
            getResponseScript().setContainerContent("RFCDiv", layout.getContent());
        } else if ("1".equals(getParameter("RFCEnvio"))) {
            String valueRFC = getParameter("RFC");
            // Mode 1 passes the order table, titled Boleto for AR and Pedido otherwise; mode 2
            // passes the prospect table, titled Particular.
            String titleRFC = getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Boleto" : "Pedido";
            getResponseScript().setContainerContent("RFCDiv", getCUITCUIL(valueRFC, pedidos, titleRFC).getContent());
        } else if ("2".equals(getParameter("RFCEnvio"))) {
            String valueRFC = prospectos.getValue("RFC");
            String titleRFC = "Particular";
            getResponseScript().setContainerContent("RFCDiv", getCUITCUIL(valueRFC, prospectos, titleRFC).getContent());
        }
    }

    /**
     * Uses the same quote doubling as the other order pages: each ' becomes '' and null stays
     * null.
     */
    private static String escapeLiteral(String pValue) {
        return pValue == null ? null : pValue.replace("'", "''");
    }

    /**
     * Builds a half-width field row. For AR it also adds a keyup validator and, in a new row, an
     * address frame from pTable titled "Direccion " plus pTitle, for example "Direccion
     * Particular" in mode 2.
     */
    private Layout getCUITCUIL(String pValor, Table pTable, String pTitle) {
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("50%");
        InputText iTextRFC = getInputText("RFCEnvioDMS", getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC", 50, pValor);
        if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {
            iTextRFC.addEvent("onkeyup", "validarCuil(this);");
            if (!"Facturacion".equals(pTitle)) {
                layout.add(iTextRFC);
            }
        } else {
            layout.add(iTextRFC);
        }
        if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {
            layout.addCol("50%");
            layout.addRow();
            layout.addCol();
            layout.add(addFrameProspectosDireccionesArBoleto("Direccion ".concat(pTitle), pTable, pTitle, true));
        }

        return layout;
    }
}
