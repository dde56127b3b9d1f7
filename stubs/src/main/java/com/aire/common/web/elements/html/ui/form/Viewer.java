// Replaces the missing com.aire.common web framework: a labelled read-only value, posted with the form under its id.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.commons.InputControl;

public class Viewer extends InputControl {
    private String value;

    public Viewer(String id, String label) {
        this(id, label, CommonConstants.OrientationType.Vertical, null);
    }

    public Viewer(String id, String label, String value) {
        this(id, label, CommonConstants.OrientationType.Vertical, value);
    }

    public Viewer(String id, String label, CommonConstants.OrientationType orientation, String value) {
        super(id, "inputcontrol viewer", label);
        this.orientation = orientation;
        this.control = new HTMLDiv(id, "viewervalue", null, null, null, value == null ? "" : value);
        this.value = value;
    }

    public void setValue(String value) {
        control.setContent(value);
        this.value = value;
    }

    @Override
    protected String getControlContent() {
        return super.getControlContent() + "<input type=\"hidden\" name=\"" + id + "\" value=\"" + escapeMarkup(value) + "\">";
    }

    /** Attributes written as they are on the value. */
    public void addAttributes(String attributes) {
        control = new HTMLDiv(control.getId(), "viewervalue", attributes, null, null, control.getInnerContent());
    }

    public void setVisiblity(boolean visible) {
        addStyle("display", visible ? "" : "none");
    }
}
