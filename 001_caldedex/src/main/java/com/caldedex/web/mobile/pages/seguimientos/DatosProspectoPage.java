/*
 * Renders one prospect's details into a page container as a script response. It loads the prospect
 * row whose IdProspecto matches the request, empties the ResponseContainerId container, then fills
 * it with the markup addDatosProspecto builds from that row.
 */
package com.caldedex.web.mobile.pages.seguimientos;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosProspectoPage extends CALDEDEXCommonComponents 
{
    public DatosProspectoPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        
        prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
        
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), 
            addDatosProspecto(prospectos, true, false, false).getContent()
        );
    }

    /**
     * Doubles each backslash and single quote so the value stays inside the quoted SQL literal,
     * e.g. O'Hara becomes O''Hara; null is returned as null.
     */
    private static String escapeSqlLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
