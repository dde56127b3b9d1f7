// Replaces the missing com.aire.common web framework: a labelled multi-line text input.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.web.elements.html.HTMLTextArea;
import com.aire.common.web.elements.html.ui.commons.InputControl;

public class InputTextArea extends InputControl {
    public InputTextArea(String id, String label, int length) {
        this(id, label, length, null, false);
    }

    public InputTextArea(String id, String label, int length, String value) {
        this(id, label, length, value, false);
    }

    public InputTextArea(String id, String label, int length, boolean required) {
        this(id, label, length, null, required);
    }

    public InputTextArea(String id, String label, int length, String value, boolean required) {
        super(id, "inputcontrol", label);
        this.required = required;
        this.control = new HTMLTextArea(id, "control", "name=\"" + id + "\"" + (length > 0 ? " maxlength=\"" + length + "\"" : "") + " rows=\"4\"");
        if (value != null) {
            control.add(value.replace("<", "&lt;"));
        }
    }

    public void setValue(String value) {
        control.setContent(value == null ? null : value.replace("<", "&lt;"));
    }
}
