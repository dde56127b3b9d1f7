// Replaces the missing com.aire.common web framework: a labelled date input, sent as name (yyyy-MM-dd) and name+Year/Month/Day.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.commons.InputControl;

import java.time.LocalDate;

public class InputDate extends InputControl {
    protected String value;

    public InputDate(String id, String label, String value) {
        this(id, label, value, true);
    }

    public InputDate(String id, String label, String value, boolean required) {
        super(id, "inputcontrol", label);
        this.required = required;
        this.value = value == null || value.length() < 10 ? "" : value.substring(0, 10);
        this.control = new HTMLInput(id, "control", "type=\"date\" name=\"" + id + "\" onchange=\"top.dateChanged(this);\"");
    }

    /** A date that can be chosen only between January 1 of the first year and December 31 of the last one. */
    public InputDate(String id, String label, String value, int fromYear, int toYear) {
        this(id, label, value, true);
        this.control.addAttribute("min", Math.min(fromYear, toYear) + "-01-01");
        this.control.addAttribute("max", Math.max(fromYear, toYear) + "-12-31");
    }

    public InputDate(String id, String label, int year, int month, int day) {
        this(id, label, year, month, day, true);
    }

    /** Out-of-range days or months roll over (day 32 is the first of the next month). */
    public InputDate(String id, String label, int year, int month, int day, boolean required) {
        this(id, label, LocalDate.of(year, 1, 1).plusMonths(month - 1L).plusDays(day - 1L).toString(), required);
    }

    public void setValue(String value) {
        this.value = value == null || value.length() < 10 ? "" : value.substring(0, 10);
    }

    @Override
    protected String getControlContent() {
        control.addAttribute("value", value);
        if (required) {
            control.addAttribute("required", null);
        }
        String[] parts = {"", "", ""};
        if (!value.isEmpty()) {
            String[] ymd = value.split("-");
            for (int i = 0; i < 3 && i < ymd.length; i++) {
                parts[i] = ymd[i].matches("\\d+") ? String.valueOf(Integer.parseInt(ymd[i])) : "";
            }
        }
        return control.getContent()
            + "<input type=\"hidden\" id=\"" + id + "Year\" name=\"" + id + "Year\" value=\"" + parts[0] + "\">"
            + "<input type=\"hidden\" id=\"" + id + "Month\" name=\"" + id + "Month\" value=\"" + parts[1] + "\">"
            + "<input type=\"hidden\" id=\"" + id + "Day\" name=\"" + id + "Day\" value=\"" + parts[2] + "\">";
    }
}
