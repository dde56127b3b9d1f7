/*
 * Builds the standalone agenda page. It loads the calendar, scheduler, tab, activity, toolbar and
 * grid stylesheets, sets up an application frame titled "Agenda", and places the scheduler layout
 * inside that frame before adding it to the page.
 */
package com.caldedex.web.pages.scheduler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SchedulerPopUpPage extends FormPage {
    /**
     * CONSTRUCTOR DE LA CLASE.
     *
     * @param request  {@link javax.servlet.http.HttpServletRequest}
     * @param response {@link javax.servlet.http.HttpServletResponse}
     */
    public SchedulerPopUpPage(HttpServletRequest request,  HttpServletResponse response){
        super(request, response, "Inicio");

        addLink(getStyle("calendar.css"));
        addLink(getStyle("scheduler.css"));
        addLink(getStyle("tabs.css"));
        addLink(getStyle("activity.css"));
        addLink(getStyle("toolbar.css"));
        addLink(getStyle("grid.css"));

        // The frame is filled and added only after initApplicationFrame has been called.
        initApplicationFrame("Agenda", false, false);

        frame.add(getSchedulerLayout(true));

        super.add(frame);
    }
}
