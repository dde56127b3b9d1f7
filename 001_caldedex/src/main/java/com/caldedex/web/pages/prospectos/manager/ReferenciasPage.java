/*
 * Loads the prospect's reference rows by the IdProspecto request parameter and renders them
 * through addFrameProspectosReferencia into the container named by ResponseContainerId, which is
 * cleared first.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosReferencias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReferenciasPage extends CALDEDEXCommonComponents {
    public ReferenciasPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
        ProspectosReferencias prospectoReferencia = new ProspectosReferencias(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectoReferencia.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");

        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addFrameProspectosReferencia(prospectoReferencia).getContent());
    }

    /**
     * Returns null for null; otherwise doubles each backslash and then each single quote. For
     * example, it's becomes it''s, which can sit inside the quoted IdProspecto='...' condition.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
