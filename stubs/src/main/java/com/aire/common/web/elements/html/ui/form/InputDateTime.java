// Replaces the missing com.aire.common web framework: a labelled date and time input (name (yyyy-MM-dd), name+Year/
// Month/Day, name+Hour, name+Minute).
package com.aire.common.web.elements.html.ui.form;

public class InputDateTime extends InputDate {
    private final int hour;
    private final int minute;

    public InputDateTime(String id, String label, int year, int month, int day, int hour, int minute) {
        super(id, label, year, month, day);
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    protected String getControlContent() {
        return super.getControlContent() + " " + InputTime.select(id + "Hour", 24, hour) + ":" + InputTime.select(id + "Minute", 60, minute);
    }
}
