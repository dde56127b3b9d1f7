/*
 * Sends the current page straight to the new follow-up form, choosing the multi or classic form by
 * isMultiSeguimiento. It opens no window, sets no UrlReturn flags, and passes only the day, hour
 * and minute of the slot, not the year or month.
 */
package com.caldedex.web.pages.scheduler;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpendesktopPageBDC extends CALDEDEXCommonComponents {
    public OpendesktopPageBDC(HttpServletRequest request, HttpServletResponse response) {
        super(request,response);
        String URLNuevoSeguimiento = (isMultiSeguimiento())?"multi/seguimiento/nuevo/seguimiento.html":"seguimientos/nuevoseguimiento.html";
        getResponseScript().navigateTo(
                getURL(URLNuevoSeguimiento+"?"+
                "IdProspecto="+getParameter("IdProspecto")+
                "&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter") +
                "&SchedulerDay="+getParameter("SchedulerDay") +
                "&SchedulerHour="+getParameter("SchedulerHour")+ 
                "&SchedulerMinute="+getParameter("SchedulerMinute")+ 
                ""));
             
    }
}
