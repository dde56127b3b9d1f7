/*
 * Answers a calendar slot action by opening the new follow-up form in a desktop window titled
 * "Nuevo Seguimiento". The URL carries the prospect, the executive filter and the full slot (year,
 * month, day, hour and minute), with UrlReturn and UrlReturnS both set to A.
 * getUrlValidacionCumplimiento is passed along with the window.
 */
package com.caldedex.web.pages.scheduler;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase <strong>OpendesktopPage</strong> que extiende de CALDEDEXCommonComponents
 *
 * Registro de visitas al CRM posterior a programar una visita en el calendario.
 *
 */
public class OpendesktopPage extends CALDEDEXCommonComponents {
    /**
     * metodo constructor
     * @param request
     * @param response
     */
    public OpendesktopPage(HttpServletRequest request, HttpServletResponse response) {
        super(request,response);
        // isMultiSeguimiento picks between the multi follow-up form and the classic
        // nuevoseguimiento page; both receive the same query string.
        String URLNuevoSeguimiento = (isMultiSeguimiento())?"multi/seguimiento/nuevo/seguimiento.html":"seguimientos/nuevoseguimiento.html";
        getResponseScript().openDesktopPage("Nuevo Seguimiento", 
                getURL(URLNuevoSeguimiento+"?UrlReturn=A&UrlReturnS=A&"+
                "IdProspecto="+getParameter("IdProspecto")+
                "&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter") +
                "&SchedulerYear="+getParameter("SchedulerYear") +
                "&SchedulerMonth="+getParameter("SchedulerMonth") +
                "&SchedulerDay="+getParameter("SchedulerDay") +
                "&SchedulerHour="+getParameter("SchedulerHour")+ 
                "&SchedulerMinute="+getParameter("SchedulerMinute")+ 
                ""),true,false, getUrlValidacionCumplimiento(), true);
    }
}
