// Replaces the missing com.aire.common web framework: a scheduler: the activities of a day by hour.
package com.aire.common.web.elements.html.ui.components;

import com.aire.common.web.elements.HTMLControl;

public class Scheduler extends HTMLControl {
    public Scheduler(String id) {
        super(id, "scheduler");
    }

    /** Adds an activity at the hour (0-23); a click runs the script (when given). */
    public void addActivity(int hour, String title, String description, String onclick) {
        add("<div class=\"scheduleractivity\" data-hour=\"" + hour + "\"" + (onclick == null ? "" : " onclick=\"" + escapeMarkup(onclick) + "\"") + "><b>" + String.format("%02d:00", hour) + "</b> " + (title == null ? "" : title)
            + (description == null ? "" : " <span>" + description + "</span>") + "</div>");
    }
}
