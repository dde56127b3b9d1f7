/*
 * Looks up one executive by the requested IdEjecutivo and fills the requested container with the
 * mail content built for that executive. The container is cleared before it is filled.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.caldedex.web.common.database.sicopbdc.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CorreoPage extends FormPage {

    public CorreoPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);

        // escape the request value before placing it inside the quoted SQL literal
        String vIdEjecutivo = String.valueOf(this.getParameter("IdEjecutivo")).replace("\\", "\\\\").replace("'", "''");

        Ejecutivos vEjecutivos = new Ejecutivos(getDatasource(this.getBDCPoolName()), getBDCDatabaseName());
        vEjecutivos.search("IdEjecutivo ='" + vIdEjecutivo + "'");

        this.getResponseScript().cleanContainer(this.getParameter("ResponseContainerId"));
        // getCorreo receives the id taken from the search result, so the raw request text never
        // reaches it directly.
        this.getResponseScript().setContainerContent(this.getParameter("ResponseContainerId"), getCorreo(vEjecutivos.getValue("IdEjecutivo")).getContent());
    }
}
