/*
 * Builds the fleet update page on top of FormEditFlotillaPage, adding grid styles and two buttons
 * that both post to actualizarflotilla.html.
 */
package com.caldedex.web.pages.ventas.prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditFlotillaPage extends FormEditFlotillaPage
{
    public EditFlotillaPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        addLink(getStyle("grid.css"));

        initGridIndex("Actualizar Flotilla", "Actualizar Flotilla", false, false);

        // Cancel sends cancelar=0 and no prospect id, while save sends IdProspecto; that is how
        // the two requests differ.
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cancelar", "Cancela los cambios").submit("onclick",getURL("ventas/prospectos/actualizarflotilla.html"),false).addParameter("cancelar", "0");
        frame.addButton(getSystemImage("actions/save.png"), "Actualizar", "Guarda los cambios").submit("onclick",getURL("ventas/prospectos/actualizarflotilla.html"),false).addParameter("IdProspecto", getParameter("IdProspecto"));
    }
}// END CLASS
