/*
 * Start page of the service scheduler, titled "Agenda de Servicio - Inicio" through the titled
 * FormPage constructor.
 */
package com.caldedex.web.pages.scheduler.service.middleware;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage{
    
    public IndexPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse, "Inicio");
    }

}
