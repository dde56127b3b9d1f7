package com.caldedex.web.pages.prospectos.mensajes.listado;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** prospectos/mensajes/listado/sistema.html, opened from the dashboard: the system messages of the executive's follow-ups (Tipo=1: follow-ups, duplicates and valuations). */
public class SistemaPage extends FormPage {

    public SistemaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        addLink(getStyle("toolbar.css"));

        initGridIndex(appName, appTitle,false);
    }
}
