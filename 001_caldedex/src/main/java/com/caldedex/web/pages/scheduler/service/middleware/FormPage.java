/*
 * Base page for the service scheduler screens, holding its image, title, name, URL and list title
 * as constants. Pages built with the titled constructor show the title "Agenda de Servicio - "
 * followed by their own title. A table of Spanish month names and an empty retornaMes string are
 * available to subclasses in the same package.
 */
package com.caldedex.web.pages.scheduler.service.middleware;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified {

    protected static final String appImage = "actions/scheduler.png";
    protected static final String appTitle = "Agenda de Servicio";
    protected static final String appName = "SchedulerService";
    protected static final String appURL = "scheduler/service/";
    protected static final String appListTitle = "Agenda de Servicio";
    protected static final String appFocusControl = null;
    /**
     * Month names indexed from 0, so index 0 is "Enero" and index 11 is "Diciembre".
     */
    String meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
    String retornaMes = "";

    /**
     * Builds the page through the parent's request/response constructor without the scheduler
     * image or title.
     */
    public FormPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);
    }

    public FormPage(HttpServletRequest pRequest, HttpServletResponse pResponse, String pTitle) {
        super(pRequest, pResponse, appImage, appTitle + " - " + pTitle, appFocusControl);
    }

}
