package com.caldedex.web.pages.prospectos.mensajes.listado;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RecepcionPage extends FormPage {

    public RecepcionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        addLink(getStyle("toolbar.css"));

        initGridIndex(appName, appTitle, false);
    }
}
