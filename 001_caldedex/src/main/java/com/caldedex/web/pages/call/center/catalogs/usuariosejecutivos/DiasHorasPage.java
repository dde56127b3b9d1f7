/*
 * Loads the executive named by the IdEjecutivo request parameter from the BDC pool. It then clears
 * the page container named by ResponseContainerId and fills it with the inherited getDias output
 * for that executive.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.caldedex.web.common.database.sicopbdc.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DiasHorasPage extends FormPage {
    public DiasHorasPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        ejecutivo.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        // The id passed on is read from the loaded record, not taken straight from the request.
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getDias(ejecutivo.getValue("IdEjecutivo")).getContent());
    }

    /**
     * Doubles each backslash and each single quote so the value can sit inside a quoted SQL
     * literal; null stays null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
