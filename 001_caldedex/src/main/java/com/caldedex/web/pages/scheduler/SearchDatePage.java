/*
 * Redraws the scheduler for a chosen date. It rebuilds the SchedulerDiv grid and the CalendarDiv
 * month calendar for the resolved year, month and day, then empties SchedulerTabs0Display.
 */
package com.caldedex.web.pages.scheduler;

import com.aire.common.web.elements.html.ui.components.MonthCalendar;
import com.aire.common.web.elements.html.ui.components.Scheduler;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase <strong>SearchDatePage</strong>
 * 
 */
public final class SearchDatePage extends CALDEDEXCommonComponents {
    /**
     * metodo constructor
     * @param request
     * @param response
     */
    public SearchDatePage(HttpServletRequest request, HttpServletResponse response){
        super(request,response);

        // Each value falls back when its own parameter reads 0: the year to
        // CalendarSchedulerMonth, the month to getIntMonth of CalendarSchedulerYear. The day tests
        // the year parameter instead, so a request with year 0 gets the current day even when a
        // day was sent.
        int year        = getParameterInteger("year") == 0 ? getParameterInteger("CalendarSchedulerMonth") : getParameterInteger("year");
        int month       = (getParameterInteger("month") == 0 ? getIntMonth(getParameter("CalendarSchedulerYear")) : getParameterInteger("month"));
        int day         = getParameterInteger("year") == 0 ? getCurrentDay() : getParameterInteger("day");

        Scheduler scheduler = getSchedulerGrid(year, month, day,true);
        scheduler.getScript();
        getResponseScript().cleanContainer("SchedulerDiv");
        getResponseScript().setContainerContent("SchedulerDiv",scheduler.getContent());

        MonthCalendar nextMonth = getCalendarScheduler("CalendarScheduler",year, month, day,false);
        nextMonth.getScript();
        getResponseScript().cleanContainer("CalendarDiv");
        getResponseScript().setContainerContent("CalendarDiv",nextMonth.getContent());

        getResponseScript().cleanContainer("SchedulerTabs0Display");
    }
}
