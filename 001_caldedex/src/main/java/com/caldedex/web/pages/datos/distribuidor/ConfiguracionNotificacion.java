/*
 * Loads the session dealer's notification settings from the corporate database on the server pool.
 * It renders them with the inherited addDatosConfiguracionNotificaciones form builder, into the
 * container named by the ResponseContainerId parameter.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.caldedex.web.common.database.sicopdb.ConfiguracionNotificaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfiguracionNotificacion extends FormPage {
    public ConfiguracionNotificacion(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        ConfiguracionNotificaciones obj = new ConfiguracionNotificaciones(getDatasource(getServerPoolName()), getCorporateDatabase());
        obj.search("IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"'");

        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addDatosConfiguracionNotificaciones(obj).getContent());
    }
}
