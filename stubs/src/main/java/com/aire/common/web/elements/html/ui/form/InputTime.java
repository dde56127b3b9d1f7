// Replaces the missing com.aire.common web framework: a labelled time input: hour and minute lists sent as name+Hour
// and name+Minute, two digits each.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.web.elements.html.ui.commons.InputControl;

public class InputTime extends InputControl {
    private int hour;
    private int minute;
    private final String hourLabel;
    private final String minuteLabel;

    public InputTime(String id, String label, int hour, String hourLabel, int minute, String minuteLabel) {
        super(id, "inputcontrol", label);
        this.hour = hour;
        this.minute = minute;
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    static String select(String name, int count, int value) {
        StringBuilder sb = new StringBuilder("<select id=\"" + name + "\" name=\"" + name + "\" class=\"control\" style=\"width: auto;\">");
        for (int i = 0; i < count; i++) {
            sb.append("<option value=\"").append(i < 10 ? "0" : "").append(i).append('"').append(i == value ? " selected" : "").append('>').append(i < 10 ? "0" : "")
                .append(i).append("</option>");
        }
        return sb.append("</select>").toString();
    }

    @Override
    protected String getControlContent() {
        return select(id + "Hour", 24, hour) + " " + (hourLabel == null ? "" : hourLabel) + " " + select(id + "Minute", 60, minute) + " "
            + (minuteLabel == null ? "" : minuteLabel);
    }
}
