/*
 * Opens the desktop listing titled "Listado de prospectos (Callcenter)" as soon as the page is
 * constructed, loading callcenter.html with Tipo=4 in its query string.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenListadoDeProspectosCallcenterPage extends IndexPage {

    public OpenListadoDeProspectosCallcenterPage(HttpServletRequest oRequest, HttpServletResponse oResponse) {
        super(oRequest, oResponse);
        getResponseScript().openDesktopPage("Listado de prospectos (Callcenter)", getURL("prospectos/mensajes/listado/callcenter.html?Tipo=4"), true, false);
    }
}
