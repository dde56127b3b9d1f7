/*
 * Opens the desktop listing titled "Listado de prospectos (Recepción)" as soon as the page is
 * constructed, loading recepcion.html with Tipo=5 in its query string.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenListadoDeProspectosReceptionistPage extends IndexPage {

    public OpenListadoDeProspectosReceptionistPage(HttpServletRequest oRequest, HttpServletResponse oResponse) {
        super(oRequest, oResponse);
        getResponseScript().openDesktopPage("Listado de prospectos (Recepción)", getURL("prospectos/mensajes/listado/recepcion.html?Tipo=5"), true, false);
    }
}
