package com.caldedex.web.pages.prospectos.mensajes.listado;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SistemaPage extends FormPage {

    public SistemaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        addLink(getStyle("toolbar.css"));

        initGridIndex(appName, appTitle, false);
    }
}
