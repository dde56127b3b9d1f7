/*
 * Opens the desktop listing titled "Listado de prospectos (Sistema)" as soon as the page is
 * constructed, loading sistema.html with Tipo=1 in its query string.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenListadoDeProspectosPage extends IndexPage {

    public OpenListadoDeProspectosPage(HttpServletRequest oRequest, HttpServletResponse oResponse) {
        super(oRequest, oResponse);
        getResponseScript().openDesktopPage("Listado de prospectos (Sistema)", getURL("prospectos/mensajes/listado/sistema.html?Tipo=1"), true, false);
    }
}
