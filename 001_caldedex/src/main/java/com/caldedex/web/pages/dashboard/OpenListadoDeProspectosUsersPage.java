/*
 * Opens the desktop listing titled "Listado de prospectos (Conversaciones)" as soon as the page is
 * constructed, loading conversaciones.html with Tipo=3 in its query string.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenListadoDeProspectosUsersPage extends IndexPage {

    public OpenListadoDeProspectosUsersPage(HttpServletRequest oRequest, HttpServletResponse oResponse) {
        super(oRequest, oResponse);
        getResponseScript().openDesktopPage("Listado de prospectos (Conversaciones)", getURL("prospectos/mensajes/listado/conversaciones.html?Tipo=3"), true, false);
    }
}
