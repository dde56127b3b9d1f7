/*
 * Loads the prospect named by IdProspecto and adds the grid stylesheet. It then clears the
 * container given by ResponseContainerId and fills it with the grid that initGridConversaciones
 * builds from getQueryConversaciones.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConversacionesPage extends CALDEDEXCommonComponents
{
    public ConversacionesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("grid.css"));
        
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='"+escapeLiteral(getParameter("IdProspecto"))+"'");        
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initGridConversaciones("Conversaciones", getQueryConversaciones(prospectos)).getContent());
    }
    
    protected final String getQueryConversaciones(Prospectos prospecto)
    {
        StringBuilder sql = new StringBuilder();
        return sql.toString();
    }

    /**
     * Doubles backslashes and single quotes before the id goes between quotes in the search
     * filter. A null value is returned as null.
     */
    private static String escapeLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
