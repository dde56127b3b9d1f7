package com.caldedex.web.pages.subcampanas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Landing page of the module with the filterable grid.
 */
public class IndexPage extends FormPage {

    /**
     * Método para la creación de la instancia de la página.
     *
     * @param request: javax.servlet.http.HttpServletRequest.
     * @param response: javax.servlet.http.HttpServletResponse.
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
	super(request, response);
	//Se agrega la hoja de estilos de la barra de herramientas a la cabecera
	addLink(getStyle("toolbar.css"));

	// Grid content comes from initGrid and getSummarySentence in FormPage.
	initGridIndex(appName, appListTitle, false, false);
    }
}
