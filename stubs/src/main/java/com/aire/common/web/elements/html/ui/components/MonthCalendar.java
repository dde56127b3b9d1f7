// Replaces the missing com.aire.common web framework: a month calendar; marked days are occupied, a click on a day of a navigation calendar requests its URL.
package com.aire.common.web.elements.html.ui.components;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

public class MonthCalendar extends HTMLControl {
    private static final String[] DAYS = {"L", "M", "M", "J", "V", "S", "D"};
    private final LocalDate date;
    private final String url;
    private final String target;
    private final boolean submit;
    private final CommonConstants.CalendarType type;
    private final Set<Integer> occupied = new HashSet<>();

    public MonthCalendar(String id) {
        this(id, LocalDate.now().getYear(), LocalDate.now().getMonthValue(), LocalDate.now().getDayOfMonth(), null, null, false,
            CommonConstants.CalendarType.Selection);
    }

    public MonthCalendar(String id, int year, int month, int day, String url, String target, boolean submit,
            CommonConstants.CalendarType type) {
        super(id, "monthcalendar");
        this.date = LocalDate.of(year, month, Math.max(1, Math.min(day, LocalDate.of(year, month, 1).lengthOfMonth())));
        this.url = url;
        this.target = target;
        this.submit = submit;
        this.type = type;
    }

    public void setOcuppied(int day) {
        setOcuppied(day, 1);
    }

    /** Marks the days from the first day on as occupied. */
    public void setOcuppied(int day, int days) {
        for (int i = 0; i < days; i++) {
            occupied.add(day + i);
        }
    }


    @Override
    public String getContent() {
        clear();
        StringBuilder sb = new StringBuilder("<table class=\"monthcalendar\"><tr><th colspan=\"7\">")
            .append(com.aire.common.web.elements.WebUtilities.getMonthName(date.getMonthValue())).append(' ').append(date.getYear())
            .append("</th></tr><tr>");
        for (String d : DAYS) {
            sb.append("<th>").append(d).append("</th>");
        }
        sb.append("</tr><tr>");
        LocalDate first = date.withDayOfMonth(1);
        int offset = first.getDayOfWeek().getValue() - 1;
        for (int i = 0; i < offset; i++) {
            sb.append("<td></td>");
        }
        for (int d = 1; d <= date.lengthOfMonth(); d++) {
            if ((offset + d - 1) % 7 == 0 && d > 1) {
                sb.append("</tr><tr>");
            }
            sb.append("<td class=\"day").append(d == date.getDayOfMonth() ? " today" : "").append(occupied.contains(d) ? " occupied" : "")
                .append('"').append(url == null || type != CommonConstants.CalendarType.Navigation ? "" : " onclick=\"" + getDayAction(d) + "\"").append('>').append(d).append("</td>");
        }
        sb.append("</tr></table>");
        add(sb.toString());
        return super.getContent();
    }

    /**
     * The request of a day: the URL with the date of the scheduler that the calendar moves (SchedulerYear, SchedulerMonth,
     * SchedulerDay); its script answer runs, an HTML answer lands in the target; with submit it goes as the window's submit
     * (waiting mark shown), else in the background.
     */
    private String getDayAction(int day) {
        String dayURL = js(url + (url.contains("?") ? "&" : "?") + "SchedulerYear=" + date.getYear() + "&SchedulerMonth=" + date.getMonthValue() + "&SchedulerDay=" + day);
        return (submit ? "top.submitTo(window, this, " + dayURL + ", false, " : "top.silentRequest(window, this, " + dayURL + ", ") + js(target) + ");";
    }
}
