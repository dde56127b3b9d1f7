/*
 * Opens the desktop listing titled "Listado de prospectos (Asignación)" as soon as the page is
 * constructed, loading asignacion.html with Tipo=2 in its query string.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenListadoDeProspectosAssignPage extends IndexPage {

    public OpenListadoDeProspectosAssignPage(HttpServletRequest oRequest, HttpServletResponse oResponse) {
        super(oRequest, oResponse);
        getResponseScript().openDesktopPage("Listado de prospectos (Asignación)", getURL("prospectos/mensajes/listado/asignacion.html?Tipo=2"), true, false);
    }
}
