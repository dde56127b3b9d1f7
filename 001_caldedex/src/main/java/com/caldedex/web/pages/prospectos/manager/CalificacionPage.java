/*
 * Loads the prospect named by IdProspecto. It then clears the container given by
 * ResponseContainerId and fills it with the rating view that getCalificacionProspectos builds from
 * that record.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CalificacionPage extends CALDEDEXCommonComponents 
{
    public CalificacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='"+escapeLiteral(getParameter("IdProspecto"))+"'");        
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getCalificacionProspectos(prospectos).getContent());
    } 

    /**
     * Doubles backslashes and single quotes before the id goes between quotes in the search
     * filter.
     */
    private static String escapeLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
