/*
 * Loads the prospect named by IdProspecto and adds the grid stylesheet. It then renders that
 * prospect's Quejas rows as a Call Center grid in the container named by ResponseContainerId,
 * using the query from getQueryCallCenter.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CallCenterPage extends CALDEDEXCommonComponents
{

    public CallCenterPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("grid.css"));
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "'");
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initGridCallCenter("Call Center", getQueryCallCenter(prospectos)).getContent());
    }
    
    protected final String getQueryCallCenter(Prospectos prospecto)
    {
        // Start and end are formatted as day/month/year hour:minute. The database name comes from
        // the BaseDeDatos session value, and the id is read back from the loaded record rather
        // than from the request.
        StringBuilder sql = new StringBuilder();
        sql.append("Select IdQueja, IdProspecto, Date_Format(Inicio, '%d/%m/%Y %H:%i') As Inicio, Date_Format(Fin, '%d/%m/%Y %H:%i') As Fin, Status, Observaciones From ");
        sql.append(getSessionValue("BaseDeDatos"));
        sql.append(".Quejas Where IdProspecto = '");
        sql.append(escapeLiteral(prospecto.getValue("IdProspecto")));
        sql.append("' Order By Inicio");
        return sql.toString();
    }

    /**
     * Doubles backslashes and single quotes so the id stays inside its quoted literal.
     */
    private static String escapeLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
