package com.caldedex.web.pages.prospectos.mensajes.listado;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** prospectos/mensajes/listado/recepcion.html, opened from the dashboard: the reception's messages of the executive's follow-ups (Tipo=5). */
public class RecepcionPage extends FormPage {

    public RecepcionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        addLink(getStyle("toolbar.css"));

        initGridIndex(appName, appTitle,false);
    }
}
