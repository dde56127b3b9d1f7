/*
 * Looks up the executive given by IdEjecutivo in the BDC database. It then clears the container
 * named by ResponseContainerId and fills it with the inherited interfaces data frame for that
 * executive's stored id.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.caldedex.web.common.database.sicopbdc.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InterfacesPage extends FormPage
{
    public InterfacesPage (HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        ejecutivo.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getInterfacesDataFrame(ejecutivo.getValue("IdEjecutivo")).getContent());
    }

    /**
     * Doubles each backslash and each single quote so the value fits inside a single-quoted SQL
     * literal; null stays null.
     */
    private static String escapeSql(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
