/*
 * Rebuilds the month calendar and the day's activity list for the current scheduler date and
 * pushes both to the client through the response script. The calendar goes into CalendarDiv. Its
 * link target switches to the scheduler update page when the Habilitar/CambiosCAC system parameter
 * is "1" and the session IdPuesto is "PR024". The activity list goes into one of three containers,
 * chosen from that same check and from the DisplayAgenda and TareasAgenda request parameters.
 */
package com.caldedex.web.pages.scheduler;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Componente para obtener las actividades agendadas para el dia seleccionado en la agenda.
 */
public final class ActividadesDelDiaSchedulerPage extends CALDEDEXCommonComponents
{
    /**
     * Constructor principal del componente.
     *
     * @param request  Componente con la informacion de la peticion del cliente.
     * @param response Componente para enviar la informacion al cliente.
     */
    public ActividadesDelDiaSchedulerPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        int day = getSchedulerDay(false);
        int year = getSchedulerYear(false);
        int month = getSchedulerMonth(false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        String url = "scheduler/actividades/del/dia.html";
        
        if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC")) && "PR024".equals(getSessionValue("IdPuesto")) ) {
            url = "scheduler/updatescheduler.html";
        } 
        layout.add(getCalendarScheduler(year, month, day, url));
        getResponseScript().cleanContainer("CalendarDiv");
        getResponseScript().setContainerContent("CalendarDiv", layout.getContent());

        // String.valueOf turns a missing attribute into the text "null", so only a stored value of
        // exactly "1" counts as a mobile request below.
        String IsMobile = String.valueOf(request.getSession().getAttribute("IsMobileRequest"));
        String param = isValidParameter("DisplayAgenda") ? "SchedulerTabs0Display" : "ActivitiesDisplay";
        
        // The CambiosCAC/PR024 check takes precedence over TareasAgenda. With it, the list always
        // lands in SchedulerTabs0Display, which is the first tab IndexPage creates in that mode
        // and which it loads with DisplayAgenda=1.
        if( "1".equals(getParametroDeSistema("Habilitar", "CambiosCAC")) && "PR024".equals(getSessionValue("IdPuesto")) ) {
            param = "SchedulerTabs0Display";
        } else if(isValidParameter("TareasAgenda")) {
            param = "SchedulerTabsTareas0Display";
        }
        
        getResponseScript().cleanContainer(param);
        getResponseScript().setContainerContent(param, getActivitiesAgenda(year, month, day, "1".equals(IsMobile), isValidParameter("TareasAgenda")).getContent());
    }
}
