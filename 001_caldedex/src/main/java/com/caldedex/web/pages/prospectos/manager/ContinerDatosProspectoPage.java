/*
 * Toggles the prospect data panel. The MainRecordDatosProspecto container is always cleared first,
 * and it is refilled with the prospect's data only when continerDatosProspecto equals Show.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContinerDatosProspectoPage extends FormPage
{
    public ContinerDatosProspectoPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        getResponseScript().cleanContainer("MainRecordDatosProspecto");
        // Any other value, including a missing one, leaves the panel empty.
        if("Show".equals(getParameter("continerDatosProspecto")))
        {
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "'");
            getResponseScript().setContainerContent("MainRecordDatosProspecto", addDatosProspectoMannager(prospectos).getContent());
        }
    }

    private static String escapeLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
