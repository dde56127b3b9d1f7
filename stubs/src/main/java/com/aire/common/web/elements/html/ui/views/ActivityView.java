// Replaces the missing com.aire.common web framework: an activity (image, date, title, activity, detail, description)
// with action buttons.
package com.aire.common.web.elements.html.ui.views;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.form.Button;

public class ActivityView extends HTMLControl {
    private final HTMLDiv actions = new HTMLDiv(null, "activityactions");
    private int buttons;

    public ActivityView(String id, String image, String datetime, String title, String activity, String detail, String description) {
        super(id, "activityview");
        add("<table class=\"activity\"><tr><td class=\"activityimage\" rowspan=\"3\">" + (image == null ? "" : "<img src=\"" + image + "\" alt=\"\">")
            + "</td><td class=\"activitytitle\">" + (title == null ? "" : title) + "</td><td class=\"activitydate\">" + (datetime == null ? "" : datetime)
            + "</td></tr><tr><td class=\"activityname\" colspan=\"2\">" + (activity == null ? "" : activity) + (detail == null ? "" : " - " + detail)
            + "</td></tr><tr><td class=\"activitydescription\" colspan=\"2\">" + (description == null ? "" : description) + "</td></tr></table>");
        add(actions);
    }

    public Button addAction(String image, String tooltip) {
        return actions.add(new Button(id + "Action" + (buttons++), image, tooltip));
    }
}
