/*
 * Fills a response container with the result of processDetailHistorialSesionesBDC. When Llamadas
 * is 1 the target is ResultInicioSesionContainer and an IdGuia parameter is required, otherwise an
 * informational message asks the user to choose a call guide; in every other case the container
 * named by ResponseContainerId is used. Each container is cleaned before its new content is set.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends HistorialDeSesionesFormPage {

    public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        if (this.isValidParameter("Llamadas") && "1".equals(this.getParameter("Llamadas"))) {
            if (this.isValidParameter("IdGuia")) {
                getResponseScript().cleanContainer("ResultInicioSesionContainer");
                getResponseScript().setContainerContent("ResultInicioSesionContainer", this.processDetailHistorialSesionesBDC().getContent());
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Guia de llamada");
                getResponseScript().addInfo("Debe seleccionar una guia de llamada.");
                getResponseScript().showMessage();
            }
        } else {
            getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), this.processDetailHistorialSesionesBDC().getContent());
        }
    }
}
