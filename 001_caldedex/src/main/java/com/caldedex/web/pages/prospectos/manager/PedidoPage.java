/*
 * Fills the container named by ResponseContainerId with the BoletoPedido directory grid and then
 * registers GridBoletoPedido as the grid object. The grid is labelled Boleto when the session
 * IdPais is AR, in any letter case, and Pedido otherwise.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PedidoPage extends CALDEDEXCommonComponents {
    private final String label;

    public PedidoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        label = getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Boleto" : "Pedido";

        addLink(getStyle("grid.css"));

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");

        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getDirectoryGrid("BoletoPedido", "Boleto", label, true).getContent());
        getResponseScript().setGridObject("GridBoletoPedido");
    }

    /**
     * Returns null for null; otherwise doubles each backslash and then each single quote, so the
     * value can sit inside the quoted IdProspecto='...' condition. For example, O'Neil becomes
     * O''Neil.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
