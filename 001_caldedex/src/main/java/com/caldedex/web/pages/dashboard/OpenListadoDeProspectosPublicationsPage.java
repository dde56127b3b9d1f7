/*
 * Opens the desktop listing titled "Listado de Comunicados" as soon as the page is constructed,
 * loading comunicados.html with Tipo=6 in its query string.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenListadoDeProspectosPublicationsPage extends IndexPage 
{

    public OpenListadoDeProspectosPublicationsPage(HttpServletRequest oRequest, HttpServletResponse oResponse) 
    {
        super(oRequest, oResponse);
        getResponseScript().openDesktopPage("Listado de Comunicados", getURL("prospectos/mensajes/listado/comunicados.html?Tipo=6"), true, false);
    }
}
