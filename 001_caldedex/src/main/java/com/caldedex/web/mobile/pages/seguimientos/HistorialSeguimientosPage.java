/*
 * Renders the follow-up history of one prospect into a page container. It loads the prospect and
 * the follow-up named by the IdProspecto and IdSeguimiento parameters and empties the
 * ResponseContainerId container. It then fills the container with the table that
 * addHistorialSeguimientos builds from the statement sentences.getSentenceSeguimientos returns.
 */
package com.caldedex.web.mobile.pages.seguimientos;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HistorialSeguimientosPage extends CALDEDEXCommonComponents 
{
    public HistorialSeguimientosPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

        prospecto.search(" IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ");
        seguimiento.search(" IdSeguimiento='" + escapeSqlLiteral(getParameter("IdSeguimiento")) + "' ");
        
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));

        // The prospect id is read from the loaded Prospectos row, while the follow-up id is passed
        // through from the request unchanged.
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"),
                addHistorialSeguimientos(sentences.getSentenceSeguimientos("Mannager", getSessionValue("IdTipoNegocio"), prospecto.getValue("IdProspecto"), getParameter("IdSeguimiento"), null), "Seguimientos", true, false, false, false, "Cumplir").getContent()
        );
    }

    /**
     * Backslashes and single quotes are doubled, so a quote in the id cannot end the SQL literal;
     * null passes through as null.
     */
    private static String escapeSqlLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
